/*
 * Shows the outdated tables as rows of a Swing table with an editable check-box column, and
 * collects the rows the user checks. A caller sets optional pre-selections, fills the rows with
 * setPacotesComTabelasAtualizar, then calls getTabelasSelecionadasParaAtualizar. That call shows
 * the dialog and reads the confirmado flag, which the OK and Cancel handlers set. Row i of the
 * model always matches tabelas.get(i), because both are cleared and filled together.
 */
package br.gov.tordetra.atualizartabela.fronteira.atualizartabela;

import br.gov.tordetra.atualizartabela.xmlbind.sistema.Pacote;
import br.gov.tordetra.atualizartabela.xmlbind.sistema.Tabela;
import br.gov.tordetra.comum.swing.dialogs.padrao.JDialogPadrao;

import java.awt.GridBagConstraints;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

/**
 * Diálogo que lista as tabelas desatualizadas (pacote, tabela, versão no servidor) para o usuário
 * escolher as que atualiza. Exibido, modal, ao pedir as tabelas selecionadas; OK confirma a
 * seleção, Cancelar ou fechar não seleciona nada.
 */
public class DialogAtualizarTabela extends JDialogPadrao implements ISeletorTabelasAtualizar {

	private static final long serialVersionUID = 1L;

	private static final int COLUNA_SELECIONADA = 0;

	/**
	 * Column 0 reports Boolean, so JTable draws and edits it as a check box. Every other column is
	 * read-only text.
	 */
	private final DefaultTableModel modelo = new DefaultTableModel(new Object[] { "Atualizar", "Pacote", "Tabela", "Versão" }, 0) {

		private static final long serialVersionUID = 1L;

		@Override
		public Class<?> getColumnClass(int coluna) {
			return coluna == COLUNA_SELECIONADA ? Boolean.class : String.class;
		}

		@Override
		public boolean isCellEditable(int linha, int coluna) {
			return coluna == COLUNA_SELECIONADA;
		}
	};

	/** As tabelas, na ordem das linhas. */
	private final List<Tabela> tabelas = new ArrayList<Tabela>();

	/** As que vêm marcadas; null = todas. */
	private List<Tabela> preSelecionadas;

	/**
	 * Only the OK handler sets this to true. It is reset to false before each display, so closing
	 * the window without a button reads as a cancel.
	 */
	private boolean confirmado;

	public DialogAtualizarTabela(JFrame janelaPai, boolean modal) {
		super(janelaPai, modal);
		setTextos("Atualizar Tabelas",
				"Abaixo são listadas as tabelas desatualizadas. Selecione as que deseja atualizar e clique em OK.");
		GridBagConstraints posicao = new GridBagConstraints();
		posicao.fill = GridBagConstraints.BOTH;
		posicao.weightx = 1.0;
		posicao.weighty = 1.0;
		JTable tabela = new JTable(modelo);
		tabela.setName("tblTabelasAtualizar");
		// Caps the check-box column at 70 pixels so the text columns take the remaining width.
		tabela.getColumnModel().getColumn(COLUNA_SELECIONADA).setMaxWidth(70);
		getPnlCentral().add(new JScrollPane(tabela), posicao);
		setLocationRelativeTo(janelaPai);
	}

	/** As tabelas que vêm marcadas na lista (comparadas por pacote e tipo); null = todas. */
	public void setTabelasPreSelecionadas(List<Tabela> tabelas) {
		this.preSelecionadas = tabelas;
	}

	@Override
	public void setPacotesComTabelasAtualizar(List<Pacote> pacotes) {
		// Clears the list and the model together so a row index stays equal to a list index.
		// Calling this again replaces the rows instead of appending.
		tabelas.clear();
		modelo.setRowCount(0);
		for (Pacote pacote : pacotes) {
			for (Tabela tabela : pacote.getTabelas()) {
				tabelas.add(tabela);
				// Package and table fall back to their codes when the description is null. The
				// version is shown as text, so version 3 appears as "3".
				modelo.addRow(new Object[] { Boolean.valueOf(isPreSelecionada(pacote, tabela)),
						pacote.getDesc() != null ? pacote.getDesc() : pacote.getCod(),
						tabela.getDesc() != null ? tabela.getDesc() : tabela.getCodTipo(), String.valueOf(tabela.getVersao()) });
			}
		}
	}

	/**
	 * Matches by package code and type code rather than by object identity, so distinct Tabela
	 * objects for the same package and type still match. With null pre-selections every row starts
	 * checked; with an empty list, none do.
	 */
	private boolean isPreSelecionada(Pacote pacote, Tabela tabela) {
		if (preSelecionadas == null) {
			return true;
		}
		for (Tabela pre : preSelecionadas) {
			if (pre != null && pre.getPacotePai() != null && pacote.getCod().equals(pre.getPacotePai().getCod())
					&& tabela.getCodTipo() != null && tabela.getCodTipo().equals(pre.getCodTipo())) {
				return true;
			}
		}
		return false;
	}

	/** Exibe o diálogo (modal) e devolve as tabelas marcadas; vazio se cancelado. */
	@Override
	public List<Tabela> getTabelasSelecionadasParaAtualizar() {
		confirmado = false;
		// When the dialog is modal, setVisible blocks until OK or Cancel hides it, so the flag
		// read below already reflects the user's choice.
		setVisible(true);
		List<Tabela> selecionadas = new ArrayList<Tabela>();
		if (confirmado) {
			for (int i = 0; i < tabelas.size(); i++) {
				// Boolean.TRUE.equals treats a null cell as unchecked.
				if (Boolean.TRUE.equals(modelo.getValueAt(i, COLUNA_SELECIONADA))) {
					selecionadas.add(tabelas.get(i));
				}
			}
		}
		return selecionadas;
	}

	@Override
	public void naoHaTabelasDesatualizadas() {
		JOptionPane.showMessageDialog(getOwner(), "As tabelas estão atualizadas.", "Atualizar Tabelas",
				JOptionPane.INFORMATION_MESSAGE);
	}

	@Override
	public void tabelasAtualizadas() {
		JOptionPane.showMessageDialog(getOwner(), "Tabelas atualizadas com sucesso.", "Atualizar Tabelas",
				JOptionPane.INFORMATION_MESSAGE);
	}

	@Override
	protected void btnOkClick() {
		confirmado = true;
		setVisible(false);
		// Disposing frees the window, but the model and the list remain, so the selection can
		// still be read after setVisible returns.
		dispose();
	}

	@Override
	protected void btnCancelarClick() {
		confirmado = false;
		setVisible(false);
		dispose();
	}
}
