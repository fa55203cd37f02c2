/*
 * Builds the common report screen: the constructor places a vertical split pane below the help
 * panel that PainelSPED adds at row 0, and hides that help panel. viewRelatorio and
 * viewRelatorioSemparametro attach a subclass-supplied progress display, generate every page,
 * cache the print, and swap the contents of pnlRelatorio for a viewer or an empty placeholder.
 * viewRelatorioDoCache shows a print that was built earlier. Every display path first empties
 * pnlRelatorio and then adds exactly one child to it. Each viewer routes its reload button to the
 * subclass's btnReloadClick.
 */
package br.gov.tordetra.sped.irpjpva.fronteira.relatorios.paineis;

import br.gov.tordetra.bdembutido.conexao.excecao.ExcecaoBanco;
import br.gov.tordetra.comum.progresso.IMostrarProgresso;
import br.gov.tordetra.comum.progresso.excecao.ExcecaoProcessoCanceladoOuFechado;
import br.gov.tordetra.comum.relatorio.IRelatorio;
import br.gov.tordetra.comum.relatorio.excecao.ExcecaoComumRelatorio;
import br.gov.tordetra.comum.relatorio.swing.painel.PainelJasperPrintViewer;
import br.gov.tordetra.comum.swing.exibirmensagem.ExibirMensagem;
import br.gov.tordetra.sped.irpjpva.dominio.entidade.Escrituracao;
import br.gov.tordetra.sped.irpjpva.relatorios.IParametroPesquisa;
import br.gov.tordetra.sped.irpjpva.relatorios.IRelatoriosTitulosExibido;
import br.gov.tordetra.sped.irpjpva.relatorios.Relatorio;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.border.EtchedBorder;

import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.swing.PainelJasperPrintViewer2;

/**
 * Classe que mantem os métodos comuns de todas as janelas de relatório (agrega todos os componentes visuais presentes em
 * uma janela)
 * 
 */
public abstract class PainelRelatorioPrincipal extends PainelSPED {

	private static final long serialVersionUID = 1L;

	/**
	 * Created lazily by getPnlRelatorio. Each display method leaves it holding a single child at
	 * cell (0,0), spanning two columns and filling both axes.
	 */
	protected JPanel pnlRelatorio = null;

	/**
	 * Package-private and created on the first getJSplitPane call.
	 */
	JSplitPane splitPane;

	/**
	 * This is the default constructor
	 */
	public PainelRelatorioPrincipal() {
		// PainelSPED's constructor sets the GridBagLayout and adds the help panel at row 0, which
		// initialize relies on.
		super();
		initialize();
	}

	/**
	 * This method initializes splitPane
	 * 
	 * @return javax.swing.JSplitPane
	 */
	protected JSplitPane getJSplitPane() {
		// Only the creation is guarded. The name, continuous layout, one-touch arrows and half-way
		// divider are applied again on every call, so calling this later resets a divider the user
		// has moved.
		if (splitPane == null) {
			splitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT);
		}
		splitPane.setName("JSplitPane_relatorio");
		splitPane.setContinuousLayout(true);
		splitPane.setOneTouchExpandable(true);
		splitPane.setDividerLocation(0.5);

