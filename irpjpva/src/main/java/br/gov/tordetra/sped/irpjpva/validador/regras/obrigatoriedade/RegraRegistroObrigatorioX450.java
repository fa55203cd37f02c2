/*
 * Overrides getNomeCampo so the inherited rule uses field IND_PGTO_REM.
 */
package br.gov.tordetra.sped.irpjpva.validador.regras.obrigatoriedade;

public class RegraRegistroObrigatorioX450 extends RegraRegistroObrigatorioSeIndicadorIgualSim{

	@Override
	public String getNomeCampo() {
		return "IND_PGTO_REM";
	}
}
