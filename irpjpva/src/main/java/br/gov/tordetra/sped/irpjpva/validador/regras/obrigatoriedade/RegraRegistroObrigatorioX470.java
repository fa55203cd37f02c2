/*
 * Overrides getNomeCampo so the inherited rule uses field IND_CAP_INF.
 */
package br.gov.tordetra.sped.irpjpva.validador.regras.obrigatoriedade;

public class RegraRegistroObrigatorioX470 extends RegraRegistroObrigatorioSeIndicadorIgualSim{

	@Override
	public String getNomeCampo() {
		return "IND_CAP_INF";
	}
}