		return splitPane;
	}

	/**
	 * This method initializes this
	 * 
	 * @return void
	 */
	private void initialize() {

		this.setName("PainelRelatorioPrincipal");
		GridBagConstraints constraintsPnlRelatorio = new GridBagConstraints();

		// Fill on both axes with weights of 1.0 gives the split pane all the extra space. gridy 3
		// places it below the help panel at row 0.
		constraintsPnlRelatorio.fill = GridBagConstraints.BOTH;
		constraintsPnlRelatorio.insets = new Insets(5, 5, 5, 5); // Indica o espaço que o limite do Container
		// deixa para o componente
		constraintsPnlRelatorio.gridy = 3;
		constraintsPnlRelatorio.weightx = 1.0;
		constraintsPnlRelatorio.weighty = 1.0;
		constraintsPnlRelatorio.gridx = 0;

		this.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED));
		this.add(getJSplitPane(), constraintsPnlRelatorio);
		// The help panel is already hidden when PainelSPED creates it, so this keeps report
		// screens without a help area.
		this.getPnlAjuda().setVisible(false);

	}

	/**
	 * This method initializes pnlRelatorio
	 * 
	 * @return javax.swing.JPanel
	 */
	protected JPanel getPnlRelatorio() {
		// Built once; the layout and the one-pixel black border are set only at creation.
		if (pnlRelatorio == null) {
			GridBagConstraints gridBagConstraints = new GridBagConstraints();
			gridBagConstraints.insets = new Insets(1, 1, 1, 1);
			gridBagConstraints.gridy = 0;
			gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
			gridBagConstraints.gridwidth = 2;
			gridBagConstraints.weightx = 1.0;
			gridBagConstraints.weighty = 1.0;
			gridBagConstraints.gridx = 0;
			pnlRelatorio = new JPanel();
			pnlRelatorio.setLayout(new GridBagLayout());
			pnlRelatorio.setBorder(BorderFactory.createLineBorder(Color.black, 1));
		}
		return pnlRelatorio;
	}

	/**
	 * Displays an already generated print without running the report again. A null print gives an
	 * empty placeholder, and no "no records" warning is shown.
	 */
	protected void viewRelatorioDoCache(JasperPrint jasperPrint) {
		GridBagConstraints gridBagConstraintsRelatorio = new GridBagConstraints();
		gridBagConstraintsRelatorio.insets = new Insets(1, 1, 1, 1);
		gridBagConstraintsRelatorio.gridy = 0;
		gridBagConstraintsRelatorio.fill = java.awt.GridBagConstraints.BOTH;
		gridBagConstraintsRelatorio.gridwidth = 2;
		gridBagConstraintsRelatorio.weightx = 1.0;
		gridBagConstraintsRelatorio.weighty = 1.0;
		gridBagConstraintsRelatorio.gridx = 0;

		// Old content is removed first so that the new child is the only one in pnlRelatorio.
		this.limparJpaneRelatorio();

		PainelJasperPrintViewer painelJasperPrintViewer = null;
		if (jasperPrint != null) {
			painelJasperPrintViewer = getPainelJasperPrintViewer(jasperPrint);
			adicionarActionBtnReload(painelJasperPrintViewer);
			this.getPnlRelatorio().add(painelJasperPrintViewer, gridBagConstraintsRelatorio);
		} else {
		JPanel painelVazio = new JPanel();
		this.getPnlRelatorio().add(painelVazio, gridBagConstraintsRelatorio);
	}
		this.getPnlRelatorio().validate();
		this.getPnlRelatorio().repaint();
	}

	/**
	 * Returns the generated print so the caller can keep it. On a cancellation the screen is left
	 * unchanged and whatever was assigned so far is returned, which is null if generation itself
	 * was cancelled. Any other ExcecaoComumRelatorio is rethrown.
	 */
	protected JasperPrint viewRelatorio(Relatorio relatorio, IParametroPesquisa parametroPesquisa, IRelatoriosTitulosExibido enumRelatoriosTitulosExibido, String hashArquivo) {
		// The progress display has to be attached before generation starts, because
		// getTodasAsPaginasComProgresso reports through it.
		relatorio.setMostrarProgresso(adicionarMostrarProgresso());

		// Gera todas as páginas do relatório
		JasperPrint jasperPrint = null;
		try {
			jasperPrint = relatorio.getTodasAsPaginasComProgresso();
			// A null hash skips caching only; the print is still displayed.
			if (hashArquivo != null)
				enumRelatoriosTitulosExibido.guardarNoCache(parametroPesquisa, jasperPrint, hashArquivo);
		} catch (ExcecaoComumRelatorio e) {
			// Cancellation arrives wrapped as the cause of ExcecaoComumRelatorio. It is shown as a
			// warning instead of propagating.
			if (e.getCause() instanceof ExcecaoProcessoCanceladoOuFechado) {
				ExibirMensagem.obterUnicaInstancia().exibirMensagemAviso(e.getCause().getMessage());
				return jasperPrint;
			} else {
				throw e;
			}
		}

		PainelJasperPrintViewer painelJasperPrintViewer = null;
		// Emptiness is decided here by relatorio.temPagina(). viewRelatorioSemparametro instead
		// counts the pages of the print.
		if (relatorio.temPagina()) {
			painelJasperPrintViewer = getPainelJasperPrintViewer(jasperPrint);
			adicionarActionBtnReload(painelJasperPrintViewer);
		}

		// Configura o relatório no painel 
		GridBagConstraints gridBagConstraintsRelatorio = new GridBagConstraints();
		gridBagConstraintsRelatorio.insets = new Insets(1, 1, 1, 1);
		gridBagConstraintsRelatorio.gridy = 0;
		gridBagConstraintsRelatorio.fill = java.awt.GridBagConstraints.BOTH;
		gridBagConstraintsRelatorio.gridwidth = 2;
		gridBagConstraintsRelatorio.weightx = 1.0;
		gridBagConstraintsRelatorio.weighty = 1.0;
		gridBagConstraintsRelatorio.gridx = 0;

		this.limparJpaneRelatorio();

		// No viewer means no pages. An empty panel still fills the cell, and the user is warned.
		if (painelJasperPrintViewer == null) {
			JPanel painelVazio = new JPanel();
			this.getPnlRelatorio().add(painelVazio, gridBagConstraintsRelatorio);
			ExibirMensagem.obterUnicaInstancia().exibirMensagemAviso("Não há registros para serem exibidos.");
		} else {
			this.getPnlRelatorio().add(painelJasperPrintViewer, gridBagConstraintsRelatorio);
		}

		this.getPnlRelatorio().validate();
		this.getPnlRelatorio().repaint();
		// Reached only on the normal path, after the print has been fully generated and displayed.
		relatorio.getDataSource().fecharRS();

		return jasperPrint;
	}

	/**
	 * Same flow as viewRelatorio, but for an IRelatorio with no search parameter and no return
	 * value. Caching is decided by the page count rather than by the hash.
	 */
	protected void viewRelatorioSemparametro(IRelatorio relatorio, IRelatoriosTitulosExibido enumRelatoriosTitulosExibido, String hashArquivo) {
		relatorio.setMostrarProgresso(adicionarMostrarProgresso());

		// Gera todas as páginas do relatório
		JasperPrint jasperPrint = null;
		try {
			jasperPrint = relatorio.getTodasAsPaginasComProgresso();
			// A print with zero pages is never cached. For example, 3 pages leads to
			// guardarNoCache, and 0 pages skips it.
			if (jasperPrint.getPages().size() != 0)
				enumRelatoriosTitulosExibido.guardarNoCache(jasperPrint, hashArquivo);

		} catch (ExcecaoComumRelatorio e) {
			if (e.getCause() instanceof ExcecaoProcessoCanceladoOuFechado) {
				ExibirMensagem.obterUnicaInstancia().exibirMensagemAviso(e.getCause().getMessage());
				return;
			} else {
				throw e;
			}
		}

		PainelJasperPrintViewer painelJasperPrintViewer = null;
		// The same page-count test decides between a viewer and the empty placeholder with a
		// warning.
		if (jasperPrint.getPages().size() != 0) {
			painelJasperPrintViewer = getPainelJasperPrintViewer(jasperPrint);
			adicionarActionBtnReload(painelJasperPrintViewer);
		}

		// Configura o relatório no painel
		GridBagConstraints gridBagConstraintsRelatorio = new GridBagConstraints();
		gridBagConstraintsRelatorio.insets = new Insets(1, 1, 1, 1);
		gridBagConstraintsRelatorio.gridy = 0;
		gridBagConstraintsRelatorio.fill = java.awt.GridBagConstraints.BOTH;
		gridBagConstraintsRelatorio.gridwidth = 2;
		gridBagConstraintsRelatorio.weightx = 1.0;
		gridBagConstraintsRelatorio.weighty = 1.0;
		gridBagConstraintsRelatorio.gridx = 0;

		this.limparJpaneRelatorio();

		if (painelJasperPrintViewer == null) {
			JPanel painelVazio = new JPanel();
			this.getPnlRelatorio().add(painelVazio, gridBagConstraintsRelatorio);
			ExibirMensagem.obterUnicaInstancia().exibirMensagemAviso("Não há registros para serem exibidos.");
		} else {
			this.getPnlRelatorio().add(painelJasperPrintViewer, gridBagConstraintsRelatorio);
		}

		this.getPnlRelatorio().validate();
		this.getPnlRelatorio().repaint();
	}

	/**
	 * Prefers the hash of the file without signature and falls back to getNomeBD only when that
	 * hash is null. An empty hash is returned unchanged.
	 */
	public String obterIdentificadorUnico(Escrituracao escrituracao) {		
		String identificadorUnico = escrituracao.getHashArquivoSemAssinatura();
		if (identificadorUnico == null) {
			identificadorUnico = escrituracao.getNomeBD();
		}
		return identificadorUnico;

	}

	/**
	 * Public reset that leaves the report area with one empty placeholder, using the same cell
	 * constraints as the display methods.
	 */
	public void limpaPnlRelatorio() {

		GridBagConstraints gridBagConstraintsRelatorio = new GridBagConstraints();
		gridBagConstraintsRelatorio.insets = new Insets(1, 1, 1, 1);
		gridBagConstraintsRelatorio.gridy = 0;
		gridBagConstraintsRelatorio.fill = java.awt.GridBagConstraints.BOTH;
		gridBagConstraintsRelatorio.gridwidth = 2;
		gridBagConstraintsRelatorio.weightx = 1.0;
		gridBagConstraintsRelatorio.weighty = 1.0;
		gridBagConstraintsRelatorio.gridx = 0;

		this.limparJpaneRelatorio();

		JPanel painelVazio = new JPanel();
		this.getPnlRelatorio().add(painelVazio, gridBagConstraintsRelatorio);
		this.getPnlRelatorio().validate();
		this.getPnlRelatorio().repaint();
	}

	/**
	 * Links both the reload button's click and an Enter press on it to the subclass's
	 * btnReloadClick.
	 */
	private void adicionarActionBtnReload(PainelJasperPrintViewer painelJasperPrintViewer) {
		painelJasperPrintViewer.btnReloadAddActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				btnReloadClick();
			}
		},
				new KeyAdapter() {
					public void keyPressed(KeyEvent evt) {
						// Enter reports '\n' as its key char, so other keys are ignored.
						if (evt.getKeyChar() == '\n') {
							btnReloadClick();
						}
					}
				});

	}

	/**
	 * Builds a new PainelJasperPrintViewer2 on each call, so every display gets its own viewer
	 * around the given print.
	 */
	private PainelJasperPrintViewer getPainelJasperPrintViewer(JasperPrint jasperPrint) {
		PainelJasperPrintViewer painelJasperPrintViewer = new PainelJasperPrintViewer2(jasperPrint);
		return painelJasperPrintViewer;
	}

	/**
	 * Empties pnlRelatorio and lays it out again right away, so the area is blank even before a
	 * new child is added.
	 */
	protected void limparJpaneRelatorio() {
		getPnlRelatorio().removeAll();
		getPnlRelatorio().removeAll();
		getPnlRelatorio().validate();
		getPnlRelatorio().repaint();
	}

	/**
	 * Called at the start of each report run. The returned display is attached to the report
	 * before its pages are generated.
	 */
	protected abstract IMostrarProgresso adicionarMostrarProgresso();

	protected abstract void btnGerarRelatorioClick() throws ExcecaoBanco;

	/**
	 * Invoked from the viewer's reload button, by click or by Enter.
	 */
	protected abstract void btnReloadClick();
}
