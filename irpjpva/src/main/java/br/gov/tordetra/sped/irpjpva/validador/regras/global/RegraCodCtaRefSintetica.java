/*
 * Flags records whose COD_CTA_REF points at a synthetic account of the external referential chart
 * of accounts. validarRegistro first works out which external table applies, using the
 * Registro0010 and Registro0020 objects kept in the session rather than the records being checked.
 * It then runs REGRA_COD_CTA_REF_SINTETICA with that table name as NOME_TABELA_EXTERNA, and each
 * hit becomes an error on COD_CTA_REF. Failures go to the shared TratadorExcecao instead of being
 * printed.
 */
package br.gov.tordetra.sped.irpjpva.validador.regras.global;

import br.gov.tordetra.sped.irpjpva.infra.excecao.tratador.TratadorExcecao;
import br.gov.tordetra.sped.irpjpva.infra.persistencia.escrituracao.queries.EnumQueries;
import br.gov.tordetra.sped.irpjpva.infra.persistencia.tabelas.DadosTabelaContasRef;
import br.gov.tordetra.sped.irpjpva.validador.mensagens.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.persistencia.dao.registro.IRegistroDAO;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;
import br.gov.tordetra.vepxml.persistencia.iterador.IIteradorRegistro;
import br.gov.tordetra.vepxml.persistencia.querydinamica.ParametroCampoValor;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;
import br.gov.tordetra.vepxml.validador.validadores.registro.IValidadorAoTerminarLeituraDeTodosRegistros;
import br.gov.tordetra.vepxml.validador.validadores.registro.ValidadorAbstrato;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Regra para verificar se os registros possuem o COD_CTA_REF de uma conta sintética, de acordo com a
 * tabela externa do plano de contas referencial.
 */
public class RegraCodCtaRefSintetica extends ValidadorAbstrato
		implements IValidadorAoTerminarLeituraDeTodosRegistros {

	@Override
	public List<Inconsistencia> validarRegistro(MetadadosRegistro metadados) {
		List<Inconsistencia> erros = new ArrayList<Inconsistencia>();
		String nomeTabela = null;
		
		// These two records come from the session under the keys "Registro0010" and
		// "Registro0020". The cast assumes the stored objects are Registro instances.
		Registro registro0010 = (Registro) sessao.getObjetoNaSessao("Registro0010");
		Registro registro0020 = (Registro) sessao.getObjetoNaSessao("Registro0020");
		
		nomeTabela = getNomeTabelaExterna(registro0010, registro0020);

		// A null table name ends the check with no errors instead of running the query without a
		// table. This happens when the lookup fails or returns no name.
		if (nomeTabela == null) {
			return erros;
		}

		List<ParametroCampoValor> parametros = new ArrayList<ParametroCampoValor>();
		// The table name is the only value bound into the query.
		parametros.add(new ParametroCampoValor("NOME_TABELA_EXTERNA", nomeTabela));

		IRegistroDAO registroDAO = persistencia.getRegistroDAO();

		try {
			IIteradorRegistro registros = registroDAO.executarPesquisa(metadados,
					EnumQueries.REGRA_COD_CTA_REF_SINTETICA.toString(), parametros);

			for (Registro registro : registros) {
				erros.add(getInconsistencia(registro));
			}

			// Closed through close(), which can throw IOException. That exception and data-access
			// failures are both passed to TratadorExcecao, and the errors gathered so far are
			// returned.
			registros.close();

		} catch (ExcecaoAcessoPersistencia | IOException e) {
			TratadorExcecao.getSingleton().tratarExcecao(e);
		}

		return erros;
	}

	/**
	 * Asks DadosTabelaContasRef for the table data that matches the two session records, using the
	 * inherited fabricaObjetos and descritor. Any exception is handed to TratadorExcecao and null
	 * is returned, which validarRegistro treats as a reason to skip the rule.
	 */
	public String getNomeTabelaExterna(Registro registro0010, Registro registro0020) {
		String retorno = null;
		try {
			retorno = DadosTabelaContasRef.obterDadosTabelaContasRef(registro0010, registro0020, fabricaObjetos, descritor)
					.getNomeTabela();
		} catch (Exception e) {
			TratadorExcecao.getSingleton().tratarExcecao(e);
		}
		return retorno;
	}

	/**
	 * Obtém um erro de campo, utilizando o registro passado.
	 * 
	 * @param registro
	 * @return
	 */
	public Inconsistencia getInconsistencia(Registro registro) {
		// Uses the constant's name as the message key.
		String msg = MensagensValidador.MSG_COD_CTA_REF_SINTETICA.name();
		Campo campo = registro.getCampo("COD_CTA_REF");
		Inconsistencia inconsistencia = FabricaInconsistencia.getSingleton().getErro(msg, registro, campo,
				                                                                     null);
		return inconsistencia;
	}

	/**
	 * Returns an empty array rather than null; either way the message takes no extra fields.
	 */
	public String[] getOutrosCamposMsg() {
		return new String[0];
	}

}
