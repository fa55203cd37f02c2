package br.gov.tordetra.sped.piscofinspva.infra.persistencia.tabelas;

import br.gov.tordetra.atualizartabela.excecao.ExcecaoAtualizarTabela;

/** Carga inicial das tabelas externas no banco "tabelas", na partida do programa. */
public class InicializacaoTabelasExternas {

	private static InicializacaoTabelasExternas singleton;

	private InicializacaoTabelasExternas() {
	}

	public static synchronized InicializacaoTabelasExternas getSingleton() {
		if (singleton == null) {
			singleton = new InicializacaoTabelasExternas();
		}
		return singleton;
	}

	public void iniciarTabelasExternas() throws ExcecaoAtualizarTabela {
		throw new UnsupportedOperationException("TODO");
	}
}
