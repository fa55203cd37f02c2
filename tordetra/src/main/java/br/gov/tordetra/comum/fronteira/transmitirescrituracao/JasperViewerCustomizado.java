package br.gov.tordetra.comum.fronteira.transmitirescrituracao;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Toolkit;

import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.WindowConstants;

import net.sf.jasperreports.engine.JasperPrint;

/**
 * Janela de visualização de relatório com um {@link JRViewer2} como primeiro componente do painel
 * de conteúdo. As telas de recibo copiam o painel de conteúdo para um diálogo próprio.
 */
public class JasperViewerCustomizado extends JFrame {

	private static final long serialVersionUID = 1L;

	/** Último visualizador ajustado pelas telas (setViewer). */
	private static JRViewer2 viewerAjustado;

	private final JRViewer2 viewer;

	/** @param sairAoFechar se fechar a janela encerra a aplicação */
	public JasperViewerCustomizado(JasperPrint jasperPrint, boolean sairAoFechar) {
		// The viewer is the only component, placed in CENTER so it fills the whole window.
		super("Visualizador de Relatórios");
		viewer = new JRViewer2(jasperPrint);
		JPanel conteudo = new JPanel(new BorderLayout());
		conteudo.add(viewer, BorderLayout.CENTER);
		setContentPane(conteudo);
		// With EXIT_ON_CLOSE, closing this window ends the JVM, so use true only when the report
		// is the whole application.
		setDefaultCloseOperation(sairAoFechar ? WindowConstants.EXIT_ON_CLOSE : WindowConstants.DISPOSE_ON_CLOSE);
		// Width is capped at 1000 px and height is 90% of the screen, e.g. 1920x1080 gives
		// 1000x972.
		Dimension tela = Toolkit.getDefaultToolkit().getScreenSize();
		setSize(Math.min(tela.width, 1000), (int) (tela.height * 0.9));
		// Centering uses the current size, so it must come after setSize.
		setLocationRelativeTo(null);
	}

	public JRViewer2 getViewer() {
		return viewer;
	}

	/**
	 * Only stores the reference in a static field, shared by all instances.
	 */
	public static void setViewer(JRViewer2 viewer) {
		viewerAjustado = viewer;
	}
}
