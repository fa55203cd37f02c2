/*
 * Points the inherited indicator rule at the field IND_PJ_HAB by overriding getNomeCampo.
 */
package br.gov.tordetra.sped.irpjpva.validador.regras.obrigatoriedade;

public class RegraRegistroObrigatorio0021 extends RegraRegistroObrigatorioSeIndicadorIgualSim {

    @Override
    public String getNomeCampo() {
        return "IND_PJ_HAB";
    }

}
