/*
 * Abstract Swing panel where the user picks a search parameter in a combo box, generates a Jasper
 * report and views it inside pnlRelatorio. When there is nothing to show, the panel falls back to
 * an empty placeholder plus a reload button. Construction runs initi, which lazily builds the
 * report area and the menu (caption, combo, generate and reload buttons) and leaves the menu
 * visible. Subclasses fill the combo through the carregarJComboBoxParametro methods, react through
 * btnGerarRelatorioClick and btnReloadClick, and supply a progress display. The view methods then
 * swap the contents of pnlRelatorio and toggle reload and menu to match the outcome.
 */
package br.gov.tordetra.sped.contabil.pva.fronteira.relatorios.paineis;

import br.gov.tordetra.bdembutido.conexao.excecao.ExcecaoBanco;
import br.gov.tordetra.comum.progresso.IMostrarProgresso;
import br.gov.tordetra.comum.progresso.excecao.ExcecaoProcessoCanceladoOuFechado;
import br.gov.tordetra.comum.relatorio.IRelatorio;
import br.gov.tordetra.comum.relatorio.excecao.ExcecaoComumRelatorio;
import br.gov.tordetra.comum.relatorio.swing.painel.PainelJasperPrintViewer;
import br.gov.tordetra.comum.swing.exibirmensagem.ExibirMensagem;
import br.gov.tordetra.sped.contabil.pva.fronteira.tratarexcecao.TratadorExcecaoFronteira;
import br.gov.tordetra.sped.contabilpva.infra.log.LoggerSistema;
import br.gov.tordetra.sped.contabilpva.relatorios.IParametroPesquisa;
import br.gov.tordetra.sped.contabilpva.relatorios.IRelatoriosTitulosExibido;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.EtchedBorder;

import net.sf.jasperreports.engine.JasperPrint;

@Deprecated
public abstract class PainelVisualizarRelatorioComParametro extends PainelSPED {
	private static final long serialVersionUID = 1L;
	/**
	 * Upper-cased in initi and set as the help panel title, replacing the placeholder title that
	 * ajustarPnlAjuda sets just before.
	 */
	private static final String TITULO_JANELA_AJUDA = "Visualizar Informações da Escrituração";

	/**
	 * Report display area, created by getPnlRelatorio during initi; viewRelatorioDoCache, the view
	 * methods and limparJpaneRelatorio use the field directly and rely on that having happened.
	 */
	protected JPanel pnlRelatorio = null;

	private JPanel pnlMenu = null;
	private JButton jButtonGerarRelatorio = null;
	private JComboBox<String> jComboBox = null;
	/**
	 * Created only inside getPnlMenu; removerComponetesDeParametro and the caption-changing
	 * loaders use the field directly, so the menu must already exist.
	 */
	private JLabel jLabel = null;
	private JButton jButtonReload = null;

	public static final String MSG_ERRO_CARREGAR_PARAMETROS = "Erro ao carregar paramentros para pesquisa.";

	public PainelVisualizarRelatorioComParametro() {
		initi();
		// initi hides the menu while building it; showing it again here leaves it visible once
		// construction ends.
		getPnlMenu().setVisible(true);
		limparPainelPrincipal();
	}

	private void limparPainelPrincipal() {
	}

