/*
 * Holds footer texts for reports, each containing exactly one %s placeholder where the receipt
 * number is to be inserted by formatting.
 */
package br.gov.tordetra.sped.contabilpva.dominio.constantes;

public enum EnumMensagemRodapeRelatorios {
	/**
	 * Here and in the next constant a line break comes before the placeholder, so the receipt
	 * number begins a new line; MSG_SEM_NIRE keeps it on one line.
	 */
	MSG_COM_NIRE_NOVA("Este documento é parte integrante de escrituração cuja autenticação se comprova pelo recibo de número\n" +
						"%s, nos termos do Decreto nº 8.683/2016."),
	MSG_COM_NIRE_ANTIGA("Este documento é parte integrante de escrituração cuja apresentação se comprova pelo recibo de número\n%s"),
	MSG_SEM_NIRE("Este documento é parte integrante de escrituração cuja autenticação se comprova pelo recibo de número %s, nos termos do Decreto nº 9.555/2018.");

	private String descricaoSituacao;

	private EnumMensagemRodapeRelatorios(String descricaoSituacao) {
		this.descricaoSituacao = descricaoSituacao;
	}

	public String getDescricaoSituacao() {
		return descricaoSituacao;
	}
}
