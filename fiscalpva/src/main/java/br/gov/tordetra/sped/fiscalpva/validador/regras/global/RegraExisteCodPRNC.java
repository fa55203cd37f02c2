/*
 * Fills the hooks of RegraValidacaoDataSourcesAbstrata for COD_PRNC: error MSG_EXISTE_COD_PRNC,
 * origin field COD_IND_BEM in register 0300, and a substitute query of its own.
 */
package br.gov.tordetra.sped.fiscalpva.validador.regras.global;

import br.gov.tordetra.sped.fiscalpva.persistencia.escrituracao.queries.EnumQueries;
import br.gov.tordetra.sped.fiscalpva.validador.mensagem.MensagensValidador;

import java.util.ArrayList;
import java.util.List;

public class RegraExisteCodPRNC extends RegraValidacaoDataSourcesAbstrata {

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
        // Only COD_PRNC is listed, while the origin field has a different name, COD_IND_BEM.
        List<String> listaNomesCampos = new ArrayList<>();
        listaNomesCampos.add("COD_PRNC");
        return listaNomesCampos;
	}

	@Override
	protected String getQuerySubstituta() {
		// Unlike the rules here that return null, this one supplies a named query from
		// EnumQueries.
		return EnumQueries.REGRA_VALIDACAO_DATA_SOURCES_REGRA_EXISTE_COD_PRNC.toString();
	}


}
