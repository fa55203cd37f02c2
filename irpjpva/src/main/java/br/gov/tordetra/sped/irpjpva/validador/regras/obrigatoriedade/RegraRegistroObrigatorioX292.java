/*
 * Supplies IND_OP_EXT as the field name through the superclass getNomeCampo hook.
 */
package br.gov.tordetra.sped.irpjpva.validador.regras.obrigatoriedade;

public class RegraRegistroObrigatorioX292 extends RegraRegistroObrigatorioSeIndicadorIgualSim {

	@Override
	public String getNomeCampo() {
		return "IND_OP_EXT";
	}

}
