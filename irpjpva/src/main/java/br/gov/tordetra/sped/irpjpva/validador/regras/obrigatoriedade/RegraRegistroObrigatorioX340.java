/*
 * Supplies IND_PART_EXT as the field name through the superclass getNomeCampo hook.
 */
package br.gov.tordetra.sped.irpjpva.validador.regras.obrigatoriedade;

public class RegraRegistroObrigatorioX340 extends RegraRegistroObrigatorioSeIndicadorIgualSim {

	@Override
	public String getNomeCampo() {
		return "IND_PART_EXT";
	}

}
