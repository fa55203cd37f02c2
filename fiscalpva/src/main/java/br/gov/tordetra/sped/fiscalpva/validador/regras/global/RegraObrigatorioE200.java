/*
 * Runs an overridable query with overridable parameters and collects the first field value of
 * every returned record into one comma-separated text. When that text is not empty it emits a
 * single error, not one per record. The error is attached to the first E001 record found and names
 * E200, with the collected text as its only message argument.
 */
package br.gov.tordetra.sped.fiscalpva.validador.regras.global;

import br.gov.tordetra.sped.fiscalpva.persistencia.escrituracao.queries.EnumQueries;
import br.gov.tordetra.sped.fiscalpva.validador.mensagem.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoRegistroCorrompido;
import br.gov.tordetra.vepxml.persistencia.dao.registro.IRegistroDAO;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;
import br.gov.tordetra.vepxml.persistencia.iterador.IIteradorRegistro;
import br.gov.tordetra.vepxml.persistencia.querydinamica.ParametroCampoValor;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;
import br.gov.tordetra.vepxml.validador.validadores.registro.IValidadorAoTerminarLeituraDeTodosRegistros;
import br.gov.tordetra.vepxml.validador.validadores.registro.ValidadorAbstrato;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class RegraObrigatorioE200 extends ValidadorAbstrato implements IValidadorAoTerminarLeituraDeTodosRegistros {

	protected String getQuery() {
		return EnumQueries.REGRA_OBRIGATORIO_E200.toString();
	}

	public List<Inconsistencia> validarRegistro(MetadadosRegistro metadadosRegistro) {
		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
		IRegistroDAO registroDAO = this.persistencia.getRegistroDAO();
		try {
			IIteradorRegistro registrosSemReferencia = registroDAO.executarPesquisa(metadadosRegistro, getQuery(), this.getParametros());
			// Stays empty when the query returns nothing, which is how the check below knows no
			// error is due.
			String ufs = "";
			for (Registro registro : registrosSemReferencia) {
				// Each value gets a trailing " ,", so values A and B build "A ,B ," and the trim
				// below cuts the last two characters to give "A ,B".
				ufs += (registro.getCampo(0).getValor() + " ,");
			}
			if (!ufs.equals("")) {
				// Formata os parâmetros da mensagem e seleciona um E001 qualquer
				Registro registro = registroDAO.selecionarPrimeiroRegistro(this.descritor.getMetadadosRegistro("E001"), null);
				ufs = ufs.substring(0, ufs.length() - 2);
				inconsistencias.add(this.getInconsistencia(registro.getId(), ufs));
			}
			registrosSemReferencia.fechar();
		} catch (ExcecaoAcessoPersistencia e) {
			e.printStackTrace();
		} catch (ExcecaoRegistroCorrompido e) {
			e.printStackTrace();
		}
		return inconsistencias;
	}

	/**
	 * Default is no parameters; subclasses can override it to feed their own query.
	 */
	protected List<ParametroCampoValor> getParametros() {
		return new ArrayList<ParametroCampoValor>();
	}

	public Inconsistencia getInconsistencia(Long idRegistroPai, String ufs) {
		String idMsg = MensagensValidador.MSG_OBRIGATORIO_E200.name();
		// The E001 id becomes the parent, E200 the register named, and the joined text the single
		// message argument.
		return FabricaInconsistencia.getSingleton().getErro(idMsg, idRegistroPai, "E200", Arrays.asList(new String[]{ufs}));
	}

	public String[] getOutrosCamposMsg() {
		String[] outrosCampos = new String[0];
		return outrosCampos;
	}
	
}
