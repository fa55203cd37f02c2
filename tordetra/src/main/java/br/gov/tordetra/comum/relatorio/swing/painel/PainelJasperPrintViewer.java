package br.gov.tordetra.comum.relatorio.swing.painel;

import java.awt.event.ActionListener;
import java.awt.event.KeyListener;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import javax.swing.JButton;

import br.gov.tordetra.comum.relatorio.IRelatorio;

import net.sf.jasperreports.engine.DefaultJasperReportsContext;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.pdf.view.save.JRPdfSaveContributor;
import net.sf.jasperreports.swing.JRViewer;
import net.sf.jasperreports.swing.JRViewerPanel;
import net.sf.jasperreports.swing.JRViewerToolbar;
import net.sf.jasperreports.swing.JRViewerToolbar2;
import net.sf.jasperreports.view.JRHyperlinkListener;
import net.sf.jasperreports.view.JRSaveContributor;

/**
 * Painel que mostra um relatório preenchido: o JRViewer do JasperReports 7 com a barra
 * {@link JRViewerToolbar2}, em português. O botão recarregar fica oculto até alguém registrar
 * nele a sua ação (btnReloadAddActionListener).
 */
public class PainelJasperPrintViewer extends JRViewer {

	private static final long serialVersionUID = 1L;

	/**
	 * Passed to every viewer built here, so the toolbar texts and formats follow pt-BR.
	 */
	public static final Locale LOCALE_PADRAO = new Locale("pt", "BR");

	/** A barra do visualizador, com acesso aos botões; sem inicializador, pois o JRViewer a cria no construtor. */
	protected JRViewerToolbar2 tlbToolBar;

	/** O painel das páginas; sem inicializador, pois o JRViewer o cria no construtor. */
	protected JRViewerPanel pnlPaginas;

	/** Painel vazio, sem relatório (JRViewer sem JasperPrint). */
	public PainelJasperPrintViewer() {
		this((JasperPrint) null);
	}

	public PainelJasperPrintViewer(JasperPrint jasperPrint) {
		// Reload is hidden and save is shown.
		this(jasperPrint, false, true);
	}

	/**
	 * @param exibirBotaoRecarregar se o botão recarregar aparece desde já
	 * @param exibirBotaoSalvar se o botão salvar (exportar) aparece
	 */
	public PainelJasperPrintViewer(JasperPrint jasperPrint, boolean exibirBotaoRecarregar, boolean exibirBotaoSalvar) {
		super(DefaultJasperReportsContext.getInstance(), jasperPrint, LOCALE_PADRAO, null);
		// tlbToolBar is already set here, because JRViewer's constructor calls createToolbar
		// before this line runs.
		JButton reload = tlbToolBar.getBtnReload();
		// a ação própria do JR recarrega só relatórios lidos de arquivo: o botão serve aos chamadores
		for (ActionListener l : reload.getActionListeners()) {
			reload.removeActionListener(l);
		}
		// Reload stays hidden and disabled unless asked for; btnReloadAddActionListener can show
		// it later.
		reload.setVisible(exibirBotaoRecarregar);
		reload.setEnabled(exibirBotaoRecarregar);
		tlbToolBar.getBtnSave().setVisible(exibirBotaoSalvar);
	}

	/** Preenche o relatório inteiro e o mostra. */
	public PainelJasperPrintViewer(IRelatorio relatorio) {
		this(relatorio.getTodasAsPaginas());
	}

	@Override
	protected JRViewerToolbar createToolbar() {
		// Runs inside JRViewer's constructor, before this class's own initializers, so it must not
		// rely on other fields of this class.
		tlbToolBar = new JRViewerToolbar2(viewerContext);
		return tlbToolBar;
	}

	@Override
	protected JRViewerPanel createViewerPanel() {
		// Set during construction, so addHyperlinkListener works as soon as the constructor
		// returns.
		pnlPaginas = super.createViewerPanel();
		return pnlPaginas;
	}

	/**
	 * Recebe os cliques nos hiperlinks do relatório (além do tratamento do próprio JRViewer, que
	 * cuida dos tipos padrão: página, âncora, referência).
	 */
	public void addHyperlinkListener(JRHyperlinkListener ouvinte) {
		pnlPaginas.addHyperlinkListener(ouvinte);
	}

	/** Mostra e habilita o botão recarregar com a ação dada (os ouvintes se acumulam). */
	public void btnReloadAddActionListener(ActionListener acaoMouse, KeyListener acaoTecla) {
		// Listeners are added, not replaced, so calling this twice runs both actions.
		JButton reload = tlbToolBar.getBtnReload();
		if (acaoMouse != null) {
			reload.addActionListener(acaoMouse);
		}
		if (acaoTecla != null) {
			reload.addKeyListener(acaoTecla);
		}
		reload.setVisible(true);
		reload.setEnabled(true);
	}

	public void addSaveContributor(JRSaveContributor contribuidor) {
		tlbToolBar.addSaveContributor(contribuidor);
	}

	/** Põe o formato PDF em primeiro lugar na lista de formatos do botão salvar. */
	public void priorizarSalvamentoPDF() {
		JRSaveContributor[] contribuidores = tlbToolBar.getSaveContributors();
		// PDF contributors come first and the rest keep their old order, e.g. [XLS, PDF, RTF]
		// becomes [PDF, XLS, RTF].
		List<JRSaveContributor> ordenados = new ArrayList<JRSaveContributor>();
		for (JRSaveContributor c : contribuidores) {
			if (c instanceof JRPdfSaveContributor) {
				ordenados.add(c);
			}
		}
		for (JRSaveContributor c : contribuidores) {
			if (!(c instanceof JRPdfSaveContributor)) {
				ordenados.add(c);
			}
		}
		tlbToolBar.setSaveContributors(ordenados.toArray(new JRSaveContributor[0]));
	}

	/** Aciona o botão imprimir da barra. */
	public void btnImprimirClick() {
		// doClick runs the button's listeners as a user click would.
		tlbToolBar.getBtnPrint().doClick();
	}

	/** Tira da barra o botão recarregar, para painéis que não sabem refazer o relatório. */
	public void removerComponent() {
		tlbToolBar.remove(tlbToolBar.getBtnReload());
		// remove alone does not lay out or redraw the toolbar; these two calls close the gap on
		// screen.
		tlbToolBar.revalidate();
		tlbToolBar.repaint();
	}
}
