/*
 * Callback contract for a table transfer: it receives the table list, progress and per-table
 * success or error, and a completion signal. It is also polled through foiCanceladoOuFechado so
 * the transfer can stop early.
 */
package br.gov.tordetra.atualizartabela.fronteira.atualizartabela;

import br.gov.tordetra.atualizartabela.xmlbind.sistema.Tabela;

import java.util.List;

/** Acompanha a transferência das tabelas do servidor. */
public interface IMonitorTransferenciaTabela {

	void setTitulo(String titulo);

	void setTituloAcao(String titulo);

	void setTabelasTransferir(List<Tabela> tabelas);

	List<Tabela> getTabelasTransferir();

	void setProgresso(Object objetoProcessado, int progresso);

	void setTransferenciaConcluidaComSucesso(Tabela tabela);

	void setErroTransferenciaTabela(Tabela tabela, String msgErro);

	void transferenciaConcluida();

	boolean foiCanceladoOuFechado();

	void exibir();

	void fechar();
}
