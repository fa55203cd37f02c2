package br.gov.tordetra.sped.contabil.pva.nucleo.controle.requerimento.gerenciar;

/** Contract between view and control for the substitution requirement management screen.*/
public interface IInteracaoGerenciarRequerimentoSubstituicao extends IInteracaoGerenciarRequerimento {

	/** @return the payment date of the collection guide of the substituted book. */
	String getDataPagtoGuiaRecolhimento();

	/** @return the DV of recibo of substituted book. */
	String getDvReciboSubstituido();

	/** @return the ID of the collection guide of the substituted book. */
	String getIdGuiaRecolhimento();
	
/** @return the number of the recibo of the substituted book. */
	String getNumeroReciboLivroSubstituido();
}
