/*
 * Applies the IND_DOC requirement to DT_RE instead of NRO_RE.
 */
package br.gov.tordetra.sped.fiscalpva.validador.regras.local;

public class RegraObrigatorioIndDocDtRe extends RegraObrigatorioIndDoc {

	@Override
	public String getCampo() {
		return "DT_RE";
	}

}
