package br.gov.tordetra.sped.contabilpva.nucleo.interacaousuario.requerimento.v2;

import br.gov.tordetra.sped.contabilpva.nucleo.interacaousuario.requerimento.IInteracaoGerenciarRequerimentoAutenticacao;

/**
 * Version 2 adds only the flag for substitution without NIRE to the authentication contract.
 */
public interface IInteracaoGerenciarRequerimentoAutenticacaoV2 extends IInteracaoGerenciarRequerimentoAutenticacao {

	/**
	 * Tag que indica se a substituicao e sem NIRE.
	 * 
	 * @return Verdadeiro se substitui sem NIRE.
	 */
	public boolean isSubstituiSemNire();
}
