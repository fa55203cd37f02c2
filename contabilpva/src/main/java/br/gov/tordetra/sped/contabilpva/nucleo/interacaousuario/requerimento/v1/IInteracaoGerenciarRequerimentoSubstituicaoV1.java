/*
 * Adds no methods, so implementers supply only the substitution getters of
 * IInteracaoGerenciarRequerimentoSubstituicao, without the v2 getNireSubstituido getter.
 */
package br.gov.tordetra.sped.contabilpva.nucleo.interacaousuario.requerimento.v1;

import br.gov.tordetra.sped.contabilpva.nucleo.interacaousuario.requerimento.IInteracaoGerenciarRequerimentoSubstituicao;

public interface IInteracaoGerenciarRequerimentoSubstituicaoV1 extends IInteracaoGerenciarRequerimentoSubstituicao {

}
