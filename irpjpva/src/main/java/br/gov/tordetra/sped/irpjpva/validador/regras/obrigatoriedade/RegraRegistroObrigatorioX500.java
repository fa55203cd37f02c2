/*
 * Overrides getNomeCampo so the inherited rule uses field IND_ZON_EXP.
 */
package br.gov.tordetra.sped.irpjpva.validador.regras.obrigatoriedade;

public class RegraRegistroObrigatorioX500 extends RegraRegistroObrigatorioSeIndicadorIgualSim{

	@Override
	public String getNomeCampo() {
		return "IND_ZON_EXP";
	}
}
