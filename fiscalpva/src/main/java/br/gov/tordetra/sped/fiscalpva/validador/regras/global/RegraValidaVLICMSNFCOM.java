package br.gov.tordetra.sped.fiscalpva.validador.regras.global;

import br.gov.tordetra.sped.fiscalpva.validador.mensagem.MensagensValidador;

/**
 * Regra que compara o VL_ICMS do registro pai com a somatória dos campos VL_ICMS dos registros filhos.
 *
 */
public class RegraValidaVLICMSNFCOM extends RegraComparaSomaCampoFilhoAbstrata {

	/**
	 * Message id used when the parent's VL_ICMS differs from the sum of its children's VL_ICMS.
	 */
	@Override
	protected String getMensagemErro() {
		return MensagensValidador.MSG_VALIDA_VL_ICMS_NFCOM.name();
	}

	@Override
	protected String getCampoSomaRegistroPai() {
		return "VL_ICMS";
	}

	@Override
	protected String getCampoSomadoRegistroFilho() {
		return "VL_ICMS";
	}
}
