/*
 * Checks the optional previous-receipt number. Empty input passes, and any other value must be
 * exactly 41 characters whose last character equals the check digit that Formatador.calculaDV
 * computes from the first 40. Failures return a RetornoValidacao with either the length message or
 * the invalid-check-digit message.
 */
package br.gov.tordetra.sped.piscofinspva.fronteira.validador;

import br.gov.tordetra.comum.util.Formatador;
import br.gov.tordetra.sped.piscofinspva.validador.mensagens.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;

import serpro.ppgd.gui.xbeans.JEditAlfa;
import serpro.ppgd.negocio.RetornoValidacao;
import serpro.ppgd.negocio.validadoresBasicos.ValidadorNaoNulo;

/**
 * ValidadorNumeroReciboAnterior - Esse Validador deverá validar o DV do número
 * de recibo do arquivo anterior, se um número de recibo foi informado.
 */
public class ValidadorNumeroReciboAnterior extends ValidadorNaoNulo {

    private JEditAlfa campo;
    private static final String MSG_ERRO = "O número do recibo anterior deve possuir exatamente 41 caracteres.";

    public ValidadorNumeroReciboAnterior(JEditAlfa numeroReciboAnterior) {
        super((byte) 3);
        this.campo = numeroReciboAnterior;
    }

    @Override
    public RetornoValidacao validarImplementado() {
        try {
            String valor = campo.getInformacao().asString();
            if(Campo.verificaVazio(valor)) return null;
            // The length is tested before the substrings below, which take characters 0 to 39 and
            // the character at 40.
            if (valor.length()!=41) {
                RetornoValidacao retorno = new RetornoValidacao((byte) 3);
                retorno.setMensagemValidacao(MSG_ERRO);
                return retorno;
            }
            String dvCalculado = Formatador.calculaDV(valor.substring(0, 40));
            // dvInformado is the single 41st character, so only a one-character result from
            // calculaDV can match.
            String dvInformado = valor.substring(40);
            if (dvCalculado.equals(dvInformado)){
                return null;
            }else{
                RetornoValidacao retorno = new RetornoValidacao((byte) 3);
                retorno.setMensagemValidacao(MensagensValidador.MSG_DV_NUM_REC_ANTERIOR_INVALIDO.getMensagem());
                return retorno;
            }
        } catch (Exception e) {
            RetornoValidacao retorno = new RetornoValidacao((byte) 3);
            retorno.setMensagemValidacao(MSG_ERRO);
            return retorno;
        }
    }
}
