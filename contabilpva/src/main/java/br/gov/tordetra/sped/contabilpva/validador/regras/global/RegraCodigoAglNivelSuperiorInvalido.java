/*
 * Flags records whose COD_AGL_SUP fails the REGRA_CODIGO_AGL_NIVEL_SUPERIOR_INVALIDO query,
 * creating one error with MSG_CODIGO_AGL_NIVEL_SUPERIOR_INVALIDO for each returned row, attached
 * to that field. The query is bound to the current record type through REGID and receives the
 * configured maximum number of errors as its limit. Access failures, including those on close, go
 * to TratadorExcecao, and the list gathered so far is returned.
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

public class RegraCodigoAglNivelSuperiorInvalido extends RegraGlobal {

	public static final String MENSAGEM = MensagensValidador.MSG_CODIGO_AGL_NIVEL_SUPERIOR_INVALIDO.name();
	/**
	 * Name of the field that each error points at.
	 */
	private static final String CAMPO = "COD_AGL_SUP";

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
			// The configured maximum error count is passed to the DAO as the limit argument of
			// this query.
			registros = registroDAO.executarPesquisa(metadadosRegistro,
					EnumQueries.REGRA_CODIGO_AGL_NIVEL_SUPERIOR_INVALIDO.name(),
					ConfiguracoesAplicacao.getSingleton().getNumeroMaximoDeErros(), parametros);

			while (registros.hasNext()) {
				Registro registro = registros.next();
				Inconsistencia inconsistencia = FabricaInconsistencia.getSingleton().getErro(MENSAGEM, registro,
						registro.getCampo(CAMPO), null);
				inconsistencias.add(inconsistencia);
			}
		} catch (ExcecaoAcessoPersistencia e) {
			TratadorExcecao.getSingleton().tratarExcecao(e);
		} finally {
			// The close sits in finally, so it runs on both success and failure. registros is null
			// when executarPesquisa threw. A failing close is handled on its own, so the collected
			// list is still returned.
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
