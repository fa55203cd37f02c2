/*
 * Configures the shared K-versus-E check for E355 and K355 with the additional query condition
 * off, so an empty string is passed.
 */
package br.gov.tordetra.sped.irpjpva.validador.regras.global;

public class RegraCompatibilidadeK355E355 extends RegraCompatibilidadeK155K355E155E355 {

	public RegraCompatibilidadeK355E355() {
		super("E355", "K355", false);
	}
	
	@Override
	public String getNomeRegra() {
		return "REGRA_COMPATIBILIDADE_K355_E355";
	}

}
