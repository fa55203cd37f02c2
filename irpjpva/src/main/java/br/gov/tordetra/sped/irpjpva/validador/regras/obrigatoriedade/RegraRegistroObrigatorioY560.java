package br.gov.tordetra.sped.irpjpva.validador.regras.obrigatoriedade;

/**
 * Mandatory only when field IND_COM_EXP is "S".
 */
public class RegraRegistroObrigatorioY560 extends RegraRegistroObrigatorioSeIndicadorIgualSim{

	@Override
	public String getNomeCampo() {
		return "IND_COM_EXP";
	}
}
