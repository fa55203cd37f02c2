/*
 * Adds no methods, so implementers supply only the authentication getters of
 * IInteracaoGerenciarRequerimentoAutenticacao, without the v2 isSubstituiSemNire flag.
 */
package br.gov.tordetra.sped.contabilpva.nucleo.interacaousuario.requerimento.v1;

import br.gov.tordetra.sped.contabilpva.nucleo.interacaousuario.requerimento.IInteracaoGerenciarRequerimentoAutenticacao;

public interface IInteracaoGerenciarRequerimentoAutenticacaoV1 extends IInteracaoGerenciarRequerimentoAutenticacao {

}
