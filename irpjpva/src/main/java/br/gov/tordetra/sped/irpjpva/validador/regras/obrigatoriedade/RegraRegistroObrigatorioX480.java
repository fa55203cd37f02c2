/*
 * Overrides getNomeCampo so the inherited rule uses field IND_PJ_HAB.
 */
package br.gov.tordetra.sped.irpjpva.validador.regras.obrigatoriedade;

public class RegraRegistroObrigatorioX480 extends RegraRegistroObrigatorioSeIndicadorIgualSim{

	@Override
	public String getNomeCampo() {
		return "IND_PJ_HAB";
	}
}
