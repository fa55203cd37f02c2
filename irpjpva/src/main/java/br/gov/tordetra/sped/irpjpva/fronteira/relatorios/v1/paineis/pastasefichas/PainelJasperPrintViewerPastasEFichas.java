/*
 * Swing panel that shows a filled JasperPrint and gives callers access to the inherited toolbar
 * and its save and print buttons. The two btn*ActionListener methods attach a caller's mouse and
 * key handlers to one of these buttons and then enable it.
 */
package br.gov.tordetra.sped.irpjpva.fronteira.relatorios.v1.paineis.pastasefichas;

import br.gov.tordetra.comum.relatorio.IRelatorio;

import java.awt.event.ActionListener;
import java.awt.event.KeyListener;

import javax.swing.JButton;
import javax.swing.JPanel;

import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.swing.PainelJasperPrintViewer2;

public class PainelJasperPrintViewerPastasEFichas extends PainelJasperPrintViewer2 {

	private static final long serialVersionUID = 1L;

	public PainelJasperPrintViewerPastasEFichas(IRelatorio relatorio) {
		super(relatorio);
	}

	public PainelJasperPrintViewerPastasEFichas() {
		super();
	}

	public PainelJasperPrintViewerPastasEFichas(JasperPrint jasperPrint) {
		super(jasperPrint);
	}

	public JPanel obterToolBar() {
		return this.tlbToolBar;
	}

	public JButton getSaveButton() {
		return tlbToolBar.getBtnSave();
	}

	public JButton getPrintButton() {
		return tlbToolBar.getBtnPrint();
	}

	/**
	 * Adds the listeners before enabling the button, so it never becomes clickable without the
	 * caller's handler attached. Each call adds another pair of listeners and does not replace
	 * earlier ones.
	 */
	public void btnSaveActionListener(ActionListener acaoMouse, KeyListener acaoTecla) {
		getSaveButton().addActionListener(acaoMouse);
		getSaveButton().addKeyListener(acaoTecla);
		getSaveButton().setEnabled(true);
	}

	public void btnPrintActionListener(ActionListener acaoMouse, KeyListener acaoTecla) {
		getPrintButton().addActionListener(acaoMouse);
		getPrintButton().addKeyListener(acaoTecla);
		getPrintButton().setEnabled(true);
	}

}
