/*
 * Variant whose isIndEscS is always true, so a filled COD_SCP is rejected only when TIP_ECD is not
 * "2".
 */
package br.gov.tordetra.sped.contabilpva.validador.regras.global;

import br.gov.tordetra.vepxml.nucleo.entidade.Registro;

public class RegraSCPNaoPreencher4001V1 extends RegraSCPNaoPreencher{
	
	
	protected boolean isIndEscS(Registro registro) {
		return true;
	}
}
