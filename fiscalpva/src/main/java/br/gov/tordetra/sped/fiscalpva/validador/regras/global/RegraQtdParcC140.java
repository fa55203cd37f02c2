package br.gov.tordetra.sped.fiscalpva.validador.regras.global;

import br.gov.tordetra.sped.fiscalpva.validador.mensagem.MensagensValidador;

/**
 * Verifica se QTD_PARC corresponde ao número de ocorrências de C140.
 *
 */
public class RegraQtdParcC140 extends RegraComparaQtdFilhosAbstrata{

	/**
	 * Names the field whose value the parent checks against the child count.
	 */
	@Override
	protected String getCampoQtdRegistro() {
		return "QTD_PARC";
	}

	@Override
	protected String getMensagemErro() {
		return MensagensValidador.MSG_QTD_PARC_C140.name();
	}

}
