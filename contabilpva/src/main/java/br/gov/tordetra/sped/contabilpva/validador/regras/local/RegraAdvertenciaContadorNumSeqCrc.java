/*
 * Warns when NUM_SEQ_CRC is empty for signer code 900.
 */
package br.gov.tordetra.sped.contabilpva.validador.regras.local;

public class RegraAdvertenciaContadorNumSeqCrc extends RegraAdvertenciaContadorAbstrata {

	@Override
	protected String getCampo() {
		return "NUM_SEQ_CRC";
	}

}
