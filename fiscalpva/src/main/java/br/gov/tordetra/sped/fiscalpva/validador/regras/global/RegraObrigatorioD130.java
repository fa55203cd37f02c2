/*
 * Runs the query given by getQuery, by default REGRA_OBRIGATORIO_D130, with no parameters. Each
 * returned record is reported through getErroPai with the register name D130, so the error is tied
 * to that record as a whole rather than to one of its fields.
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

public class RegraObrigatorioD130 extends ValidadorAbstrato implements IValidadorAoTerminarLeituraDeTodosRegistros {

	/**
	 * Subclasses can override this to reuse the same loop and error with another query.
	 */
	protected String getQuery() {
		return EnumQueries.REGRA_OBRIGATORIO_D130.toString();
	}

	public List<Inconsistencia> validarRegistro(MetadadosRegistro metadadosRegistro) {
		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
		List<ParametroCampoValor> parametros = new ArrayList<ParametroCampoValor>();
		IRegistroDAO registroDAO = this.persistencia.getRegistroDAO();
		try {
			IIteradorRegistro iterador = registroDAO.executarPesquisa(metadadosRegistro, getQuery(), parametros);
			for (Registro registro : iterador) {
				inconsistencias.add(getInconsistencia(registro));
			}
			// Closing happens after all rows are converted.
			iterador.fechar();
		} catch (ExcecaoAcessoPersistencia e) {
			e.printStackTrace();
		}
		return inconsistencias;
	}

	public Inconsistencia getInconsistencia(Registro registro) {
		String idMsg = MensagensValidador.MSG_REGRA_OBRIGATORIO_D130.name();
		// D130 is passed as the register name the error refers to, alongside the returned record.
		return FabricaInconsistencia.getSingleton().getErroPai(idMsg, registro, "D130");
	}

	/**
	 * No further fields feed the message.
	 */
	public String[] getOutrosCamposMsg() {
		return new String[0];
	}

}
