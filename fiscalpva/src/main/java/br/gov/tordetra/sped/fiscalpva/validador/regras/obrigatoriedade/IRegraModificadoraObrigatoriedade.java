/*
 * Declares a contract that also extends IModificadorObrigatoriedade.
 */
package br.gov.tordetra.sped.fiscalpva.validador.regras.obrigatoriedade;

import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.validador.controles.IModificadorObrigatoriedade;
import br.gov.tordetra.vepxml.validador.controles.ModificadorObrigatoriedade;

public interface IRegraModificadoraObrigatoriedade extends IModificadorObrigatoriedade {
	
	/**
	 * Tells whether the rule applies to the given Registro.
	 */
	public boolean regraSeAplica(Registro reg);

	public ModificadorObrigatoriedade getModificadorObrigatoriedade();
	
}
