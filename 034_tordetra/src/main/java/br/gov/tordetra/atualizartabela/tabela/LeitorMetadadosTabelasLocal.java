package br.gov.tordetra.atualizartabela.tabela;

import br.gov.tordetra.atualizartabela.excecao.ExcecaoConsultarVersao;
import br.gov.tordetra.atualizartabela.excecao.ExcecaoLerMetadadosTabelas;

/** Metadados (versões) das tabelas presentes na pasta local. */
public class LeitorMetadadosTabelasLocal {

	private static LeitorMetadadosTabelasLocal unicaInstancia;

	private LeitorMetadadosTabelasLocal() {
	}

	public static synchronized LeitorMetadadosTabelasLocal obterMetadadosLocal() {
		if (unicaInstancia == null) {
			unicaInstancia = new LeitorMetadadosTabelasLocal();
		}
		return unicaInstancia;
	}

	/** Acerta os metadados locais com as versões das tabelas no servidor. */
	public void sincronizarMetadadosLocal() throws ExcecaoConsultarVersao, ExcecaoLerMetadadosTabelas {
		throw new UnsupportedOperationException("TODO");
	}
}
