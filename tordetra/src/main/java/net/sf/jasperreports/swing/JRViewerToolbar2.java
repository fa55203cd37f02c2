package net.sf.jasperreports.swing;

import javax.swing.JButton;

/** Barra do visualizador de relatório (JR 7) que expõe seus botões aos painéis do sistema. */
public class JRViewerToolbar2 extends JRViewerToolbar {

	private static final long serialVersionUID = 1L;

	public JRViewerToolbar2(JRViewerController viewerContext) {
		super(viewerContext);
	}

	/**
	 * Returns the inherited button itself, so callers act on the toolbar's own button.
	 */
	public JButton getBtnReload() {
		return btnReload;
	}

	public JButton getBtnPrint() {
		return btnPrint;
	}

	public JButton getBtnSave() {
		return btnSave;
	}
}
