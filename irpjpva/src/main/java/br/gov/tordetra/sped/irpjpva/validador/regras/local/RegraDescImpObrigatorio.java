/*
 * Supplies the field name DESC_IMP and the comparison values 01|02|03 to
 * RegraX320CampoObrigatorioAbstrata.
 */
package br.gov.tordetra.sped.irpjpva.validador.regras.local;

public class RegraDescImpObrigatorio extends RegraX320CampoObrigatorioAbstrata{

	@Override
	public String getNomeCampo() {
		return "DESC_IMP";
	}

	@Override
	public String getValoresComparacao() {
		return "01|02|03";
	}

}
