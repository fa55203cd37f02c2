/*
 * Binds RegraExisteAbstrata to field COD_ITEM in the validated register and field COD_ITEM in
 * reference register 0200, reporting MSG_EXISTE_COD_ITEM on the source field.
 */
package br.gov.tordetra.sped.fiscalpva.validador.regras.global;

import br.gov.tordetra.sped.fiscalpva.validador.mensagem.MensagensValidador;

public class RegraExisteCodItem extends RegraExisteAbstrata {

    @Override
    public String getCampoFonte() {
        return "COD_ITEM";
    }

    @Override
    public String getRegistroReferencia() {
        return "0200";
    }

    @Override
    public String getCampoReferencia() {
        return "COD_ITEM";
    }

    @Override
    public String getMensagemErro() {
        return MensagensValidador.MSG_EXISTE_COD_ITEM.name();
    }

}
