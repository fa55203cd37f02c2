/*
 * Binds RegraExisteAbstrata to field COD_NAT in the validated register and field COD_NAT in
 * reference register 0400, reporting MSG_EXISTE_COD_NAT on the source field.
 */
package br.gov.tordetra.sped.fiscalpva.validador.regras.global;

import br.gov.tordetra.sped.fiscalpva.validador.mensagem.MensagensValidador;

public class RegraExisteCodNat extends RegraExisteAbstrata {

    @Override
    public String getCampoFonte() {
        return "COD_NAT";
    }

    @Override
    public String getRegistroReferencia() {
        return "0400";
    }

    @Override
    public String getCampoReferencia() {
        return "COD_NAT";
    }

    @Override
    public String getMensagemErro() {
        return MensagensValidador.MSG_EXISTE_COD_NAT.name();
    }

}
