/*
 * Warns on empty NOME_AUDITOR when DT_EX_SOCIAL is filled and IND_GRANDE_PORTE is "1".
 */
package br.gov.tordetra.sped.contabilpva.validador.regras.local;

public class RegraObrigatorioNomeAuditorL2001V2
		extends RegraObrigatorioAuditorL2001V2Abstrata {

	@Override
	public String getCampo() {
		return "NOME_AUDITOR";
	}

}
