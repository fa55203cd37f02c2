package br.gov.tordetra.sped.contabil.pva.fronteira.controle.escrituracao.criar;

import br.gov.tordetra.sped.contabil.pva.fronteira.interacaousuario.InteracaoExcluirEscrituracao;
import br.gov.tordetra.sped.contabilpva.nucleo.controle.criarescrituracao.IInteracaoCriarEscrituracao;

/**
 * Classe para a interface com o usuário na ação de criar a escrituração. Apenas sobrescreve a classe pai
 * pois a solicitação de confirmação para o usuário é a mesma. 
 * @see br.gov.tordetra.sped.contabil.pva.fronteira.interacaousuario.InteracaoExcluirEscrituracao
 */
public class InteracaoCriarEscrituracao extends InteracaoExcluirEscrituracao implements IInteracaoCriarEscrituracao {
    
    /**
     * Lazily created on first call; synchronized so concurrent callers never create two instances.
     */
    private static InteracaoCriarEscrituracao singleton;
    
    public static synchronized InteracaoCriarEscrituracao getSingleton() {
        if (singleton == null) {
            singleton = new InteracaoCriarEscrituracao();
        }
        return singleton;
    }
}
