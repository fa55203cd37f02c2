/*
 * Flags records whose COD_AGL_SUP fails the REGRA_COD_AGL_SUPERIOR_NAO_SINTETICO query, creating
 * one error for each returned row, each pointing at that field. The query is bound to the record
 * type's metadata id and receives the configured maximum number of errors as its limit. Access
 * failures, including those on close, go to TratadorExcecao, and whatever was collected is
 * returned.
 */
package br.gov.tordetra.sped.contabilpva.validador.regras.global;

import br.gov.tordetra.sped.contabilpva.infra.configuracao.ConfiguracoesAplicacao;
import br.gov.tordetra.sped.contabilpva.infra.excecao.tratador.TratadorExcecao;
import br.gov.tordetra.sped.contabilpva.infra.persistencia.escrituracao.queries.EnumQueries;
import br.gov.tordetra.sped.contabilpva.validador.mensagens.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.persistencia.dao.registro.IRegistroDAO;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;
import br.gov.tordetra.vepxml.persistencia.iterador.IIteradorRegistro;
import br.gov.tordetra.vepxml.persistencia.querydinamica.ParametroCampoValor;
import br.gov.tordetra.vepxml.validador.excecao.ExcecaoValidacao;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;
import br.gov.tordetra.vepxml.validador.validadores.registro.RegraGlobal;

import java.util.ArrayList;
import java.util.List;

public class RegraCodAglSuperiorNaoSintetico extends RegraGlobal {

	/**
	 * Message id reported for every returned row.
	 */
	public static final String MENSAGEM = MensagensValidador.MSG_COD_AGL_SUPERIOR_NAO_SINTETICO.name();

	@Override
	public String[] getOutrosCamposMsg() {
		return new String[0];
	}

	@Override
	public List<Inconsistencia> validarRegistro(final MetadadosRegistro metadadosRegistro) throws ExcecaoValidacao {
		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();

		IRegistroDAO registroDAO = persistencia.getRegistroDAO();

		List<ParametroCampoValor> parametros = new ArrayList<>();
		// REGID is bound to this record type's metadata id.
		parametros.add(new ParametroCampoValor("REGID", metadadosRegistro.getId()));

		IIteradorRegistro registros = null;
		try {
			registros = registroDAO.executarPesquisa(metadadosRegistro,
					EnumQueries.REGRA_COD_AGL_SUPERIOR_NAO_SINTETICO.name(),
					ConfiguracoesAplicacao.getSingleton().getNumeroMaximoDeErros(), parametros);

			while (registros.hasNext()) {
				Registro registro = registros.next();
				Inconsistencia inconsistencia = FabricaInconsistencia.getSingleton().getErro(MENSAGEM, registro,
						registro.getCampo("COD_AGL_SUP"), null);
				inconsistencias.add(inconsistencia);
			}
		} catch (ExcecaoAcessoPersistencia e) {
			TratadorExcecao.getSingleton().tratarExcecao(e);
		} finally {
			// The close sits in finally, so the cursor is released whether or not the loop throws.
			// registros stays null when executarPesquisa itself failed. A close failure is handled
			// separately, so it cannot stop the collected list from being returned.
			try {
				if (registros != null) {
					registros.fechar();
				}
			} catch (ExcecaoAcessoPersistencia e) {
				TratadorExcecao.getSingleton().tratarExcecao(e);
			}
		}
		return inconsistencias;
	}

}
