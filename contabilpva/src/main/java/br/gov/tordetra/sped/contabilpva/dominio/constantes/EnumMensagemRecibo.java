/*
 * Holds the fixed receipt texts, one for books registered with a NIRE and one for those without,
 * read through getDescricaoSituacao.
 */
package br.gov.tordetra.sped.contabilpva.dominio.constantes;

public enum EnumMensagemRecibo {
	/**
	 * The blank line from "\n\n" sets the BASE LEGAL paragraph apart from the statement above it.
	 */
	COM_NIRE("Considera-se autenticado o livro contábil a que se refere este recibo, dispensando-se a autenticação de que trata o art. 39 da Lei nº 8.934/1994. Este recibo comprova a autenticação.\n\n"
			+ "BASE LEGAL: Decreto nº 1.800/1996, com a alteração do Decreto nº 8.683/2016, e arts. 39, 39-A, 39-B da Lei nº 8.934/1994 com a alteração da Lei Complementar nº 1247/2014."),
	SEM_NIRE("Considera-se autenticado o livro contábil a que se refere este recibo nos termos do Decreto nº 9.555/2018, dispensando-se qualquer outra forma de autenticação. Este recibo comprova a autenticação.");

	private String descricaoSituacao;

	private EnumMensagemRecibo(String descricaoSituacao) {
		this.descricaoSituacao = descricaoSituacao;
	}

	public String getDescricaoSituacao() {
		return descricaoSituacao;
	}
}
