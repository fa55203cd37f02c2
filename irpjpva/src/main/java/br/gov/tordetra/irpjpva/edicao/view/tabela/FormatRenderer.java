/*
 * Formats numeric table cells in Brazilian style with exactly two decimals; other values go to the
 * default renderer, and the constructor copies the table's font.
 */
package br.gov.tordetra.irpjpva.edicao.view.tabela;

import java.math.BigDecimal;
import java.text.NumberFormat;
import java.util.Locale;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

/** Renderizador das células de valor: números no formato brasileiro com duas casas decimais. */
public class FormatRenderer extends DefaultTableCellRenderer {

	private static final long serialVersionUID = 1L;

	private final JTable tabela;

	public FormatRenderer(JTable tabela) {
		this.tabela = tabela;
		setFont(tabela.getFont());
	}

	@Override
	protected void setValue(Object valor) {
		if (valor instanceof Number) {
			// A new format is built on each call, so concurrent renderers share no formatter
			// state.
			NumberFormat formato = NumberFormat.getNumberInstance(new Locale("pt", "BR"));
			formato.setMinimumFractionDigits(2);
			formato.setMaximumFractionDigits(2);
			// BigDecimal is formatted directly, which keeps its precision; other numbers go
			// through double, e.g. 1234.5 gives "1.234,50".
			setText(formato.format(valor instanceof BigDecimal ? valor : ((Number) valor).doubleValue()));
		} else {
			super.setValue(valor);
		}
	}

	public JTable getTabela() {
		return tabela;
	}
}
