/*
 * Finds records through a stored query once all records are loaded and reports each one with the
 * MSG_OBRIGATORIO_0220 message. The factory's getErroPai form is used, with the literal "0220".
 * getQuery is a protected hook, so a subclass can supply a different query while reusing the loop
 * in validarRegistro.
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

public class RegraObrigatorio0220 extends ValidadorAbstrato implements IValidadorAoTerminarLeituraDeTodosRegistros{

	/**
	 * Field name looked up on each reported record in getInconsistencia.
	 */
	String campoCorrespondente = "COD_ITEM";

	/**
	 * The metadata argument is ignored; the query name is fixed unless a subclass overrides this.
	 */
	protected String getQuery(MetadadosRegistro metadadosRegistro) {
		return EnumQueries.REGRA_OBRIGATORIO_0220.toString();
	}

	public List<Inconsistencia> validarRegistro(MetadadosRegistro metadadosRegistro) {
		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
		// Passed empty; the query needs no bound values.
		List<ParametroCampoValor> parametros = new ArrayList<ParametroCampoValor>();
		IRegistroDAO registroDAO = persistencia.getRegistroDAO(); 
		try {
			IIteradorRegistro registrosSemReferencia = registroDAO.executarPesquisa(metadadosRegistro, getQuery(metadadosRegistro), parametros);
			for (Registro registro : registrosSemReferencia) {
				inconsistencias.add(getInconsistencia(registro));
			}
			registrosSemReferencia.fechar();
		} catch (ExcecaoAcessoPersistencia e) {
			// Persistence errors are printed and the errors gathered so far are returned.
			e.printStackTrace();
		}
		return inconsistencias;
	}
	
	public Inconsistencia getInconsistencia(Registro registro) {
		String idMsg = MensagensValidador.MSG_OBRIGATORIO_0220.name();
		registro.getCampo(campoCorrespondente);
		// Builds the error with the record itself and the literal "0220" through getErroPai, not
		// the field-based getErro that sibling rules use.
		return FabricaInconsistencia.getSingleton().getErroPai(idMsg, registro, "0220"); 
	}
	
	public String[] getOutrosCamposMsg() {
		String[] outrosCampos = {}; 
		return outrosCampos;
	}
}
