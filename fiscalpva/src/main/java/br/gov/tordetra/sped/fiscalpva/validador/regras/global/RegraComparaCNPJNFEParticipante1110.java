/*
 * Configures the inherited CNPJ comparison with three fixed values. getQuery returns the
 * REGRA_COMPARA_CNPJ_NFE_PARTICIPANTE_1110 key whatever metadata is passed in.
 * getCampoCorrespondente names CHV_NFE as the field, and getMensagem supplies the message id.
 */
package br.gov.tordetra.sped.fiscalpva.validador.regras.global;

import br.gov.tordetra.sped.fiscalpva.persistencia.escrituracao.queries.EnumQueries;
import br.gov.tordetra.sped.fiscalpva.validador.mensagem.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;

public class RegraComparaCNPJNFEParticipante1110 extends RegraComparaCnpjDoceParticipante {

	@Override
	protected String getQuery(MetadadosRegistro metadadosRegistro) {
		return EnumQueries.REGRA_COMPARA_CNPJ_NFE_PARTICIPANTE_1110.toString();
	}

	@Override
	protected String getCampoCorrespondente() {
		return "CHV_NFE";
	}

	@Override
	protected String getMensagem() {
		return MensagensValidador.MSG_COMPARA_CNPJ_CTE_PARTICIPANTE_1110.name();
	}

}
