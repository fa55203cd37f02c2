package br.gov.tordetra.sped.contabilpva.validador.regras.local;

/**
 * Aviso: Assinante Identificado pelo CNPJ não pode ser Informado a UF do Profissional Habilitado
 * 
 * 
 */
public class RegraAvisoAssinCNPJUfCrc extends RegraAvisoAssinCNPJAbstrata {
    
    /**
     * The field checked is UF_CRC, which must be empty for signer code 001.
     */
    @Override
    protected String getCampo() {
        return "UF_CRC";
    }
    
}
