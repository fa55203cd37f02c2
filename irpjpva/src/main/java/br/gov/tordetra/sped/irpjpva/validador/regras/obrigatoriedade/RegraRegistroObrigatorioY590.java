package br.gov.tordetra.sped.irpjpva.validador.regras.obrigatoriedade;

/**
 * Mandatory only when field IND_ATIV_EXT is "S".
 */
public class RegraRegistroObrigatorioY590 extends RegraRegistroObrigatorioSeIndicadorIgualSim{

	@Override
	public String getNomeCampo() {
		return "IND_ATIV_EXT";
	}
}
