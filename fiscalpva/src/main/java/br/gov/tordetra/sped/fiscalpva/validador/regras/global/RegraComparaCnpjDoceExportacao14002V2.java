/*
 * Has the same three overrides as RegraComparaCnpjDoceExportacao and differs only in returning the
 * 14002_V2 query constant.
 */
package br.gov.tordetra.sped.fiscalpva.validador.regras.global;

import br.gov.tordetra.sped.fiscalpva.persistencia.escrituracao.queries.EnumQueries;
import br.gov.tordetra.sped.fiscalpva.validador.mensagem.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;

public class RegraComparaCnpjDoceExportacao14002V2 extends RegraComparaCNPJNFEParticipante1110 {

	@Override
	protected String getCampoCorrespondente() {
		return "CHV_NFE";
	}

	@Override
	protected String getQuery(MetadadosRegistro metadadosRegistro) {
		return EnumQueries.REGRA_COMPARA_CNPJ_DOCE_EXPORTACAO_14002_V2.toString();
	}

	@Override
	protected String getMensagem() {
		// Uses the same message id as RegraComparaCnpjDoceExportacao, so both rules report under
		// one id.
		return MensagensValidador.MSG_COMPARA_CNPJ_CTE_PARTICIPANTE_1110.name();
	}
}
