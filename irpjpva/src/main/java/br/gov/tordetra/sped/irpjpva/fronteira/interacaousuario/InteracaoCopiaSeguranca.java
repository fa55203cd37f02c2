/*
 * Backup interaction that keeps the inherited deletion event handling and adds atualizarArvore,
 * which inserts an escrituracao into the tree model held by ControleFronteira.
 */
package br.gov.tordetra.sped.irpjpva.fronteira.interacaousuario;

import br.gov.tordetra.sped.irpjpva.dominio.entidade.Escrituracao;
import br.gov.tordetra.sped.irpjpva.fronteira.controle.ControleFronteira;
import br.gov.tordetra.sped.irpjpva.nucleo.controle.copiaseguranca.escrituracao.IInteracaoCopiaDeSeguranca;

public class InteracaoCopiaSeguranca extends InteracaoExcluirEscrituracao implements IInteracaoCopiaDeSeguranca {
	
	private static InteracaoCopiaSeguranca singleton;
	
	/**
	 * Keeps its own static field, separate from the parent's, so this getter and the parent's
	 * return different objects.
	 */
	public static synchronized InteracaoCopiaSeguranca getSingleton() {
		if (singleton == null)
			singleton = new InteracaoCopiaSeguranca();
		return singleton;
	}
	
	public void atualizarArvore(Escrituracao escrituracao) {
		ControleFronteira.getSingleton().getArvoreEscrituracoesModel().incluirEntidadeDeArquivoImportado(escrituracao);
	}

}
