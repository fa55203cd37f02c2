/*
 * Supplies a COD_OBS reference rule with fourteen (record, field) pairs, reported under
 * MSG_REFERENCIADO_COD_OBS. It declares no constructor and relies on the default one.
 */
package br.gov.tordetra.sped.fiscalpva.validador.regras.global;

import br.gov.tordetra.sped.fiscalpva.validador.mensagem.MensagensValidador;
import br.gov.tordetra.vepxml.persistencia.querydinamica.ParametroCampoValor;

public class RegraReferenciadoCodObsAto003 extends RegraReferenciadoAbstrata {

    @Override
    public String getMensagemErro() {
        return MensagensValidador.MSG_REFERENCIADO_COD_OBS.name();
    }

    @Override
    public String getCampoReferenciado() {
        // Every pair below names this same field.
        return "COD_OBS";
    }

    @Override
    public ParametroCampoValor[] getReferencias() {
        // Fourteen pairs, all naming COD_OBS. Against RegraReferenciadoCodObsA6E1V1 it lacks C850,
        // C890 and D195, and the remaining records keep the same order. A new array is returned on
        // each call.
        ParametroCampoValor referencias[] = {
                new ParametroCampoValor("C190", "COD_OBS"),
                new ParametroCampoValor("C195", "COD_OBS"),
                new ParametroCampoValor("C320", "COD_OBS"),
                new ParametroCampoValor("C390", "COD_OBS"),
                new ParametroCampoValor("C490", "COD_OBS"),
                new ParametroCampoValor("C590", "COD_OBS"),
                new ParametroCampoValor("C690", "COD_OBS"),
                new ParametroCampoValor("C790", "COD_OBS"),
                new ParametroCampoValor("D190", "COD_OBS"),
                new ParametroCampoValor("D300", "COD_OBS"),
                new ParametroCampoValor("D390", "COD_OBS"),
                new ParametroCampoValor("D590", "COD_OBS"),
                new ParametroCampoValor("D690", "COD_OBS"),
                new ParametroCampoValor("D696", "COD_OBS")
        };

        return referencias;
    }
}
