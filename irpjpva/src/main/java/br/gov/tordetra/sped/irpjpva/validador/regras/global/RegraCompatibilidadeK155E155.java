/*
 * Configures the shared K-versus-E check for E155 and K155 with the additional query condition
 * switched on.
 */
package br.gov.tordetra.sped.irpjpva.validador.regras.global;

public class RegraCompatibilidadeK155E155 extends RegraCompatibilidadeK155K355E155E355 {

	public RegraCompatibilidadeK155E155() {
		super("E155", "K155", true);
	}
	
	@Override
	public String getNomeRegra() {
		return "REGRA_COMPATIBILIDADE_K155_E155";
	}

}
