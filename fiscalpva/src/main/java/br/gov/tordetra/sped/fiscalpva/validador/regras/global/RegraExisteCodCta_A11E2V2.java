/*
 * Uses the same settings as RegraExisteCodCta: origin register 0500, origin field COD_CTA, a
 * single field name COD_CTA and message MSG_EXISTE_COD_CTA.
 */
package br.gov.tordetra.sped.fiscalpva.validador.regras.global;

import br.gov.tordetra.sped.fiscalpva.persistencia.escrituracao.queries.EnumQueries;
import br.gov.tordetra.sped.fiscalpva.validador.mensagem.MensagensValidador;

import java.util.ArrayList;
import java.util.List;

public class RegraExisteCodCta_A11E2V2 extends RegraValidacaoDataSourcesAbstrata {

	@Override
	protected String getMensagemErro() {
		return MensagensValidador.MSG_EXISTE_COD_CTA.name();
	}

	@Override
	protected String getNomeCampoOrigem() {
		return "COD_CTA";
	}

	@Override
	protected String getNomeRegistroOrigem() {
		return "0500";
	}

	@Override
	protected List<String> getListaNomeCampos() {
		List<String> listaNomesCampos = new ArrayList<String>();
		listaNomesCampos.add("COD_CTA");
		return listaNomesCampos;
	}

	@Override
	protected String getQuerySubstituta() {
		return EnumQueries.REGRA_VALIDACAO_DATA_SOURCES_REGRA_EXISTE_COD_CTA_ATIVO_A11E2V2.toString();
	}
}