	/**
	 * This method initializes this
	 * 
	 * @return void
	 */
	private void initi() {
		// Menu constraints: row 1, spanning two columns, filling both ways but with no weight, so
		// the menu keeps its preferred height.
		GridBagConstraints gridBagConstraints2 = new GridBagConstraints();
		gridBagConstraints2.gridx = 0;
		gridBagConstraints2.gridwidth = 2;
		gridBagConstraints2.insets = new Insets(5, 5, 5, 5);
		gridBagConstraints2.fill = GridBagConstraints.BOTH;
		gridBagConstraints2.gridy = 1;

		// The report area sits in row 3 with full weight on both axes, so it takes all extra space
		// when the panel grows.
		GridBagConstraints constraintsPnlRelatorio = new GridBagConstraints();
		constraintsPnlRelatorio.fill = GridBagConstraints.BOTH;
		constraintsPnlRelatorio.insets = new Insets(5, 5, 5, 5);
		constraintsPnlRelatorio.gridy = 3;
		constraintsPnlRelatorio.weightx = 1.0;
		constraintsPnlRelatorio.weighty = 1.0;
		constraintsPnlRelatorio.gridx = 0;
		GridBagConstraints constraintsPnlRodape = new GridBagConstraints();
		constraintsPnlRodape.gridx = 0;
		constraintsPnlRodape.weightx = 1.0;
		constraintsPnlRodape.fill = GridBagConstraints.HORIZONTAL;
		constraintsPnlRodape.insets = new Insets(5, 5, 5, 5);
		constraintsPnlRodape.gridy = 4;
		this.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED));
		this.setSize(new Dimension(438, 505));
		this.setPreferredSize(new Dimension(425, 505));
		this.add(getPnlRelatorio(), constraintsPnlRelatorio);

		this.add(getPnlMenu(), gridBagConstraints2);

		GridBagConstraints contraintsBtnFechar = new GridBagConstraints();
		contraintsBtnFechar.gridx = 0;
		contraintsBtnFechar.fill = GridBagConstraints.HORIZONTAL;
		contraintsBtnFechar.weightx = 1.0;
		contraintsBtnFechar.insets = new Insets(5, 10, 10, 10);
		contraintsBtnFechar.gridy = 3;
		getPnlMenu().setVisible(false);
		// ajustarPnlAjuda sets a placeholder title that the next line overwrites, so this call
		// must come first for the final title to stick.
		ajustarPnlAjuda();
		getPnlAjuda().setTitulo(PainelVisualizarRelatorioComParametro.TITULO_JANELA_AJUDA.toUpperCase());
		getPnlAjuda().setVisible(false);
	}

	/**
	 * Sizes the help panel and seeds its description with a generic text; subclasses may replace
	 * the description, which the no-records warning in the view methods later shows.
	 */
	private void ajustarPnlAjuda() {
		this.setInsetPnlAjuda(new Insets(5, 5, 5, 5));
		getPnlAjuda().setTitulo("VISUALIZAR VISUALIZAR VISUALIZAR VISUALIZAR VISUALIZAR");
		getPnlAjuda().setPreferredSize(new Dimension(472, 50));
		getPnlAjuda().setMinimumSize(new Dimension(430, 50));
		getPnlAjuda().setDescricaoAjuda("Genérico");
	}

	/**
	 * This method initializes pnlRelatorio
	 * 
	 * @return javax.swing.JPanel
	 */
	protected JPanel getPnlRelatorio() {
		// Created once; later calls return the same panel, whose children the view methods remove
		// and replace.
		if (pnlRelatorio == null) {

			GridBagConstraints gridBagConstraints = new GridBagConstraints();
			gridBagConstraints.insets = new Insets(1, 1, 1, 1);
			gridBagConstraints.gridy = 0;
			gridBagConstraints.fill = GridBagConstraints.BOTH;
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

	public void btnClick() {
	}

	/**
	 * Hides the parameter controls and moves the reload button to the left edge where the combo
	 * sat. The whole menu is hidden too, so the button reappears only when a later step makes the
	 * menu visible again, such as the empty-result path of the view methods.
	 */
	protected void removerComponetesDeParametro() {
		getJComboBox().setVisible(false);
		getJButtonGerarRelatorio().setVisible(false);
		jLabel.setVisible(false);
		getJButtonReload().setLocation(new Point(10, 13));
		getPnlMenu().setVisible(false);
	}

	/**
	 * This method initializes pnlMenu
	 * 
	 * @return javax.swing.JPanel
	 */
	private JPanel getPnlMenu() {
		if (pnlMenu == null) {
			jLabel = new JLabel();
			jLabel.setBounds(new Rectangle(12, 0, 350, 14));
			jLabel.setDisplayedMnemonic(KeyEvent.VK_UNDEFINED);
			jLabel.setFont(new Font("Tahoma", Font.BOLD, 11));
			jLabel.setText("Período de Apuração:");
			pnlMenu = new JPanel();
			// Null layout: every child is placed by its own bounds (combo at x 10 with width 234,
			// generate button at x 253, reload at x 363), so moving or resizing one can make them
			// overlap.
			pnlMenu.setLayout(null);
			pnlMenu.setMinimumSize(new Dimension(400, 37));
			pnlMenu.setPreferredSize(new Dimension(300, 37));
			pnlMenu.add(getJComboBox(), null);
			pnlMenu.add(jLabel, null);
			pnlMenu.add(getJButtonGerarRelatorio(), null);
			pnlMenu.add(getJButtonReload(), null);
		}
		return pnlMenu;
	}

	/**
	 * Keeps the action listener at index 0 and removes any later ones before adding acao. On the
	 * first call there are none, so acao becomes index 0 and later calls replace only what follows
	 * it. Key listeners are only added, never removed. Reads the field directly, so the button
	 * must already exist.
	 */
	public void setBtnExibir(ActionListener acao, KeyListener acaoTecla) {
		ActionListener[] listaListener = jButtonGerarRelatorio.getActionListeners();
		for (int i = 1; i < listaListener.length; i++) {
			jButtonGerarRelatorio.removeActionListener(listaListener[i]);
		}
		jButtonGerarRelatorio.addActionListener(acao);
		jButtonGerarRelatorio.addKeyListener(acaoTecla);
	}

	/**
	 * Same listener handling as setBtnExibir, applied to the reload button.
	 */
	public void setBtnReload(ActionListener acao, KeyListener acaoTecla) {
		ActionListener[] listaListener = jButtonReload.getActionListeners();
		for (int i = 1; i < listaListener.length; i++) {
			jButtonReload.removeActionListener(listaListener[i]);
		}
		jButtonReload.addActionListener(acao);
		jButtonReload.addKeyListener(acaoTecla);
	}

	/**
	 * This method initializes jButtonGerarRelatorio
	 * 
	 * @return javax.swing.JButton
	 */
	private JButton getJButtonGerarRelatorio() {
		if (jButtonGerarRelatorio == null) {
			jButtonGerarRelatorio = new JButton();
			jButtonGerarRelatorio.setText("Gerar relatório");
			jButtonGerarRelatorio.setBounds(new Rectangle(253, 15, 105, 18));
			// Both the click and the Enter-key handler call btnGerarRelatorioClick and send an
			// ExcecaoBanco to the log and to the front-end exception handler instead of letting it
			// propagate out of the listener.
			setBtnExibir(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent evt) {
					try {
						btnGerarRelatorioClick();
					} catch (ExcecaoBanco e) {
						LoggerSistema.getLogger().log(Level.SEVERE, e.getMessage(), e);
						TratadorExcecaoFronteira.getSingleton().tratarExcecao(e);
					}
				}
			}, new KeyAdapter() {
				public void keyPressed(KeyEvent evento) {
					// The typed character is compared with the Enter key code, which matches the
					// newline character that Enter produces.
					if (evento.getKeyChar() == KeyEvent.VK_ENTER) {
						try {
							btnGerarRelatorioClick();
						} catch (ExcecaoBanco e) {
							LoggerSistema.getLogger().log(Level.SEVERE, e.getMessage(), e);
							TratadorExcecaoFronteira.getSingleton().tratarExcecao(e);
						}
					}
				}
			});
		}
		return jButtonGerarRelatorio;
	}

	/**
	 * This method initializes jComboBox
	 * 
	 * @return javax.swing.JComboBox
	 */
	protected JComboBox<String> getJComboBox() {
		if (jComboBox == null) {
			jComboBox = new JComboBox<>();
			jComboBox.setEditable(false);
			jComboBox.setLocation(new Point(10, 15));
			jComboBox.setPreferredSize(new Dimension(32, 23));
			jComboBox.setSize(new Dimension(234, 23));
			// Each time the combo gains focus the subclass reloads its items; a database error is
			// only logged, so the user keeps the old list and sees no message.
			jComboBox.addFocusListener(new FocusAdapter() {

				@Override
				public void focusGained(FocusEvent e) {
					try {
						recarregarJcombo(e);
					} catch (ExcecaoBanco e1) {
						LoggerSistema.getLogger().log(Level.SEVERE, e1.getMessage(), e1);

					}
				}

			});

		}
		return jComboBox;
	}

	/**
	 * Called from the combo's focus listener with the focus event that triggered it.
	 */
	public abstract void recarregarJcombo(FocusEvent evento) throws ExcecaoBanco;

	/**
	 * Only enables or disables the generate button; menu visibility is left untouched.
	 */
	private void exibirMenu(boolean habilitar) {
		getJButtonGerarRelatorio().setEnabled(habilitar);
	}

	public int getJComboBoxItemCount() {
		return getJComboBox().getItemCount();
	}

	/**
	 * Replaces all combo items with each parameter's label in list order, then enables the
	 * generate button only when there is more than one choice. For example, three parameters leave
	 * it enabled, while one or zero disable it.
	 */
	public void carregarJComboBoxParametroE100_E500(List<IParametroPesquisa> listaIParametroPesquisa) {
		getJComboBox().removeAllItems();
		IParametroPesquisa parametro;
		for (Iterator<IParametroPesquisa> iter = listaIParametroPesquisa.iterator(); iter.hasNext();) {
			parametro = iter.next();
			getJComboBox().addItem(parametro.getLabel());
		}
		exibirMenu(listaIParametroPesquisa.size() > 1);
	}

	public void carregarJComboBoxParametroE200(List<IParametroPesquisa> listaParametros) {
		// Changes the caption before delegating; the caption stays until another loader sets its
		// own.
		jLabel.setText("Período de Apuração - UF da apuração do ICMS ST:");
		carregarJComboBoxParametroE100_E500(listaParametros);
	}

	public void carregarJComboBoxParametroE500ComIndicador(List<IParametroPesquisa> listaParametros) {
		jLabel.setText("Período de Apuração - Indicador do período de apuração:");
		carregarJComboBoxParametroE100_E500(listaParametros);
	}
	
	public void carregarJComboBoxParametroH005DataInvetario(List<IParametroPesquisa> listaParametros) {
		jLabel.setText("Data do Inventário");
		carregarJComboBoxParametroE100_E500(listaParametros);
	}

	/**
	 * Shows an already generated print without attaching a progress display. A non-null print
	 * fills pnlRelatorio with a viewer and hides reload. A null print leaves an empty placeholder
	 * and shows reload and menu for another try. Page count is not checked here.
	 */
	protected void viewRelatorioDoCache(JasperPrint jasperPrint) {

		GridBagConstraints gridBagConstraintsRelatorio = new GridBagConstraints();
		gridBagConstraintsRelatorio.insets = new Insets(1, 1, 1, 1);
		gridBagConstraintsRelatorio.gridy = 0;
		gridBagConstraintsRelatorio.fill = GridBagConstraints.BOTH;
		gridBagConstraintsRelatorio.gridwidth = 2;
		gridBagConstraintsRelatorio.weightx = 1.0;
		gridBagConstraintsRelatorio.weighty = 1.0;
		gridBagConstraintsRelatorio.gridx = 0;
		limparJpaneRelatorio();
		PainelJasperPrintViewer painelJasperPrintViewer = null;

		if (jasperPrint != null) {
			painelJasperPrintViewer = new PainelJasperPrintViewer(jasperPrint);
			pnlRelatorio.add(painelJasperPrintViewer, gridBagConstraintsRelatorio);
			getJButtonReload().setVisible(false);
		} else {
			JPanel p = new JPanel();
			pnlRelatorio.add(p, gridBagConstraintsRelatorio);
			getJButtonReload().setVisible(true);
			getPnlMenu().setVisible(true);
		}
		// Validating before repainting lays out the new child before it is painted.
		pnlRelatorio.validate();
		pnlRelatorio.repaint();
	}

	protected void viewRelatorio(IRelatorio relatorio, IParametroPesquisa parametroPesquisa, IRelatoriosTitulosExibido enumRelatoriosTitulosExibido) {
		// A fresh progress display from the subclass is attached on every run, before the pages
		// are fetched.
		relatorio.setMostrarProgresso(adicionarMostrarProgresso());
		JasperPrint jasperPrint = null;
		try {
			jasperPrint = relatorio.getTodasAsPaginasComProgresso();
		} catch (ExcecaoComumRelatorio e) {
			// User cancellation arrives wrapped as the cause and becomes a warning. The previous
			// report stays on screen because nothing has been cleared yet, and reload and menu are
			// shown for another try.
			if (e.getCause() instanceof ExcecaoProcessoCanceladoOuFechado) {
				TratadorExcecaoFronteira.getSingleton().tratarAviso(e);
				getJButtonReload().setVisible(true);
				getPnlMenu().setVisible(true);
				return;
			} else {
				// Any other failure is rethrown; the method declares no throws clause, so
				// ExcecaoComumRelatorio is unchecked and reaches the caller unchanged.
				throw e;
			}
		}
		PainelJasperPrintViewer painelJasperPrintViewer = null;
		// A viewer is built only when temPagina is true; otherwise the fetched print is dropped
		// and the empty-result path below runs.
		if (relatorio.temPagina()) {
			painelJasperPrintViewer = new PainelJasperPrintViewer(jasperPrint);
		}

		GridBagConstraints gridBagConstraintsRelatorio = new GridBagConstraints();
		gridBagConstraintsRelatorio.insets = new Insets(1, 1, 1, 1);
		gridBagConstraintsRelatorio.gridy = 0;
		gridBagConstraintsRelatorio.fill = GridBagConstraints.BOTH;
		gridBagConstraintsRelatorio.gridwidth = 2;
		gridBagConstraintsRelatorio.weightx = 1.0;
		gridBagConstraintsRelatorio.weighty = 1.0;
		gridBagConstraintsRelatorio.gridx = 0;
		limparJpaneRelatorio();
		// Empty result: placeholder, reload and menu made visible, and a warning that quotes the
		// help description, which is the generic text from ajustarPnlAjuda unless a subclass
		// replaced it.
		if (painelJasperPrintViewer == null) {
			JPanel p = new JPanel();
			pnlRelatorio.add(p, gridBagConstraintsRelatorio);
			getJButtonReload().setVisible(true);
			getPnlMenu().setVisible(true);
			ExibirMensagem.obterUnicaInstancia().exibirMensagemAviso("Não há registros para serem exibidos. \n Relatório: " + getPnlAjuda().getDescricaoAjuda());

		} else {
			getJButtonReload().setVisible(false);
			pnlRelatorio.add(painelJasperPrintViewer, gridBagConstraintsRelatorio);
		}
		pnlRelatorio.validate();
		pnlRelatorio.repaint();
	}

	/**
	 * Same flow as viewRelatorio for reports fetched without a search parameter, including the
	 * cancellation and empty-result handling.
	 */
	protected void viewRelatorioSemparametro(IRelatorio relatorio, IRelatoriosTitulosExibido enumRelatoriosTitulosExibido) {
		relatorio.setMostrarProgresso(adicionarMostrarProgresso());
		JasperPrint jasperPrint = null;
		try {
			jasperPrint = relatorio.getTodasAsPaginasComProgresso();
		} catch (ExcecaoComumRelatorio e) {
			if (e.getCause() instanceof ExcecaoProcessoCanceladoOuFechado) {
				TratadorExcecaoFronteira.getSingleton().tratarAviso(e);
				getJButtonReload().setVisible(true);
				getPnlMenu().setVisible(true);
				return;
			} else {
				throw e;
			}
		}
		PainelJasperPrintViewer painelJasperPrintViewer = null;
		if (relatorio.temPagina()) {
			painelJasperPrintViewer = new PainelJasperPrintViewer(jasperPrint);
		}

		GridBagConstraints gridBagConstraintsRelatorio = new GridBagConstraints();
		gridBagConstraintsRelatorio.insets = new Insets(1, 1, 1, 1);
		gridBagConstraintsRelatorio.gridy = 0;
		gridBagConstraintsRelatorio.fill = GridBagConstraints.BOTH;
		gridBagConstraintsRelatorio.gridwidth = 2;
		gridBagConstraintsRelatorio.weightx = 1.0;
		gridBagConstraintsRelatorio.weighty = 1.0;
		gridBagConstraintsRelatorio.gridx = 0;
		limparJpaneRelatorio();
		if (painelJasperPrintViewer == null) {
			JPanel p = new JPanel();
			pnlRelatorio.add(p, gridBagConstraintsRelatorio);
			getJButtonReload().setVisible(true);
			getPnlMenu().setVisible(true);
			ExibirMensagem.obterUnicaInstancia().exibirMensagemAviso("Não há registros para serem exibidos. \n Relatório: " + getPnlAjuda().getDescricaoAjuda());
		} else {
			getJButtonReload().setVisible(false);
			pnlRelatorio.add(painelJasperPrintViewer, gridBagConstraintsRelatorio);
		}
		pnlRelatorio.validate();
		pnlRelatorio.repaint();
	}

	/**
	 * Resets the area to the same state as an empty result (placeholder, reload and menu visible)
	 * but without the warning.
	 */
	public void limpaPnlRelatorio() {
		GridBagConstraints gridBagConstraintsRelatorio = new GridBagConstraints();
		gridBagConstraintsRelatorio.insets = new Insets(1, 1, 1, 1);
		gridBagConstraintsRelatorio.gridy = 0;
		gridBagConstraintsRelatorio.fill = GridBagConstraints.BOTH;
		gridBagConstraintsRelatorio.gridwidth = 2;
		gridBagConstraintsRelatorio.weightx = 1.0;
		gridBagConstraintsRelatorio.weighty = 1.0;
		gridBagConstraintsRelatorio.gridx = 0;
		limparJpaneRelatorio();
		JPanel p = new JPanel();
		pnlRelatorio.add(p, gridBagConstraintsRelatorio);
		getJButtonReload().setVisible(true);
		getPnlMenu().setVisible(true);
		pnlRelatorio.validate();
		pnlRelatorio.repaint();
	}

	/**
	 * Returns -1 when the combo has no selection, for example right after an empty list was
	 * loaded.
	 */
	protected int getIdexSelecionado() {
		return getJComboBox().getSelectedIndex();
	}

	/**
	 * Leaves the area without children; every caller adds a viewer or placeholder right after.
	 */
	protected void limparJpaneRelatorio() {
		pnlRelatorio.removeAll();
		pnlRelatorio.validate();
		pnlRelatorio.repaint();

	}

	/**
	 * Called once per generation by viewRelatorio and viewRelatorioSemparametro, before the pages
	 * are fetched.
	 */
	protected abstract IMostrarProgresso adicionarMostrarProgresso();

	/**
	 * Invoked by the generate button's click and Enter handlers, which catch and report
	 * ExcecaoBanco.
	 */
	protected abstract void btnGerarRelatorioClick() throws ExcecaoBanco;

	/**
	 * Invoked by the reload button's click and Enter handlers; no checked exception may escape, so
	 * implementations handle their own.
	 */
	protected abstract void btnReloadClick();

	/**
	 * This method initializes jButtonReload
	 * 
	 * @return javax.swing.JButton
	 */
	private JButton getJButtonReload() {
		if (jButtonReload == null) {
			jButtonReload = new JButton();
			// Starts hidden; the view methods show it only when no report is displayed. The icon
			// is loaded from the classpath.
			jButtonReload.setIcon(new ImageIcon(getClass().getResource("/icons/sped/reload.gif")));
			jButtonReload.setActionCommand("");
			jButtonReload.setLocation(new Point(363, 13));
			jButtonReload.setSize(new Dimension(24, 24));
			jButtonReload.setToolTipText("Recarregar");
			jButtonReload.setText("");
			jButtonReload.setVisible(false);
			setBtnReload(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent evt) {
					btnReloadClick();
				}

			}, new KeyAdapter() {
				public void keyPressed(KeyEvent evento) {
					if (evento.getKeyChar() == KeyEvent.VK_ENTER) {
						btnReloadClick();
					}
				}
			});
		}
		return jButtonReload;
	}

}
