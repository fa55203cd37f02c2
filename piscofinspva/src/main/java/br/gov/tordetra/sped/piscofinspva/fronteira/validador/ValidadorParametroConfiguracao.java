/*
 * Accepts a configuration parameter only when its text is a whole number from 1 to 5000 inclusive.
 * It returns null in that case and a RetornoValidacao with MSG_ERRO otherwise.
 */
package br.gov.tordetra.sped.piscofinspva.fronteira.validador;

import serpro.ppgd.gui.xbeans.JEditAlfa;
import serpro.ppgd.negocio.RetornoValidacao;
import serpro.ppgd.negocio.validadoresBasicos.ValidadorNaoNulo;

/**
 * Validador utilizado para os parâmetros de configuração da tela de configuração.
 */
public class ValidadorParametroConfiguracao extends ValidadorNaoNulo {
    
    JEditAlfa campo;
    
    static final String MSG_ERRO = "Entre com um inteiro de 1 a 5000";

    public ValidadorParametroConfiguracao(JEditAlfa campo) {
        super((byte) 3);
        this.campo = campo;
    }

    @Override
    public RetornoValidacao validarImplementado() {
        try {
        	// Empty text, decimals such as "2.5" and numbers beyond the int range throw
        	// NumberFormatException and get the same message.
        	int valor = Integer.parseInt(campo.getInformacao().asString());
        	
            // Both bounds are inclusive: 1 and 5000 pass, while 0 and 5001 fail.
            if(valor >= 1 && 5000 >= valor){
                return null;
            }else{
                RetornoValidacao retorno = new RetornoValidacao((byte) 3);
                retorno.setMensagemValidacao(MSG_ERRO);
                return retorno;
            }
        } catch (NumberFormatException e) {
            RetornoValidacao retorno = new RetornoValidacao((byte) 3);
            retorno.setMensagemValidacao(MSG_ERRO);
            return retorno;
        }
    }
}
