/*
 * Supplies IND_E_COM_TI as the field name through the superclass getNomeCampo hook.
 */
package br.gov.tordetra.sped.irpjpva.validador.regras.obrigatoriedade;

public class RegraRegistroObrigatorioX400X410 extends RegraRegistroObrigatorioSeIndicadorIgualSim {

	@Override
	public String getNomeCampo() {
		return "IND_E_COM_TI";
	}

}
