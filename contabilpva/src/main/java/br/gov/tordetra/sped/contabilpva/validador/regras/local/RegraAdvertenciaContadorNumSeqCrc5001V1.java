/*
 * Warns when NUM_SEQ_CRC is empty for signer code 900 or 910.
 */
package br.gov.tordetra.sped.contabilpva.validador.regras.local;

public class RegraAdvertenciaContadorNumSeqCrc5001V1 extends RegraAdvertenciaContadorAbstrata5001V1 {

	@Override
	protected String getCampo() {
		return "NUM_SEQ_CRC";
	}

}
