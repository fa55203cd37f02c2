/*
 * Checks that a currency edit field holds a number of zero or more. validarImplementado returns
 * null when the value is empty or acceptable, and otherwise a RetornoValidacao carrying MSG_ERRO.
 */
package br.gov.tordetra.sped.piscofinspva.fronteira.validador;

import br.gov.tordetra.ppgd.gui.swixml.componentes.JEditMoedaSwixml;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;

import java.math.BigDecimal;

import serpro.ppgd.negocio.RetornoValidacao;
import serpro.ppgd.negocio.validadoresBasicos.ValidadorNaoNulo;

/**
 * Validador utilizado para campos que não podem ser menores que zero.
 */
public class ValidadorMaiorIgualZero extends ValidadorNaoNulo {
    
    JEditMoedaSwixml campo;
    
    static final String MSG_ERRO = "Entre com um valor maior ou igual a zero.";

    public ValidadorMaiorIgualZero(JEditMoedaSwixml campo) {
        super((byte) 3);
        this.campo = campo;
    }

    @Override
    public RetornoValidacao validarImplementado() {
        try {
            String num = campo.getInformacao().asString();
            if(Campo.verificaVazio(num)) return null;
            // The comma is swapped for a dot so that a decimal comma parses, for example "12,50"
            // becomes 12.50.
            BigDecimal valor = new BigDecimal(num.replace(",", "."));
            // compareTo ignores scale, so "0,00" passes as zero while "-0,01" fails.
            if(valor.compareTo(BigDecimal.ZERO) >= 0){
                return null;
            }else{
                RetornoValidacao retorno = new RetornoValidacao((byte) 3);
                retorno.setMensagemValidacao(MSG_ERRO);
                return retorno;
            }
        } catch (NumberFormatException e) {
            // Text that does not parse gets the same message as a negative number.
            RetornoValidacao retorno = new RetornoValidacao((byte) 3);
            retorno.setMensagemValidacao(MSG_ERRO);
            return retorno;
        }
    }
}
