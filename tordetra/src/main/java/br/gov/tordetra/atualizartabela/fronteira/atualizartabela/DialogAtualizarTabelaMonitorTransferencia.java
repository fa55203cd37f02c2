/*
 * Shows each table's transfer status and an overall progress bar while a worker thread reports
 * through IMonitorTransferenciaTabela. Screen changes go through naTela, which runs them directly
 * on the event thread and queues them with invokeLater from any other thread. The list of tables
 * is shared between threads under its own lock, and each status update finds its row by the
 * table's index in that list. So setTabelasTransferir must come before any progress or status
 * call. Three volatile flags carry cancellation, errors and completion between the threads, and
 * exibir resets them.
 */
package br.gov.tordetra.atualizartabela.fronteira.atualizartabela;

import br.gov.tordetra.atualizartabela.xmlbind.sistema.Tabela;
import br.gov.tordetra.comum.swing.dialogs.padrao.JDialogPadrao;

import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JFrame;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.table.DefaultTableModel;

/**
 * Diálogo que acompanha a transferência das tabelas: a situação de cada tabela e uma barra de
 * progresso. A transferência corre na linha de execução de quem chama; as atualizações da tela vão
 * para a linha de eventos. Cancelar (ou fechar a janela) marca o processo como cancelado. Ao fim,
 * o diálogo se fecha sozinho, ou, havendo erros, fica aberto com eles até o usuário fechá-lo.
 */
public class DialogAtualizarTabelaMonitorTransferencia extends JDialogPadrao implements IMonitorTransferenciaTabela {

	private static final long serialVersionUID = 1L;

	/**
	 * Index of the status column; column 0 holds the table description, or the type code when
	 * there is none.
	 */
	private static final int COLUNA_SITUACAO = 1;

	private final DefaultTableModel modelo = new DefaultTableModel(new Object[] { "Tabela", "Situação" }, 0) {

		private static final long serialVersionUID = 1L;

		@Override
		public boolean isCellEditable(int linha, int coluna) {
			return false;
		}
	};

	private final JProgressBar barraProgresso = new JProgressBar(0, 100);

	private final List<Tabela> tabelasTransferir = new ArrayList<Tabela>();

	/**
	 * Set on the event thread by Cancel or by closing the window, and polled by the worker through
	 * foiCanceladoOuFechado. Volatile makes the write visible without locking.
	 */
	private volatile boolean canceladoOuFechado;

	private volatile boolean houveErro;

	/**
	 * Once this is set, Cancel or a window close only closes the dialog and no longer counts as a
	 * cancellation.
	 */
	private volatile boolean concluida;

