/*
 * Warns when DT_CRC is empty for signer code 900 or 910.
 */
package br.gov.tordetra.sped.contabilpva.validador.regras.local;

public class RegraAdvertenciaContadorDtCrc5001V1 extends RegraAdvertenciaContadorAbstrata5001V1 {

	@Override
	protected String getCampo() {
		return "DT_CRC";
	}

}
