/*
 * Runs the table-update flow of a shared library from the platform's main window, building a modal
 * selection dialog and a modal transfer monitor on each call. One overload lets the library choose
 * the tables and turns its failure into a connection error. The other takes a given list and sets
 * custom dialog texts.
 */
package br.gov.tordetra.sped.fiscalpva.nucleo.controle.atualizartabela;

import br.gov.tordetra.atualizartabela.excecao.ExcecaoAtualizarTabela;
import br.gov.tordetra.atualizartabela.fachada.SistemaTabelas;
import br.gov.tordetra.atualizartabela.fronteira.atualizartabela.DialogAtualizarTabela;
import br.gov.tordetra.atualizartabela.fronteira.atualizartabela.DialogAtualizarTabelaMonitorTransferencia;
import br.gov.tordetra.atualizartabela.xmlbind.sistema.Tabela;
import br.gov.tordetra.comum.progresso.excecao.ExcecaoProcessoCanceladoOuFechado;
import br.gov.tordetra.comum.swing.exibirmensagem.ExibirMensagem;
import br.gov.tordetra.sped.fiscalpva.dominio.excecao.ExcecaoConexao;
import br.gov.tordetra.sped.fiscalpva.dominio.mensagem.MensagensSistema;

import java.util.List;

import serpro.ppgd.infraestrutura.PlataformaPPGD;

public class ControleAtualizarTabela {

	private static ControleAtualizarTabela singleton;

	/**
	 * Lazily creates the single instance under the class lock, so concurrent first calls build it
	 * only once; the message window's parent is set only during that first call.
	 */
	public static synchronized ControleAtualizarTabela getSingleton() {
		if (singleton == null) {
			// Globalizar o JDialog
			ExibirMensagem.obterUnicaInstancia().atribuirJanelaPrincipal(PlataformaPPGD.getPlataforma().getJanelaPrincipal());

			singleton = new ControleAtualizarTabela();
		}
		return singleton;
	}

	public void atualizarTabelas() throws ExcecaoAtualizarTabela, ExcecaoProcessoCanceladoOuFechado, ExcecaoConexao {
		DialogAtualizarTabela dialog = new DialogAtualizarTabela(PlataformaPPGD.getPlataforma().getJanelaPrincipal(), true);

		DialogAtualizarTabelaMonitorTransferencia monitor = new DialogAtualizarTabelaMonitorTransferencia(PlataformaPPGD.getPlataforma()
		        .getJanelaPrincipal(), true);

		try {
			SistemaTabelas.atualizarTabelas(dialog, monitor);
		} catch (ExcecaoAtualizarTabela e) {
			// Every ExcecaoAtualizarTabela from the library leaves as ExcecaoConexao with the
			// time-out message, whatever its cause; the original exception is not passed on.
			throw new ExcecaoConexao(MensagensSistema.MSG_TIME_OUT_OBTER_TABELAS.getMensagem());
		}
	}

	public void atualizarTabelas(List<Tabela> tabelasAtualizar) throws ExcecaoAtualizarTabela, ExcecaoProcessoCanceladoOuFechado {
		DialogAtualizarTabela dialog = new DialogAtualizarTabela(PlataformaPPGD.getPlataforma().getJanelaPrincipal(), true);

		DialogAtualizarTabelaMonitorTransferencia monitor = new DialogAtualizarTabelaMonitorTransferencia(PlataformaPPGD.getPlataforma()
		        .getJanelaPrincipal(), true);

		// Unlike the other overload, the dialog gets its title and a text saying mandatory tables
		// are preselected, and library exceptions propagate unchanged.
		dialog.setTextos("Atualizar Tabelas",
		        "Abaixo são listadas as tabelas desatualizadas. As obrigatórias à\u00a0 validação estão selecionadas. Caso deseje atualizar as outras, selecione-as.");

		SistemaTabelas.atualizarTabelas(dialog, monitor, tabelasAtualizar);
	}
}
