/*
 * Reports, as MSG_VALIDA_UNID_CONVERSAO errors, each row that a stored query returns for the
 * record type being validated. validarRegistro passes the record id as the REGISTRO_APLICADO
 * parameter, runs the query chosen by getQuery through the registro DAO, and turns each returned
 * row into an inconsistency with getInconsistencia. Subclasses override only getQuery, so they
 * keep the same parameter, message and failure handling.
 */
package br.gov.tordetra.sped.fiscalpva.validador.regras.global;

import br.gov.tordetra.sped.fiscalpva.persistencia.escrituracao.queries.EnumQueries;
import br.gov.tordetra.sped.fiscalpva.validador.mensagem.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.persistencia.dao.registro.IRegistroDAO;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;
import br.gov.tordetra.vepxml.persistencia.iterador.IIteradorRegistro;
import br.gov.tordetra.vepxml.persistencia.querydinamica.ParametroCampoValor;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;
import br.gov.tordetra.vepxml.validador.validadores.registro.IValidadorAoTerminarLeituraDeTodosRegistros;
import br.gov.tordetra.vepxml.validador.validadores.registro.ValidadorAbstrato;

import java.util.ArrayList;
import java.util.List;

public class RegraValidaUnidConversao extends ValidadorAbstrato implements IValidadorAoTerminarLeituraDeTodosRegistros{

	@Override
	public List<Inconsistencia> validarRegistro(MetadadosRegistro metadadosRegistro) {
		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
		// The id of the record type under validation becomes the REGISTRO_APLICADO parameter, so
		// one query text can serve every record type the rule is attached to.
		String parametroAPassar = metadadosRegistro.getId();
		List<ParametroCampoValor> parametros = new ArrayList<ParametroCampoValor>();
		parametros.add(new ParametroCampoValor("REGISTRO_APLICADO", parametroAPassar));
		
		IRegistroDAO registroDAO = persistencia.getRegistroDAO();
		try {
			// getQuery is called rather than a fixed query so that subclasses can swap the query
			// and keep this loop.
			IIteradorRegistro registrosSemReferencia = registroDAO.executarPesquisa(metadadosRegistro, getQuery(metadadosRegistro), parametros);
			for(Registro reg: registrosSemReferencia){
				inconsistencias.add(getInconsistencia(reg));
			}
			// The iterator is closed after the loop. On ExcecaoAcessoPersistencia the trace is
			// printed and the rows collected so far are returned, which is an empty list if the
			// query itself fails.
			registrosSemReferencia.fechar();
		} catch (ExcecaoAcessoPersistencia e) {
			e.printStackTrace();
		}
		return inconsistencias;
	}
	
	/**
	 * This hook is overridden by the versioned subclasses, and its metadata argument lets them
	 * pick a query per record type.
	 */
	protected String getQuery(MetadadosRegistro metadadosRegistro){
		return EnumQueries.REGRA_VALIDA_UNID_CONVERSAO.toString();
	}

	/**
	 * Returns null, where the sibling rules in this package return an empty array.
	 */
	public String[] getOutrosCamposMsg() {
        return null;
	}

	@Override
	public Inconsistencia getInconsistencia(Registro registro) {
		// No field and no extra text are passed, so the error is tied to the record as a whole.
		String idMsg = MensagensValidador.MSG_VALIDA_UNID_CONVERSAO.name();
		return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, null, null);
	}

}
