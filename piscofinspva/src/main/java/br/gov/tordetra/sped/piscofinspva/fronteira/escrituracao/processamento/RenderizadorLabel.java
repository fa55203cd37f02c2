package br.gov.tordetra.sped.piscofinspva.fronteira.escrituracao.processamento;

import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

/** Mostra na célula o próprio JLabel do modelo (o ícone do resultado); outro valor vai como texto. */
public class RenderizadorLabel extends DefaultTableCellRenderer {

	private static final long serialVersionUID = 1L;

	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
			int row, int column) {
		if (value instanceof JLabel) {
			JLabel label = (JLabel) value;
			label.setHorizontalAlignment(JLabel.CENTER);
			// The label must be opaque for the background to be painted. Otherwise the selection
			// color would not show behind the icon.
			label.setOpaque(true);
			// Copies the table's own colors so the icon cell matches the text cells around it.
			label.setBackground(isSelected ? table.getSelectionBackground() : table.getBackground());
			return label;
		}
		return super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
	}
}
