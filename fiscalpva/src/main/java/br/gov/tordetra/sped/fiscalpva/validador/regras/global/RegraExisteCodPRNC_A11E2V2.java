/*
 * Uses the same settings as RegraExisteCodPRNC, except for the substitute query: origin field
 * COD_IND_BEM in register 0300, listed field COD_PRNC and message MSG_EXISTE_COD_PRNC.
 */
package br.gov.tordetra.sped.fiscalpva.validador.regras.global;

import br.gov.tordetra.sped.fiscalpva.persistencia.escrituracao.queries.EnumQueries;
import br.gov.tordetra.sped.fiscalpva.validador.mensagem.MensagensValidador;

import java.util.ArrayList;
import java.util.List;

public class RegraExisteCodPRNC_A11E2V2 extends RegraValidacaoDataSourcesAbstrata {

	@Override
	protected String getMensagemErro() {
		return MensagensValidador.MSG_EXISTE_COD_PRNC.name();
	}

	@Override
	protected String getNomeCampoOrigem() {
		return "COD_IND_BEM";
	}

	@Override
	protected String getNomeRegistroOrigem() {
		return "0300";
	}

	@Override
	protected List<String> getListaNomeCampos() {
        List<String> listaNomesCampos = new ArrayList<>();
        listaNomesCampos.add("COD_PRNC");
        return listaNomesCampos;
	}

	@Override
	protected String getQuerySubstituta() {
		// This query, REGRA_VALIDACAO_DATA_SOURCES_REGRA_EXISTE_COD_PRNC_A11E2V2, is the only
		// difference from RegraExisteCodPRNC, so a change to one rule's query does not reach the
		// other.
		return EnumQueries.REGRA_VALIDACAO_DATA_SOURCES_REGRA_EXISTE_COD_PRNC_A11E2V2.toString();
	}

}
