/*
 * Adds a string D195 record identifier, with plain getter and setter, to the observation data
 * inherited from the C100 entry observations class.
 */
package br.gov.tordetra.sped.fiscalpva.relatorios.ato006.docsfiscaisentrada.entidades;

import br.gov.tordetra.sped.fiscalpva.relatorios.ato002.docsfiscaisentrada.entidades.ObservacoesEntrada_C100;

public class ObservacoesEntrada_C100D100 extends ObservacoesEntrada_C100 {
    
    /** Identificador do registro D195. */
    private String idRegD195;

    public String getIdRegD195() {
        return idRegD195;
    }

    public void setIdRegD195(String idRegD195) {
        this.idRegD195 = idRegD195;
    }

}
