/*
 * Requires the credit-appropriation method field to be filled when the period's tax incidence is
 * either the non-cumulative regime or the mixed non-cumulative and cumulative regime.
 * validarImplementado reads both combo fields and returns null when the check passes, or a
 * RetornoValidacao with the required-field message.
 */
package br.gov.tordetra.sped.piscofinspva.fronteira.validador;

import br.gov.tordetra.ppgd.gui.componentes.JEditColecaoTabular;
import br.gov.tordetra.sped.piscofinspva.dominio.constantes.EnumIncidenciaTributaria;
import br.gov.tordetra.sped.piscofinspva.validador.mensagens.MensagensValidador;

import serpro.ppgd.negocio.RetornoValidacao;
import serpro.ppgd.negocio.validadoresBasicos.ValidadorNaoNulo;

/**
 * Exige o método de apropriação de créditos quando a incidência tributária
 * do período envolve o regime não cumulativo.
 */
public class ValidadorMetodoApropriacaoCreditos extends ValidadorNaoNulo {

    JEditColecaoTabular campoMetodoApropCreditos;
    JEditColecaoTabular campoIncidenciaTributariaPeriodo;

    public ValidadorMetodoApropriacaoCreditos(JEditColecaoTabular campoMetodoApropCreditos, JEditColecaoTabular campoIncidenciaTributariaPeriodo) {
        super((byte) 3);
        this.campoMetodoApropCreditos = campoMetodoApropCreditos;
        this.campoIncidenciaTributariaPeriodo = campoIncidenciaTributariaPeriodo;
    }

    @Override
    public RetornoValidacao validarImplementado() {
        String campo;
        // A null method widget leaves campo null, which skips the whole check.
        if (campoMetodoApropCreditos != null) 
            campo = campoMetodoApropCreditos.getInformacao().asString();
        else 
            campo=null;
        // Enum codes are compared as strings with the incidence field's text. Because of the &&,
        // the incidence field is only read when campo is not null.
        if (campo!=null && (EnumIncidenciaTributaria.REGIME_NAO_CUMULATIVO.getCodigo().toString().equals(campoIncidenciaTributariaPeriodo.getInformacao().asString()) 
                || EnumIncidenciaTributaria.REGIME_NAO_CUMULATIVO_E_CUMULATIVO.getCodigo().toString().equals(campoIncidenciaTributariaPeriodo.getInformacao().asString()))) {
            // trim makes a value made only of spaces count as empty.
            if(campo.trim().equals("")){
                RetornoValidacao retorno = new RetornoValidacao((byte) 3);
                retorno.setMensagemValidacao(MensagensValidador.MSG_OBRIGATORIO_IND_APRO_CRED.getMensagem());
                return retorno;
            }
        }
        return null;

    }
}
