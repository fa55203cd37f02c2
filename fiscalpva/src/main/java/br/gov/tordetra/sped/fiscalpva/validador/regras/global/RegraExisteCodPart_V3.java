/*
 * Uses the same settings as RegraExisteCodPart_V2, with a longer field list: message
 * MSG_EXISTE_COD_PART, register 0150, field COD_PART and no substitute query.
 */
package br.gov.tordetra.sped.fiscalpva.validador.regras.global;

import br.gov.tordetra.sped.fiscalpva.validador.mensagem.MensagensValidador;

import java.util.ArrayList;
import java.util.List;

public class RegraExisteCodPart_V3 extends RegraValidacaoDataSourcesAbstrata{

	@Override
	protected String getMensagemErro() {
		return MensagensValidador.MSG_EXISTE_COD_PART.name();
	}

	@Override
	protected String getNomeCampoOrigem() {
		return "COD_PART";
	}

	@Override
	protected String getNomeRegistroOrigem() {
		return "0150";
	}

	@Override
	protected List<String> getListaNomeCampos() {
        // Seven names are listed: the five of RegraExisteCodPart_V2 in the same order, then
        // COD_PART_IT and COD_PART_IP. Edit both classes if the shared part must change.
        List<String> listaNomesCampos = new ArrayList<>();
        listaNomesCampos.add("COD_PART");
        listaNomesCampos.add("COD_PART_ULT_E");
        listaNomesCampos.add("COD_PART_NFE_RET");
        listaNomesCampos.add("COD_PART_CONSG");
        listaNomesCampos.add("COD_PART_RED");
        listaNomesCampos.add("COD_PART_IT");
        listaNomesCampos.add("COD_PART_IP");
        return listaNomesCampos;
	}

	@Override
	protected String getQuerySubstituta() {
		return null;
	}

}
