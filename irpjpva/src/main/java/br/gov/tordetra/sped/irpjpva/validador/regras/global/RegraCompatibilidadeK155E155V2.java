/*
 * V2 variant of the E155/K155 check with the additional condition on, naming K915 as the
 * justification register sent to the query.
 */
package br.gov.tordetra.sped.irpjpva.validador.regras.global;

public class RegraCompatibilidadeK155E155V2 extends RegraCompatibilidadeK155K355E155E355V2 {

	public RegraCompatibilidadeK155E155V2() {
		super("E155", "K155", true);
	}
	
	@Override
	public String getNomeRegra() {
		return "REGRA_COMPATIBILIDADE_K155_E155";
	}

	@Override
	protected String getRegJustificativa() {
		return "K915";
	}

}
