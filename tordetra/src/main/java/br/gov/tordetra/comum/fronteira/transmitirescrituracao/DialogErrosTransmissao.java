/*
 * Dialog that lists the validation errors and warnings returned by the server in a table with
 * wrapping descriptions. The constructor sets the texts, takes the cancel button out of the
 * footer, wraps TableModelErroTransmissao in a TableSorter tied to the table header, and places
 * the scrolled table in the central panel. The nested renderer resizes each row to fit its wrapped
 * description.
 */
package br.gov.tordetra.comum.fronteira.transmitirescrituracao;

import java.awt.Color;
import java.awt.Component;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.ListSelectionModel;
import javax.swing.table.TableCellRenderer;

import br.gov.tordetra.comum.dominio.transferobject.transmissao.v1.ErroValidacaoServer;
import br.gov.tordetra.comum.swing.dialogs.padrao.synth.JDialogPadrao;
import br.gov.tordetra.comum.swing.tabela.TableSorter;

/** Diálogo com os erros e avisos que o servidor devolveu na transmissão; só o botão OK fecha. */
public class DialogErrosTransmissao extends JDialogPadrao {

	private static final long serialVersionUID = 1L;

	static final String TITULO = "Erros e Avisos de Transmissão";
	static final String AJUDA = "Erros e avisos gerados na transmissão da escrituração do contribuinte.";

	private static final Color COR_BORDA = new Color(218, 138, 54, 200);

	public DialogErrosTransmissao(Frame janelaPai, boolean modal, List<ErroValidacaoServer> erros) {
		super(janelaPai, modal);
		setTextos(TITULO, AJUDA);
		getPnlRodape().remove(getPnlRodape().getBtnCancelar());

		TableSorter sorter = new TableSorter(new TableModelErroTransmissao(erros));
		JTable tabela = new JTable(sorter);
		// The sorter needs the header of the table that already displays it, so this link can only
		// be made after the JTable exists.
		sorter.setTableHeader(tabela.getTableHeader());
		tabela.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		tabela.getTableHeader().setReorderingAllowed(false);
		// Column 0 holds only the code, so it is kept narrow (80 px, at most 120); column 1 gets
		// most of the 900-px window width.
		tabela.getColumnModel().getColumn(0).setPreferredWidth(80);
		tabela.getColumnModel().getColumn(0).setMaxWidth(120);
		tabela.getColumnModel().getColumn(1).setPreferredWidth(780);
		// Descriptions can be long, so column 1 uses the wrapping renderer instead of the default
		// single-line one.
		tabela.getColumnModel().getColumn(1).setCellRenderer(new RenderizadorTextoQuebrado());

		JScrollPane rolagem = new JScrollPane(tabela);
		rolagem.setBorder(BorderFactory.createLineBorder(COR_BORDA, 1));
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.weightx = 1.0;
		gbc.weighty = 1.0;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.insets = new Insets(5, 10, 10, 10);
		getPnlCentral().add(rolagem, gbc);

		((JPanel) getContentPane()).setBorder(BorderFactory.createLineBorder(COR_BORDA, 3));
		// The size is set before centring because setLocationRelativeTo places the window
		// according to its current size.
		setSize(900, 520);
		setLocationRelativeTo(getParent());
	}

	/** Mostra a descrição em várias linhas, ajustando a altura da linha da tabela ao texto. */
	private static class RenderizadorTextoQuebrado extends JTextArea implements TableCellRenderer {

		private static final long serialVersionUID = 1L;

		RenderizadorTextoQuebrado() {
			setLineWrap(true);
			setWrapStyleWord(true);
		}

		@Override
		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row,
				int column) {
			setText(value == null ? "" : value.toString());
			setBackground(isSelected ? table.getSelectionBackground() : table.getBackground());
			setForeground(isSelected ? table.getSelectionForeground() : table.getForeground());
			setFont(table.getFont());
			// Fixing the width to the column width with a huge height makes the text area wrap at
			// that width, so its preferred height becomes the wrapped height. Example: a
			// description that wraps to three lines of 15 px gives 45, so the row becomes 45 px
			// tall; empty text falls back to the 16-px minimum.
			setSize(table.getColumnModel().getColumn(column).getWidth(), Short.MAX_VALUE);
			int altura = Math.max(16, getPreferredSize().height);
			// setRowHeight triggers a new layout and repaint, which calls this renderer again;
			// changing the height only when it differs stops that from repeating on every render.
			if (table.getRowHeight(row) != altura) {
				table.setRowHeight(row, altura);
			}
			return this;
		}
	}
}
