package br.gov.tordetra.sped.contabilpva.validador.regras.local;

/**
 * Aviso: Assinante Identificado pelo CNPJ não pode ser Informado o Tipo de Registro no Conselho do Profissional Habilitado
 * 
 * 
 */
public class RegraAvisoAssinCNPJIndCrc extends RegraAvisoAssinCNPJAbstrata {
    
    /**
     * The field checked is IND_CRC, which must be empty for signer code 001.
     */
    @Override
    protected String getCampo() {
        return "IND_CRC";
    }
}
