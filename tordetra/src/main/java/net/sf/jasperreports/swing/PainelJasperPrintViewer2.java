package net.sf.jasperreports.swing;

import br.gov.tordetra.comum.relatorio.IRelatorio;
import br.gov.tordetra.comum.relatorio.swing.painel.PainelJasperPrintViewer;

import net.sf.jasperreports.engine.JasperPrint;

/**
 * Visualizador de relatório das telas de pastas e fichas: o PainelJasperPrintViewer (JRViewer do
 * JR 7 com a barra JRViewerToolbar2, herdada em tlbToolBar), com o botão salvar sempre visível.
 */
public class PainelJasperPrintViewer2 extends PainelJasperPrintViewer {

	private static final long serialVersionUID = 1L;

	/**
	 * Every constructor only delegates. What is shown for no source, a JasperPrint or an
	 * IRelatorio is decided by PainelJasperPrintViewer.
	 */
	public PainelJasperPrintViewer2() {
		super();
	}

	public PainelJasperPrintViewer2(JasperPrint jasperPrint) {
		super(jasperPrint);
	}

	public PainelJasperPrintViewer2(IRelatorio relatorio) {
		super(relatorio);
	}
}
