package br.gov.tordetra.sped.contabil.pva.nucleo.controle.requerimento.gerenciar;

/** Contract between view and control for the authentication requirement management screen.*/
public interface IInteracaoGerenciarRequerimentoAutenticacao extends IInteracaoGerenciarRequerimento {
	/** Date when the payment guide was paid */
	String getDataPagamento();
	
	/** Identification of the guia de recolhimento */ 
	String getDocumentoArrecadacao();

	/** Describe if the livro refers to the substitute or substituted contabil book. */
	boolean getIsLivroSubstituto();

	/** The reason of the book substitution */
	String getMotivoSubstituicao();
}
