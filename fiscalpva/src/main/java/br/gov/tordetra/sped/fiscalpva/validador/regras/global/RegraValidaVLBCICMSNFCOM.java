package br.gov.tordetra.sped.fiscalpva.validador.regras.global;

import br.gov.tordetra.sped.fiscalpva.validador.mensagem.MensagensValidador;

/**
 * Regra que compara o VL_BC_ICMS do registro pai com a somatória dos campos VL_BC_ICMS dos registros filhos.
 *
 */
public class RegraValidaVLBCICMSNFCOM extends RegraComparaSomaCampoFilhoAbstrata {

	/**
	 * Message id used when the parent's VL_BC_ICMS differs from the sum of its children's
	 * VL_BC_ICMS.
	 */
	@Override
	protected String getMensagemErro() {
		return MensagensValidador.MSG_VALIDA_VL_BC_ICMS_NFCOM.name();
	}

	@Override
	protected String getCampoSomaRegistroPai() {
		return "VL_BC_ICMS";
	}

	@Override
	protected String getCampoSomadoRegistroFilho() {
		return "VL_BC_ICMS";
	}
}
