/*
 * Overrides getNomeCampo so the inherited rule uses field IND_POLO_AM.
 */
package br.gov.tordetra.sped.irpjpva.validador.regras.obrigatoriedade;

public class RegraRegistroObrigatorioX490 extends RegraRegistroObrigatorioSeIndicadorIgualSim{

	@Override
	public String getNomeCampo() {
		return "IND_POLO_AM";
	}
}
