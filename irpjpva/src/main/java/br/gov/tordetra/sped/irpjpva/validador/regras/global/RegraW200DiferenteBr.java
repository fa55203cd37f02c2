/*
 * Reports one error for each row that the REGRA_W200_DIFERENTE_BR query returns, each tied to that
 * row through the factory's parent-error form with the code W200. No session data is read and no
 * 9100 entry is built.
 */
package br.gov.tordetra.sped.irpjpva.validador.regras.global;

import br.gov.tordetra.sped.irpjpva.infra.persistencia.escrituracao.queries.EnumQueries;
import br.gov.tordetra.sped.irpjpva.validador.mensagens.MensagensValidador;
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

public class RegraW200DiferenteBr extends ValidadorAbstrato implements IValidadorAoTerminarLeituraDeTodosRegistros {

	String msg = MensagensValidador.MSG_W200_DIFERENTE_BR.name();
	String query = EnumQueries.REGRA_W200_DIFERENTE_BR.name();
	/**
	 * nomeRegra simply mirrors the query name.
	 */
	String nomeRegra = query;
	
	public List<Inconsistencia> validarRegistro(MetadadosRegistro metadadosRegistro) {
		
		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
		List<ParametroCampoValor> parametros = new ArrayList<ParametroCampoValor>();

		IRegistroDAO registroDAO = persistencia.getRegistroDAO();
		
		try {
			
			// The parameter list is empty, so the named query alone decides which rows are
			// reported.
			IIteradorRegistro registros = registroDAO.executarPesquisa(metadadosRegistro, query, parametros);
			for (Registro registro : registros) {
					inconsistencias.add(getInconsistencia(registro));
			}
			registros.fechar();
		} catch (ExcecaoAcessoPersistencia e) {
			// On a persistence failure the trace is printed and the list is returned with whatever
			// was added before the failure.
			e.printStackTrace();
		}

		return inconsistencias;
	}
	
	/**
	 * Returns null: this rule supplies no extra fields for its message.
	 */
	public String[] getOutrosCamposMsg() {
		return null;
	}
	
	public Inconsistencia getInconsistencia(Registro registro) {
		// getErroPai yields an error, not a warning, and takes the register code W200 in place of
		// a Campo.
		return FabricaInconsistencia.getSingleton().getErroPai(msg, registro, "W200");
	}

}
