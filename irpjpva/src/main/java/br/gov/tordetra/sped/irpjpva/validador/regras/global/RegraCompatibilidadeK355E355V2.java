/*
 * V2 variant of the E355/K355 check with the additional condition off, naming K935 as the
 * justification register sent to the query.
 */
package br.gov.tordetra.sped.irpjpva.validador.regras.global;

public class RegraCompatibilidadeK355E355V2 extends RegraCompatibilidadeK155K355E155E355V2 {

	public RegraCompatibilidadeK355E355V2() {
		super("E355", "K355", false);
	}
	
	@Override
	public String getNomeRegra() {
		return "REGRA_COMPATIBILIDADE_K355_E355";
	}

	@Override
	protected String getRegJustificativa() {
		return "K935";
	}
	
}
