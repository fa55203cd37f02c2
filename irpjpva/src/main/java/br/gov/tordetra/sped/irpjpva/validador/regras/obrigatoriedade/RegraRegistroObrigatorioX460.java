/*
 * Overrides getNomeCampo so the inherited rule uses field IND_INOV_TEC.
 */
package br.gov.tordetra.sped.irpjpva.validador.regras.obrigatoriedade;

public class RegraRegistroObrigatorioX460 extends RegraRegistroObrigatorioSeIndicadorIgualSim{

	@Override
	public String getNomeCampo() {
		return "IND_INOV_TEC";
	}
}
