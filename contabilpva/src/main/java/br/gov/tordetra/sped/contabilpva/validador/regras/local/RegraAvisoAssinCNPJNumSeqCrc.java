package br.gov.tordetra.sped.contabilpva.validador.regras.local;

/**
 * Aviso: Assinante Identificado pelo CNPJ não pode ser Informado o Número
 * de ID do Profissional Habilitado
 * 
 * 
 */
public class RegraAvisoAssinCNPJNumSeqCrc extends RegraAvisoAssinCNPJAbstrata {
	/**
	 * The field checked is NUM_SEQ_CRC, which must be empty for signer code 001.
	 */
	@Override
	protected String getCampo() {
		return "NUM_SEQ_CRC";
	}
}
