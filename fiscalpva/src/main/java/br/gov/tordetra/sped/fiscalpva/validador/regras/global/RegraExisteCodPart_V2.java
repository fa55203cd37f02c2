/*
 * Fills the hooks of RegraValidacaoDataSourcesAbstrata for participant codes: error
 * MSG_EXISTE_COD_PART, origin register 0150 with field COD_PART, and no substitute query.
 */
package br.gov.tordetra.sped.fiscalpva.validador.regras.global;

import br.gov.tordetra.sped.fiscalpva.validador.mensagem.MensagensValidador;

import java.util.ArrayList;
import java.util.List;

public class RegraExisteCodPart_V2 extends RegraValidacaoDataSourcesAbstrata{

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
        // Five field names are listed. They cover the source fields of RegraExisteCodPart and its
        // Consg, Red and UltE subclasses, plus COD_PART_NFE_RET.
        List<String> listaNomesCampos = new ArrayList<>();
        listaNomesCampos.add("COD_PART");
        listaNomesCampos.add("COD_PART_ULT_E");
        listaNomesCampos.add("COD_PART_NFE_RET");
        listaNomesCampos.add("COD_PART_CONSG");
        listaNomesCampos.add("COD_PART_RED");
        return listaNomesCampos;
	}

	@Override
	protected String getQuerySubstituta() {
		return null;
	}

}
