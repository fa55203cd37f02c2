/*
 * Overrides getNomeCampo to give the superclass the field name IND_PAIS_A_PAIS.
 */
package br.gov.tordetra.sped.irpjpva.validador.regras.obrigatoriedade;

public class RegraObrigatoriedadeW100 extends RegraRegistroObrigatorioSeIndicadorIgualSim {
	
	@Override
	public String getNomeCampo() {
		return "IND_PAIS_A_PAIS";
	}


	
}
