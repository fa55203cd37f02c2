/*
 * Reacts to the core deletion flow by updating the screen. When deletion is confirmed, the editor
 * open for that escrituração is closed. Once it has been deleted, its node is removed from the
 * tree held by the shared front-end controller. Subclasses reuse this handling.
 */
package br.gov.tordetra.sped.contabil.pva.fronteira.interacaousuario;

import br.gov.tordetra.sped.contabil.pva.fronteira.controle.ControleFronteira;
import br.gov.tordetra.sped.contabilpva.dominio.entidade.Escrituracao;
import br.gov.tordetra.sped.contabilpva.nucleo.controle.escrituracao.excluir.EnumEventosExcluirEscrituracao;
import br.gov.tordetra.sped.contabilpva.nucleo.controle.escrituracao.excluir.IInteracaoExcluirEscrituracao;

/**
 * Implementação de {@link IInteracaoExcluirEscrituracao} para responder aos requisitos da camada
 * de interação com o usuário do pacote {@link br.gov.tordetra.sped.contabilpva.nucleo.controle.escrituracao.excluir}.
 * 
 */
public class InteracaoExcluirEscrituracao extends InteracaoUsuario implements IInteracaoExcluirEscrituracao {

	private static InteracaoExcluirEscrituracao singleton;

	public static synchronized InteracaoExcluirEscrituracao getSingleton(){
		if (singleton == null){
			singleton = new InteracaoExcluirEscrituracao();
		}
		
		return singleton;		
	}
	
	@Override
	public void ocorreuUmEvento(Enum codigoEvento, Object ... parametros) {
		// The first parameter is cast to an escrituração before the event code is checked, so
		// every event must pass one. An empty parameter array fails here.
		Escrituracao escrituracao = (Escrituracao) parametros[0];

		if (codigoEvento == EnumEventosExcluirEscrituracao.EVENTO_EXCLUSAO_CONFIRMADA){
			ControleFronteira.getSingleton().fecharEditorDeArquivoImportado(escrituracao);
		} else if(codigoEvento == EnumEventosExcluirEscrituracao.EVENTO_ESCRITURACAO_EXCLUIDA){
			ControleFronteira.getSingleton().getArvoreEscrituracoesModel().removerEntidadeDeArquivoImportado(escrituracao);
		}
	}
}