	public DialogAtualizarTabelaMonitorTransferencia(JFrame janelaPai, boolean modal) {
		super(janelaPai, modal);
		setTextos("Atualizar Tabelas", "Transferindo as tabelas do servidor de tabelas.");
		GridBagConstraints posicaoTabela = new GridBagConstraints();
		posicaoTabela.gridy = 0;
		posicaoTabela.fill = GridBagConstraints.BOTH;
		posicaoTabela.weightx = 1.0;
		posicaoTabela.weighty = 1.0;
		JTable tabela = new JTable(modelo);
		tabela.setName("tblTransferencia");
		getPnlCentral().add(new JScrollPane(tabela), posicaoTabela);
		GridBagConstraints posicaoBarra = new GridBagConstraints();
		posicaoBarra.gridy = 1;
		posicaoBarra.fill = GridBagConstraints.HORIZONTAL;
		posicaoBarra.weightx = 1.0;
		posicaoBarra.insets = new Insets(5, 0, 0, 0);
		barraProgresso.setStringPainted(true);
		getPnlCentral().add(barraProgresso, posicaoBarra);
		// The OK button is relabelled Fechar and stays disabled until transferenciaConcluida
		// finishes with errors.
		getPnlRodape().getBtnOk().setText("Fechar");
		getPnlRodape().getBtnOk().setEnabled(false);
		addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosing(WindowEvent e) {
				if (!concluida) {
					canceladoOuFechado = true;
				}
			}
		});
		setLocationRelativeTo(janelaPai);
	}

	private static void naTela(Runnable acao) {
		if (SwingUtilities.isEventDispatchThread()) {
			acao.run();
		} else {
			// invokeLater returns at once, so a queued update may run after the caller has moved
			// on. The lambdas use only values computed beforehand on the caller's thread.
			SwingUtilities.invokeLater(acao);
		}
	}

	@Override
	public void setTitulo(String titulo) {
		naTela(() -> {
			setTitle(titulo);
			getPnlAjuda().setTitulo(titulo);
		});
	}

	@Override
	public void setTituloAcao(String titulo) {
		naTela(() -> getPnlAjuda().setTextoAjuda(titulo));
	}

	@Override
	public void setTabelasTransferir(List<Tabela> tabelas) {
		synchronized (tabelasTransferir) {
			tabelasTransferir.clear();
			if (tabelas != null) {
				tabelasTransferir.addAll(tabelas);
			}
		}
		// Takes a copy under the lock before queuing, so the event-thread loop never iterates the
		// shared list while the worker replaces it.
		List<Tabela> copia = getTabelasTransferir();
		naTela(() -> {
			modelo.setRowCount(0);
			for (Tabela tabela : copia) {
				modelo.addRow(new Object[] { tabela.getDesc() != null ? tabela.getDesc() : tabela.getCodTipo(), "Aguardando" });
			}
		});
	}

	@Override
	public List<Tabela> getTabelasTransferir() {
		synchronized (tabelasTransferir) {
			return new ArrayList<Tabela>(tabelasTransferir);
		}
	}

	/** A tabela em transferência ("Transferindo") e o progresso geral (0 a 100). */
	@Override
	public void setProgresso(Object objetoProcessado, int progresso) {
		// The row is looked up on the calling thread. Anything that is not a Tabela, or a table
		// not in the list, gives -1, and then only the bar moves.
		int linha = objetoProcessado instanceof Tabela ? linhaDa((Tabela) objetoProcessado) : -1;
		naTela(() -> {
			barraProgresso.setValue(progresso);
			if (linha >= 0) {
				modelo.setValueAt("Transferindo", linha, COLUNA_SITUACAO);
			}
		});
	}

	@Override
	public void setTransferenciaConcluidaComSucesso(Tabela tabela) {
		situacao(tabela, "Concluída");
	}

	@Override
	public void setErroTransferenciaTabela(Tabela tabela, String msgErro) {
		houveErro = true;
		situacao(tabela, "Erro: " + msgErro);
	}

	private void situacao(Tabela tabela, String situacao) {
		int linha = linhaDa(tabela);
		if (linha >= 0) {
			naTela(() -> modelo.setValueAt(situacao, linha, COLUNA_SITUACAO));
		}
	}

	private int linhaDa(Tabela tabela) {
		synchronized (tabelasTransferir) {
			// Tabela defines no equals, so this matches only the same object passed to
			// setTabelasTransferir. Any other object gives -1, and no row changes.
			return tabelasTransferir.indexOf(tabela);
		}
	}

	/** Sem erros, fecha o diálogo; com erros, deixa-o aberto para o usuário lê-los e fechar. */
	@Override
	public void transferenciaConcluida() {
		concluida = true;
		// After a user cancel, the dialog closes even if errors were reported. Otherwise, with
		// errors, it stays open with Fechar enabled and Cancel disabled.
		if (!houveErro || canceladoOuFechado) {
			fechar();
			return;
		}
		naTela(() -> {
			barraProgresso.setValue(100);
			getPnlAjuda().setTextoAjuda("Transferência concluída com erros: as tabelas com erro não foram atualizadas.");
			getPnlRodape().getBtnOk().setEnabled(true);
			getPnlRodape().getBtnCancelar().setEnabled(false);
		});
	}

	@Override
	public boolean foiCanceladoOuFechado() {
		return canceladoOuFechado;
	}

	/**
	 * Exibe o diálogo sem prender quem transfere: fora da linha de eventos, pela fila de eventos;
	 * nela, como não modal.
	 */
	@Override
	public void exibir() {
		canceladoOuFechado = false;
		houveErro = false;
		concluida = false;
		if (SwingUtilities.isEventDispatchThread()) {
			// On the event thread, a modal setVisible would not return until the dialog closed, so
			// the dialog is made non-modal first. From any other thread, the call is queued and
			// exibir returns immediately.
			setModal(false);
			setVisible(true);
		} else {
			SwingUtilities.invokeLater(() -> setVisible(true));
		}
	}

	@Override
	public void fechar() {
		naTela(() -> {
			setVisible(false);
			dispose();
		});
	}

	@Override
	protected void btnOkClick() {
		fechar();
	}

	@Override
	protected void btnCancelarClick() {
		// Same rule as the window listener: after completion, Cancel only closes.
		if (!concluida) {
			canceladoOuFechado = true;
		}
		fechar();
	}
}
