package br.gov.tordetra.comum.swing.util;

import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;

/** Utilidades de Swing. */
public final class UtilSwing {

	private UtilSwing() {
	}

	/** Renderizador de célula com o texto alinhado à direita (valores). */
	public static DefaultTableCellRenderer getTextoAlinhadoDireitaRenderer() {
		// A new renderer on every call, so changing one column's renderer never affects another.
		DefaultTableCellRenderer renderer = new DefaultTableCellRenderer();
		renderer.setHorizontalAlignment(SwingConstants.RIGHT);
		return renderer;
	}
}
