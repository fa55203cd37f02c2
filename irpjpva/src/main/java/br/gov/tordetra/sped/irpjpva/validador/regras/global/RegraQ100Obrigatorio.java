/*
 * Once all registers have been read, runs the stored query for the validated register type and
 * turns each row it returns into an error on that row. The error carries the required-register
 * message and names Q100. The message id and the query name are kept in instance fields that
 * validarRegistro and getInconsistencia read. An empty result means no errors. Persistence
 * exceptions are printed, and the errors collected so far are returned.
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

/*Aponta a ausência obrigatória do registro Q100 para cada registro pai retornado pela consulta */
public class RegraQ100Obrigatorio extends ValidadorAbstrato implements IValidadorAoTerminarLeituraDeTodosRegistros {
	
	/**
	 * These fields are package-private and not final, so code in the same package can change the
	 * message or the query on an instance before validation runs.
	 */
	String msg= MensagensValidador.MSG_REGISTRO_OBRIGATORIO.name(); 
	/**
	 * The query is taken with name(), while the other rules use toString(). The two strings are
	 * the same only as long as EnumQueries keeps the default toString.
	 */
	String query= EnumQueries.REGRA_Q100_OBRIGATORIO.name();

	@Override
	public List<Inconsistencia> validarRegistro(MetadadosRegistro metadadosRegistro) {

		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
		// No parameters are bound, so the query selects the rows on its own.
		List<ParametroCampoValor> parametros = new ArrayList<ParametroCampoValor>();
		
		IRegistroDAO registroDAO = this.persistencia.getRegistroDAO();
		try {
			IIteradorRegistro registros = registroDAO.executarPesquisa(metadadosRegistro, query,parametros);
		    for (Registro registro : registros) {
			    	Inconsistencia inconsistencia = getInconsistencia(registro);
			    	inconsistencias.add(inconsistencia);
		    }
		    // The iterator is closed after the loop has gone through every row.
		    registros.fechar();
		} catch (ExcecaoAcessoPersistencia e) {
			e.printStackTrace();
		}
		return inconsistencias;
	}

	public Inconsistencia getInconsistencia(Registro registroPai) {
		// Each returned row is the parent register that lacks Q100, and the error is raised on it
		// with the message id held in msg.
		return FabricaInconsistencia.getSingleton().getErroPai(msg, registroPai, "Q100");
	}
	
	/**
	 * Returns null, so no extra message fields are given.
	 */
	public String[] getOutrosCamposMsg() {
		return null;
	}

}
