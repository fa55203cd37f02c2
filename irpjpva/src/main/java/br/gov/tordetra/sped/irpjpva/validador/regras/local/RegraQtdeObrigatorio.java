/*
 * Sets the inherited X320 mandatory-field rule to act on QTDE, with "01" as its comparison value.
 */
package br.gov.tordetra.sped.irpjpva.validador.regras.local;

public class RegraQtdeObrigatorio extends RegraX320CampoObrigatorioAbstrata {

	@Override
	public String getNomeCampo() {
		return "QTDE";
	}

	@Override
	public String getValoresComparacao() {
		return "01";
	}

}
