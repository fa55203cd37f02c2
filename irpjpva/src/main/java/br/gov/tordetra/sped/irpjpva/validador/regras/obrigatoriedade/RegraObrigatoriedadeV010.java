/*
 * Overrides getNomeCampo to give the superclass the field name IND_DEREX.
 */
package br.gov.tordetra.sped.irpjpva.validador.regras.obrigatoriedade;

public class RegraObrigatoriedadeV010 extends RegraRegistroObrigatorioSeIndicadorIgualSim {
	
	@Override
	public String getNomeCampo() {
		return "IND_DEREX";
	}


	
}
