package br.gov.tordetra.sped.piscofinspva.edicao.escrituracao.arvore;

import br.gov.tordetra.vepxml.edicao.view.arvore.ArvoreEdicao;

/** A árvore de registros da escrituração em edição. */
public class ArvoreEdicaoEscrituracao {

	private static ArvoreEdicaoEscrituracao singleton;

	private ArvoreEdicao arvore;

	private ArvoreEdicaoEscrituracao() {
	}

	/**
	 * Synchronized so that concurrent first calls create only one instance. The tree itself is set
	 * and read without locking.
	 */
	public static synchronized ArvoreEdicaoEscrituracao getSingleton() {
		if (singleton == null) {
			singleton = new ArvoreEdicaoEscrituracao();
		}
		return singleton;
	}

	/** null enquanto nenhuma escrituração foi aberta. */
	public ArvoreEdicao getArvore() {
		return arvore;
	}

	public void setArvore(ArvoreEdicao arvore) {
		this.arvore = arvore;
	}
}
