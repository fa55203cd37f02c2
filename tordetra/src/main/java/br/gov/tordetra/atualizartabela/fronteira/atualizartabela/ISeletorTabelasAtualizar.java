package br.gov.tordetra.atualizartabela.fronteira.atualizartabela;

import br.gov.tordetra.atualizartabela.xmlbind.sistema.Pacote;
import br.gov.tordetra.atualizartabela.xmlbind.sistema.Tabela;

import java.util.List;

/** Quem escolhe, entre as tabelas desatualizadas, as que serão atualizadas. */
public interface ISeletorTabelasAtualizar {

	void setPacotesComTabelasAtualizar(List<Pacote> pacotes);

	/**
	 * A null or empty result means nothing is transferred.
	 */
	List<Tabela> getTabelasSelecionadasParaAtualizar();

	void naoHaTabelasDesatualizadas();

	void tabelasAtualizadas();
}
