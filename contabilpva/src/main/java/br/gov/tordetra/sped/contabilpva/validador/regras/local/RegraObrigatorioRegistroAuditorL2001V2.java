/*
 * Warns on empty COD_CVM_AUDITOR when DT_EX_SOCIAL is filled and IND_GRANDE_PORTE is "1".
 */
package br.gov.tordetra.sped.contabilpva.validador.regras.local;

public class RegraObrigatorioRegistroAuditorL2001V2
		extends RegraObrigatorioAuditorL2001V2Abstrata {

	@Override
	public String getCampo() {
		return "COD_CVM_AUDITOR";
	}
}
