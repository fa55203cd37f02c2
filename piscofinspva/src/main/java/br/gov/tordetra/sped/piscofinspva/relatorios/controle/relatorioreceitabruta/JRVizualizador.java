/*
 * Wraps JRViewer to show a filled report with a trimmed toolbar and adds methods for printing,
 * saving and layout that work through the toolbar's buttons. The superclass constructor builds the
 * toolbar through createToolbar, which keeps a reference to it. The constructor then hides the
 * reload button and removes some export formats. setReload, recarregarRelatorio and the private
 * reload handler connect a report name to the reload button.
 */
package br.gov.tordetra.sped.piscofinspva.relatorios.controle.relatorioreceitabruta;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.swing.JRViewer;
import net.sf.jasperreports.swing.JRViewerToolbar;
import net.sf.jasperreports.swing.JRViewerToolbar2;
import net.sf.jasperreports.view.JRSaveContributor;

public class JRVizualizador  extends JRViewer {

	private static final long serialVersionUID = 9168399992132499199L;

	private String nomeRelatorio = "";
	/**
	 * Has no initializer on purpose: it is assigned during the superclass constructor, and an
	 * initializer would run afterwards and reset it to null.
	 */
	protected JRViewerToolbar2 tlbToolBar;

	public JRVizualizador(JasperPrint jasperPrint) {
		super(jasperPrint);
		// The status label is shown only when the report has at least one page.
		lblStatus.setVisible((jasperPrint.getPages().size() > 0));

		init();
	}

	@Override
	protected JRViewerToolbar createToolbar() {
		// Keeps the concrete JRViewerToolbar2 so later code can reach its buttons and save
		// contributors.
		tlbToolBar = new JRViewerToolbar2(viewerContext);
		return tlbToolBar;
	}

	/**
	 * Oculta o botão Reload e remove alguns formatos de exportação.
	 */
	private void init(){
		tlbToolBar.getBtnReload().setVisible(false);

		JRSaveContributor[] saveContributor = tlbToolBar.getSaveContributors();

		// Indices refer to the array captured before any removal, so they do not shift. The
		// toolbar must offer at least nine contributors, or an ArrayIndexOutOfBoundsException is
		// thrown.
		tlbToolBar.removeSaveContributor(saveContributor[0]);
		tlbToolBar.removeSaveContributor(saveContributor[3]);
		tlbToolBar.removeSaveContributor(saveContributor[4]);
		tlbToolBar.removeSaveContributor(saveContributor[5]);
		tlbToolBar.removeSaveContributor(saveContributor[6]);
		tlbToolBar.removeSaveContributor(saveContributor[7]);
		tlbToolBar.removeSaveContributor(saveContributor[8]);
	}


	/**
	 * Enables the reload button and binds it to the given name. Each call registers one more
	 * listener, and each listener keeps the name from its own call.
	 */
	public void setReload(String nomeRelatorio) {

		this.nomeRelatorio = nomeRelatorio;
		final String nome = nomeRelatorio;
		tlbToolBar.getBtnReload().setEnabled(true);
		tlbToolBar.getBtnReload().addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(final ActionEvent evt) {
				btnReloadActionPerformed(nome);
			}
		});
	}

	private void btnReloadActionPerformed(String nomeRelatorio) {
	}

	/**
	 * Suited to embedding the page view with no controls: toolbar and status are removed and the
	 * zoom is fixed at 1.27.
	 */
	public void removerComponent(){
		this.remove(tlbToolBar);
		this.remove(lblStatus);
		this.pnlStatus.setVisible(false);
		this.setZoomRatio(1.27F);
	}

	public void imprimirVisualizacao(){
		// Clicks the toolbar's print button in code, so printing follows the same path as a user
		// click.
		tlbToolBar.getBtnPrint().doClick();
	}

	public void salvarVisualizacao() {
		tlbToolBar.getBtnSave().doClick();
	}

	public void recarregarRelatorio() {
		// Uses the name stored by the latest setReload call, or an empty string if it was never
		// called.
		btnReloadActionPerformed(nomeRelatorio);
	}
}
