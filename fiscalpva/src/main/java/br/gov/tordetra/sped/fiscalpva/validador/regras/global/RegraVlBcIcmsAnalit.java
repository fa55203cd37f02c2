package br.gov.tordetra.sped.fiscalpva.validador.regras.global;

import br.gov.tordetra.sped.fiscalpva.validador.mensagem.MensagensValidador;

/**
 * Compara VL_BC_ICMS do registro pai com a soma de VL_BC_ICMS dos registros filhos.
 */
public class RegraVlBcIcmsAnalit extends RegraComparaSomaCampoFilhoAbstrata {

	@Override
	protected String getMensagemErro() {
		return MensagensValidador.MSG_VL_BC_ICMS_ANALIT.name();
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
