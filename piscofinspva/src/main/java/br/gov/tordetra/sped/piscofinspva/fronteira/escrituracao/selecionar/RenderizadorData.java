/*
 * Table cell renderer that centres its text and shows Date values as day/month/year; other values
 * go through toString, and null becomes empty text rather than "null".
 */
package br.gov.tordetra.sped.piscofinspva.fronteira.escrituracao.selecionar;

import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;

/** Células de data no formato dd/MM/yyyy, centralizadas. */
public class RenderizadorData extends DefaultTableCellRenderer {

	private static final long serialVersionUID = 1L;

	public RenderizadorData() {
		setHorizontalAlignment(SwingConstants.CENTER);
	}

	@Override
	protected void setValue(Object value) {
		// A new SimpleDateFormat is built on each call, so no formatter instance is shared between
		// cells.
		setText(value instanceof Date ? new SimpleDateFormat("dd/MM/yyyy").format((Date) value)
				: (value == null ? "" : value.toString()));
	}
}
