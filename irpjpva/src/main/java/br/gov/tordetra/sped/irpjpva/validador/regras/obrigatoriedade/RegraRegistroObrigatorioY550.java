package br.gov.tordetra.sped.irpjpva.validador.regras.obrigatoriedade;

/**
 * Mandatory only when field IND_VEND_EXP is "S".
 */
public class RegraRegistroObrigatorioY550 extends RegraRegistroObrigatorioSeIndicadorIgualSim{

	@Override
	public String getNomeCampo() {
		return "IND_VEND_EXP";
	}
}
