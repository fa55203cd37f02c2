/*
 * Overrides getNomeCampo so the inherited rule uses field IND_REND_SERV.
 */
package br.gov.tordetra.sped.irpjpva.validador.regras.obrigatoriedade;

public class RegraRegistroObrigatorioX430 extends RegraRegistroObrigatorioSeIndicadorIgualSim{

	@Override
	public String getNomeCampo() {
		return "IND_REND_SERV";
	}
}
