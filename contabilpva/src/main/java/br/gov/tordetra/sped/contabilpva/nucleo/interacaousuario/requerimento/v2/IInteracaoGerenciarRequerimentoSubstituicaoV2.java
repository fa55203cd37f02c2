package br.gov.tordetra.sped.contabilpva.nucleo.interacaousuario.requerimento.v2;

import br.gov.tordetra.sped.contabilpva.nucleo.interacaousuario.requerimento.IInteracaoGerenciarRequerimentoSubstituicao;

/**
 * Version 2 adds only the replaced book's NIRE to the substitution contract.
 */
public interface IInteracaoGerenciarRequerimentoSubstituicaoV2 extends IInteracaoGerenciarRequerimentoSubstituicao {

	/**
	 * Tag do substituido.
	 * 
	 * @return Uma string com o NIRE do substituido.
	 */
	public String getNireSubstituido();
}
