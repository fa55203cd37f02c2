/*
 * Warns when DT_CRC is empty for signer code 900.
 */
package br.gov.tordetra.sped.contabilpva.validador.regras.local;

public class RegraAdvertenciaContadorDtCrc extends RegraAdvertenciaContadorAbstrata {

	@Override
	protected String getCampo() {
		return "DT_CRC";
	}

}
