/*
 * Base for rules that adjust field and child-record requirements for each record read.
 */
package br.gov.tordetra.sped.fiscalpva.validador.regras.obrigatoriedade;

import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.validador.controles.IGerenteObrigatoriedade;
import br.gov.tordetra.vepxml.validador.controles.ModificadorObrigatoriedade;
import br.gov.tordetra.vepxml.validador.validadores.registro.ValidadorAbstrato;

import com.google.inject.Inject;

public abstract class RegraModificadoraObrigatoriedade extends ValidadorAbstrato
implements IRegraModificadoraObrigatoriedade {

	@Inject
	protected IGerenteObrigatoriedade gerenteObrigatoriedade;
	
	/**
	 * Asks the subclass whether it applies and fetches its modifier only if so. It always notifies
	 * the manager, passing null when the rule does not apply or the subclass returns none.
	 */
	public void registroLido(Registro registro) {
		ModificadorObrigatoriedade obrigatoriedade = null;
		if(regraSeAplica(registro)) {
			obrigatoriedade = getModificadorObrigatoriedade();
		}
		 gerenteObrigatoriedade.atualizarObrigatoriedadeRegistro(obrigatoriedade, registro);
	}
}
