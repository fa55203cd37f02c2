package br.gov.tordetra.sped.irpjpva.fronteira.controle.escrituracao.criar;

import br.gov.tordetra.comum.nucleo.controle.escrituracao.criar.IInteracaoCriarEscrituracao;
import br.gov.tordetra.sped.irpjpva.fronteira.interacaousuario.InteracaoExcluirEscrituracao;

/**
 * 
 *         Classe que possui a implementação da interação de excluir 
 *         Escrituração nas telas de criar escrituração.
 * 
 */
public class InteracaoCriarEscrituracao extends InteracaoExcluirEscrituracao
		implements IInteracaoCriarEscrituracao {

	private static InteracaoCriarEscrituracao singleton = null;

	/**
	 * Lazily creates one shared instance; synchronized so two threads calling at once never build
	 * two instances. There is no reset, so the first instance lives for the whole run.
	 */
	public static synchronized InteracaoCriarEscrituracao getSingleton() {
		if (singleton == null) {
			singleton = new InteracaoCriarEscrituracao();
		}
		return singleton;
	}

}
