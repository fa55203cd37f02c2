package br.gov.tordetra.sped.contabilpva.validador.regras.local;

/**
 * Aviso: Assinante Identificado pelo CNPJ não pode ser Informado o
 * campo DT_CRC do Profissional Habilitado
 * 
 * 
 */
public class RegraAvisoAssinCNPJDtCrc extends RegraAvisoAssinCNPJAbstrata {

    /**
     * The field checked is DT_CRC, which must be empty for signer code 001.
     */
    @Override
    protected String getCampo() {
        return "DT_CRC";
    }

}
