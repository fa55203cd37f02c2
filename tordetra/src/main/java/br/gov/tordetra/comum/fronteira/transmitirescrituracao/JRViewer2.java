package br.gov.tordetra.comum.fronteira.transmitirescrituracao;

import java.util.Locale;

import net.sf.jasperreports.engine.DefaultJasperReportsContext;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.swing.JRViewer;
import net.sf.jasperreports.swing.JRViewerToolbar;

/** Visualizador de relatório (JRViewer do JR 7, em português) que expõe sua barra de ferramentas. */
public class JRViewer2 extends JRViewer {

	/**
	 * Only relevant if the viewer is serialized; the value is fixed at 1.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * The toolbar and labels come out in Brazilian Portuguese, whatever the JVM's default locale.
	 */
	public JRViewer2(JasperPrint jasperPrint) {
		// The fourth argument is the resource bundle; null leaves the choice of bundle to
		// JRViewer.
		super(DefaultJasperReportsContext.getInstance(), jasperPrint, new Locale("pt", "BR"), null);
	}

	/**
	 * Gives outside code the toolbar that JRViewer keeps in a protected field.
	 */
	public JRViewerToolbar getTlbToolBar() {
		return tlbToolBar;
	}
}
