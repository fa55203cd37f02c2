/*
 * Configures RegraComparaCNPJNFEParticipante1110 through three overrides, supplying the CHV_NFE
 * field, the DOCE export query and a message id, and adds no other behaviour.
 */
package br.gov.tordetra.sped.fiscalpva.validador.regras.global;

import br.gov.tordetra.sped.fiscalpva.persistencia.escrituracao.queries.EnumQueries;
import br.gov.tordetra.sped.fiscalpva.validador.mensagem.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;

public class RegraComparaCnpjDoceExportacao extends RegraComparaCNPJNFEParticipante1110 {

	@Override
	protected String getCampoCorrespondente() {
		return "CHV_NFE";
	}

	@Override
	protected String getQuery(MetadadosRegistro metadadosRegistro) {
		return EnumQueries.REGRA_COMPARA_CNPJ_DOCE_EXPORTACAO.toString();
	}

	@Override
	protected String getMensagem() {
		// Reuses the MSG_COMPARA_CNPJ_CTE_PARTICIPANTE_1110 id; no separate message is defined for
		// this rule.
		return MensagensValidador.MSG_COMPARA_CNPJ_CTE_PARTICIPANTE_1110.name();
	}

}
