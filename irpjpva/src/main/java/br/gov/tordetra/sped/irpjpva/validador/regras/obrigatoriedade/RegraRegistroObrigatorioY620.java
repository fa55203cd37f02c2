package br.gov.tordetra.sped.irpjpva.validador.regras.obrigatoriedade;

/**
 * Y620. Regra: O registro só deve ser preenchido se o campo IND_PART_COLIG for
 * Sim(‘S’)
 */
public class RegraRegistroObrigatorioY620 extends RegraRegistroObrigatorioSeIndicadorIgualSim {

	/**
	 * The parent class uses this field name to decide whether the indicator equals 'S'.
	 */
	@Override
	public String getNomeCampo() {
		return "IND_PART_COLIG";
	}

}
