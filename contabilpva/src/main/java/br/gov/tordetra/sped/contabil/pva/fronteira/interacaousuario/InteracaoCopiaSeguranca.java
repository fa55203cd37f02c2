/*
 * Adapts backup events from the core layer to the screen. An escrituração passed to
 * atualizarArvore is added as a new node to the escrituração tree held by the shared front-end
 * controller. Deletion events are handled by the inherited event method.
 */
package br.gov.tordetra.sped.contabil.pva.fronteira.interacaousuario;

import br.gov.tordetra.sped.contabil.pva.fronteira.controle.ControleFronteira;
import br.gov.tordetra.sped.contabilpva.dominio.entidade.Escrituracao;
import br.gov.tordetra.sped.contabilpva.nucleo.controle.copiaseguranca.escrituracao.IInteracaoCopiaDeSeguranca;

/**
 * Implementação de {@link IInteracaoCopiaDeSeguranca} para responder aos requisitos da camada
 * de interação com o usuário do pacote {@link br.gov.tordetra.sped.contabilpva.nucleo.controle.copiaseguranca.escrituracao}.
 * 
 */
public class InteracaoCopiaSeguranca extends InteracaoExcluirEscrituracao implements IInteracaoCopiaDeSeguranca {

	private static InteracaoCopiaSeguranca singleton;
	
	public static synchronized InteracaoCopiaSeguranca getSingleton(){
		if (singleton == null){
			singleton = new InteracaoCopiaSeguranca();
		}
		
		return singleton;
	}
	
	/**
	 * Always adds and never updates, so the tree gains a node for the escrituração passed in.
	 */
	public void atualizarArvore(Escrituracao escrituracao) {
		ControleFronteira.getSingleton().getArvoreEscrituracoesModel().incluirEntidadeDeArquivoImportado(escrituracao);
	}
}
