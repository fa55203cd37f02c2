package br.gov.tordetra.sped.contabil.pva.nucleo.controle.requerimento.gerenciar;

/** Contract between view and control for the requirement management screen.*/
public interface IInteracaoGerenciarRequerimento {

	/** @return the date used as request date in the frame field. */
	String getData();
	
	/** @return the place in the frame.	 */
	String getLocal();
}
