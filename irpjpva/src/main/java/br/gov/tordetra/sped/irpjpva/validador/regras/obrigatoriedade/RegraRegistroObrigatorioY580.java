package br.gov.tordetra.sped.irpjpva.validador.regras.obrigatoriedade;

/**
 * Mandatory only when field IND_DOA_ELEIT is "S".
 */
public class RegraRegistroObrigatorioY580 extends RegraRegistroObrigatorioSeIndicadorIgualSim{

	@Override
	public String getNomeCampo() {
		return "IND_DOA_ELEIT";
	}
}
