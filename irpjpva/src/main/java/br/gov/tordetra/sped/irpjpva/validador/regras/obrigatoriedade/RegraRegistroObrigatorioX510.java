/*
 * Overrides getNomeCampo so the inherited rule uses field IND_AREA_COM.
 */
package br.gov.tordetra.sped.irpjpva.validador.regras.obrigatoriedade;

public class RegraRegistroObrigatorioX510 extends RegraRegistroObrigatorioSeIndicadorIgualSim{

	@Override
	public String getNomeCampo() {
		return "IND_AREA_COM";
	}
}
