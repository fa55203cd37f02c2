package br.gov.tordetra.sped.irpjpva.validador.regras.obrigatoriedade;

/**
 * Y630. Regra: O registro só deve ser preenchido se o campo IND_ADM_FUN_CLU
 * for Sim(‘S’)
 */
public class RegraRegistroObrigatorioY630 extends RegraRegistroObrigatorioSeIndicadorIgualSim {

	/**
	 * The parent class uses this field name to decide whether the indicator equals 'S'.
	 */
	@Override
	public String getNomeCampo() {
		return "IND_ADM_FUN_CLU";
	}

}
