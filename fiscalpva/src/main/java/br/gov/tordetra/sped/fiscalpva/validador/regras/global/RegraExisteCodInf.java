/*
 * Binds RegraExisteAbstrata to field COD_INF in the validated register and field COD_INF in
 * reference register 0450, reporting MSG_EXISTE_COD_INF on the source field.
 */
package br.gov.tordetra.sped.fiscalpva.validador.regras.global;

import br.gov.tordetra.sped.fiscalpva.validador.mensagem.MensagensValidador;

public class RegraExisteCodInf extends RegraExisteAbstrata {

    @Override
    public String getCampoFonte() {
        return "COD_INF";
    }

    @Override
    public String getRegistroReferencia() {
        return "0450";
    }

    @Override
    public String getCampoReferencia() {
        return "COD_INF";
    }

    @Override
    public String getMensagemErro() {
        return MensagensValidador.MSG_EXISTE_COD_INF.name();
    }

}
