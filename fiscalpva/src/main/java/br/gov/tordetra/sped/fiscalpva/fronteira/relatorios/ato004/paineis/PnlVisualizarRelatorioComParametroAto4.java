/*
 * Provides the shared frame for a report screen: a one-row menu with a combo box of ICMS apuração
 * indicator labels, a generate button, a reload button and a details checkbox, above a report area
 * that shows a JasperReports viewer or a blank panel. Subclasses supply what happens on generate,
 * reload and combo focus, plus the progress display. A subclass fills the combo through
 * carregarJComboBoxParamentroIndicadorApur, which also enables or disables the generate button.
 * The generate handler is expected to call viewRelatorio or viewRelatorioSemparametro, which fill
 * the report, cache it and swap the result into pnlRelatorio. The reload button and the menu
 * become visible whenever no viewer is shown, so the user can try again.
 */
package br.gov.tordetra.sped.fiscalpva.fronteira.relatorios.ato004.paineis;

import br.gov.tordetra.bdembutido.conexao.excecao.ExcecaoBanco;
import br.gov.tordetra.comum.progresso.IMostrarProgresso;
import br.gov.tordetra.comum.progresso.excecao.ExcecaoProcessoCanceladoOuFechado;
import br.gov.tordetra.comum.relatorio.IRelatorio;
import br.gov.tordetra.comum.relatorio.excecao.ExcecaoComumRelatorio;
import br.gov.tordetra.comum.relatorio.swing.painel.PainelJasperPrintViewer;
import br.gov.tordetra.comum.swing.exibirmensagem.ExibirMensagem;
import br.gov.tordetra.sped.fiscalpva.fronteira.relatorios.paineis.PainelSPED;
import br.gov.tordetra.sped.fiscalpva.fronteira.tratamentoexcecao.TratadorExcecaoFronteira;
import br.gov.tordetra.sped.fiscalpva.relatorios.IRelatoriosTitulosExibido;
import br.gov.tordetra.sped.fiscalpva.relatorios.ato004.registroapuracao.entidades.IndicadorApuracaoICMSReg1900;

import java.awt.Color;
import java.awt.Container;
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

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.EtchedBorder;

import net.sf.jasperreports.engine.JasperPrint;

import serpro.ppgd.infraestrutura.PlataformaPPGD;

public abstract class PnlVisualizarRelatorioComParametroAto4 extends PainelSPED {

	private static final long serialVersionUID = 1L;

	/**
	 * Applied in initialize only after ajustarPnlAjuda, so it replaces the placeholder title that
	 * method sets.
	 */
	private String TITULO_JANELA_AJUDA = "Visualizar Informações da Escrituração";

	/**
	 * Holds exactly one child once a view method has run: either a PainelJasperPrintViewer or an
	 * empty JPanel, because every view method clears it before adding.
	 */
	protected JPanel pnlRelatorio = null;

	private JPanel pnlMenu = null;

	private JButton jButtonGerarRelatorio = null;

	private JPanel pnlBtnFechar;

	private JButton btnFechar;

	private JComboBox jComboBoxParamentroIndicadorApur = null;

	private JButton jButtonReload = null;

	private JCheckBox checkBoxExibirDetalhe = null;

	/**
	 * Mirrors the checkbox selection; written by the checkbox listener before btnReloadClick runs,
	 * and read once as the initial selection when the checkbox is created.
	 */
	private boolean estadoExibirDetalhe = false;

	public static String MSG_ERRO_CARREGAR_PARAMETROS = "Erro ao carregar paramentros para pesquisa.";

	/**
	 * This is the default constructor
	 */
	public PnlVisualizarRelatorioComParametroAto4() {
		// initialize hides the menu while laying it out; it is made visible only after the layout
		// is complete.
		super();

		initialize();

		getPnlMenu().setVisible(true);

		// Empties the platform's shared panel area, so whatever screen was there before is removed
		// when this panel is built.
		limparPainelPrincipal();

	}

	private void limparPainelPrincipal() {
		// The platform's panel area is assumed to be an AWT Container; the cast throws
		// ClassCastException otherwise.
		Container areaPaineis = (Container) PlataformaPPGD.getPlataforma().getAreaPaineis();
		areaPaineis.removeAll();
		areaPaineis.validate();
		areaPaineis.repaint();
	}

	/**
	 * This method initializes this
	 * 
	 */
	private void initialize() {
		// Menu cell: row 1 spanning two columns, with no weight, so it keeps its preferred height
		// and leaves spare space to the report area.
		GridBagConstraints gridBagConstraints2 = new GridBagConstraints();
		gridBagConstraints2.gridx = 0;
		gridBagConstraints2.gridwidth = 2;
		gridBagConstraints2.insets = new Insets(5, 5, 5, 5);
		gridBagConstraints2.fill = GridBagConstraints.BOTH;
		gridBagConstraints2.gridy = 1;

		// Report cell: row 7 with both weights at 1.0, so it takes all extra width and height;
		// only the relative gridy values put it below the menu.
		GridBagConstraints constraintsPnlRelatorio = new GridBagConstraints();
		constraintsPnlRelatorio.fill = GridBagConstraints.BOTH;
		constraintsPnlRelatorio.insets = new Insets(5, 5, 5, 5);
		constraintsPnlRelatorio.gridy = 7;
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
		// Kept hidden here; the constructor, limpaPnlRelatorio and the view methods decide when it
		// appears.
		getPnlMenu().setVisible(false);

		ajustarPnlAjuda();
		// Runs after ajustarPnlAjuda so this title wins over the repeated placeholder title set
		// there.
		getPnlAjuda().setTitulo(TITULO_JANELA_AJUDA.toUpperCase());
	}

	/**
	 * This method initializes pnlBtnFechar
	 * 
	 * @return javax.swing.JPanel
	 */
	private JPanel getPnlBtnFechar() {
		// Created lazily as an empty bordered panel; it is the only child pnlRelatorio has until
		// the first clear removes it.
		if (pnlBtnFechar == null) {
			pnlBtnFechar = new JPanel();
			pnlBtnFechar.setLayout(new GridBagLayout());
			pnlBtnFechar.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED));
		}
		return pnlBtnFechar;
	}

	private void ajustarPnlAjuda() {
		this.setInsetPnlAjuda(new Insets(5, 5, 5, 5));
		getPnlAjuda().setTitulo("VISUALIZAR VISUALIZAR VISUALIZAR VISUALIZAR VISUALIZAR");
		this.getPnlAjuda().setPreferredSize(new Dimension(472, 50));
		this.getPnlAjuda().setMinimumSize(new Dimension(430, 50));
		// This description is the text appended to the "no records" warning in viewRelatorio and
		// viewRelatorioSemparametro, unless a subclass changes it.
		this.getPnlAjuda().setDescricaoAjuda("Genérico");
	}

	/**
	 * This method initializes pnlRelatorio
	 * 
	 * @return javax.swing.JPanel
	 */
	protected JPanel getPnlRelatorio() {
		// Built once; later calls return the same panel, whose content is then managed only by
		// limparJpaneRelatorio and the view methods.
		if (pnlRelatorio == null) {
			GridBagConstraints gridBagConstraints41 = new GridBagConstraints();
			gridBagConstraints41.gridx = -1;
			gridBagConstraints41.gridy = -1;
			GridBagConstraints gridBagConstraints3 = new GridBagConstraints();
			gridBagConstraints3.gridx = 0;
			gridBagConstraints3.gridy = 0;
			GridBagConstraints gridBagConstraints2 = new GridBagConstraints();
			gridBagConstraints2.fill = GridBagConstraints.HORIZONTAL;
			gridBagConstraints2.gridx = 0;
			gridBagConstraints2.gridy = 2;
			gridBagConstraints2.weightx = 1.0;
			gridBagConstraints2.insets = new Insets(5, 10, 10, 10);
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
			pnlRelatorio.add(getPnlBtnFechar(), gridBagConstraints3);
		}
		return pnlRelatorio;
	}

	/**
	 * Empty public hook; it does nothing unless a subclass overrides it.
	 */
	public void btnClick() {
	};

	/**
	 * Leaves only the reload button from the menu set; the menu panel itself is hidden too, so the
	 * reload button is not shown while pnlMenu stays invisible.
	 */
	protected void removerComponetesDeParametro() {
		getJButtonGerarRelatorio().setVisible(false);
		getJButtonReload().setLocation(new Point(10, 13));
		getPnlMenu().setVisible(false);
	}

	/**
	 * This method initializes checkBoxExibirDetalhe
	 * 
	 * @return javax.swing.JCheckBox
	 */
	private JCheckBox getCheckBoxExibirDetalhe() {
		// Created hidden and unselected unless estadoExibirDetalhe says otherwise; subclasses must
		// call setCheckBoxExibirDetalheVisible(true) to show it.
		if (checkBoxExibirDetalhe == null) {

			checkBoxExibirDetalhe = new JCheckBox("Exibir detalhes dos documentos", false);
			checkBoxExibirDetalhe.setFont(new Font("Tahoma", Font.BOLD, 11));
			checkBoxExibirDetalhe.setSelected(estadoExibirDetalhe);

			ActionListener actionListener = new ActionListener() {
				public void actionPerformed(ActionEvent actionEvent) {
					AbstractButton absB = (AbstractButton) actionEvent.getSource();
					// The field is updated before the reload so a subclass reading
					// estadoExibirDetalhe during btnReloadClick sees the new value.
					estadoExibirDetalhe = absB.getModel().isSelected();
					btnReloadClick();
				}
			};

			checkBoxExibirDetalhe.addActionListener(actionListener);
			checkBoxExibirDetalhe.setVisible(false);
		}

		return checkBoxExibirDetalhe;
	}

	public void setCheckBoxExibirDetalheVisible(boolean aFlag) {
		getCheckBoxExibirDetalhe().setVisible(aFlag);
	}

	public void setTextoCheckBoxExibirDetalhes(String texto) {
		getCheckBoxExibirDetalhe().setText(texto);

	}

	public void setCheckBoxExibirDetalheSelected(boolean b) {

		// JCheckBox.setSelected does not fire ActionEvent, so this neither updates
		// estadoExibirDetalhe nor triggers a reload.
		getCheckBoxExibirDetalhe().setSelected(b);
	}

	public boolean exibirDetalheDocumentos() {
		// Reads the live model state, not estadoExibirDetalhe, so it also reflects
		// setCheckBoxExibirDetalheSelected.
		return getCheckBoxExibirDetalhe().getModel().isSelected();
	}

	private JLabel jLabel1 = null;

	/**
	 * Lays out one row with columns 0 to 4: label, combo, generate button, reload button and
	 * checkbox. Only the generate button's cell has weightx 1.0, so it absorbs spare width and
	 * pushes the reload button and checkbox toward the right edge.
	 */
	private JPanel getPnlMenu() {
		if (pnlMenu == null) {
			jLabel1 = new JLabel();
			jLabel1.setDisplayedMnemonic(KeyEvent.VK_UNDEFINED);
			jLabel1.setFont(new Font("Tahoma", Font.BOLD, 11));
			jLabel1.setText("Período de Apuração - Indicador de apuração - ICMS:");

			pnlMenu = new JPanel();
			pnlMenu.setLayout(new GridBagLayout());
			GridBagConstraints c = new GridBagConstraints();

			c.fill = GridBagConstraints.HORIZONTAL;
			c.anchor = GridBagConstraints.EAST;
			c.insets = new Insets(0, 5, 0, 5);
			c.gridx = 0;
			c.gridy = 0;
			pnlMenu.add(jLabel1, c);

			c = new GridBagConstraints();
			c.fill = GridBagConstraints.NONE;
			c.anchor = GridBagConstraints.WEST;
			c.insets = new Insets(0, 5, 0, 5);
			c.gridx = 1;
			c.gridy = 0;
			// These sizes override the 32x23 preferred size set when the combo is created, giving
			// it a fixed width of 270.
			getJComboBoxParamentroIndicadorApur().setPreferredSize(new Dimension(270, 21));
			getJComboBoxParamentroIndicadorApur().setMinimumSize(new Dimension(270, 21));
			pnlMenu.add(getJComboBoxParamentroIndicadorApur(), c);

			// Botao
			c = new GridBagConstraints();
			c.fill = GridBagConstraints.NONE;
			c.anchor = GridBagConstraints.WEST;
			c.insets = new Insets(0, 5, 0, 5);
			c.weightx = 1.0;
			c.gridx = 2;
			c.gridy = 0;
			pnlMenu.add(getJButtonGerarRelatorio(), c);

			// Botao recarregar
			c = new GridBagConstraints();
			c.anchor = GridBagConstraints.CENTER;
			c.fill = GridBagConstraints.NONE;
			c.insets = new Insets(0, 5, 0, 5);
			c.gridx = 3;
			c.gridy = 0;
			pnlMenu.add(getJButtonReload(), c);

			c = new GridBagConstraints();
			c.anchor = GridBagConstraints.CENTER;
			c.fill = GridBagConstraints.HORIZONTAL;
			c.gridx = 4;
			c.gridy = 0;
			pnlMenu.add(getCheckBoxExibirDetalhe(), c);

		}
		return pnlMenu;
	}

	public void setBtnExibir(ActionListener acao, KeyListener acaoTecla) {
		// Reads the field directly, so it must already be non-null; the getter calls this right
		// after creating the button, when the listener list is still empty and the loop removes
		// nothing.
		ActionListener[] listaListener = jButtonGerarRelatorio.getActionListeners();
		// mantém o primeiro listener registrado
		for (int i = 1; i < listaListener.length; i++) {
			jButtonGerarRelatorio.removeActionListener(listaListener[i]);
		}

		this.jButtonGerarRelatorio.addActionListener(acao);
		// Key listeners are only added, never removed, so each call stacks another Enter handler
		// on the button.
		jButtonGerarRelatorio.addKeyListener(acaoTecla);

	}

	/**
	 * Same replace-all-but-index-0 scheme as setBtnExibir, applied to the reload button; the field
	 * must already be set.
	 */
	public void setBtnReload(ActionListener acao, KeyListener acaoTecla) {
		ActionListener[] listaListener = jButtonReload.getActionListeners();
		// mantém o primeiro listener registrado
		for (int i = 1; i < listaListener.length; i++) {
			jButtonReload.removeActionListener(listaListener[i]);
		}

		this.jButtonReload.addActionListener(acao);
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
			jButtonGerarRelatorio.setLocation(10, 30);

			jButtonGerarRelatorio.setBounds(new Rectangle(0, 44, 140, 25));

			// Both click and Enter route to the subclass's btnGerarRelatorioClick; a database
			// exception is printed and then handed to the boundary exception handler instead of
			// escaping the event thread.
			this.setBtnExibir(new ActionListener() {

				public void actionPerformed(java.awt.event.ActionEvent evt) {
					try {
						btnGerarRelatorioClick();
					} catch (ExcecaoBanco e) {
						e.printStackTrace();
						TratadorExcecaoFronteira.getSingleton().tratarExcecao(e);
					}
				}
			}, new KeyAdapter() {
				public void keyPressed(KeyEvent evento) {
					// Only Enter triggers generation from the keyboard; other keys pressed while
					// the button has focus are ignored.
					if (evento.getKeyChar() == KeyEvent.VK_ENTER) {
						try {
							btnGerarRelatorioClick();
						} catch (ExcecaoBanco e) {
							e.printStackTrace();
							TratadorExcecaoFronteira.getSingleton().tratarExcecao(e);
						}
					}
				}
			});

		}
		return jButtonGerarRelatorio;
	}

	protected abstract void btnGerarRelatorioClick() throws ExcecaoBanco;

	/**
	 * This method initializes jComboBoxParamentroIndicadorApur
	 * 
	 * @return javax.swing.JComboBox
	 */
	private JComboBox getJComboBoxParamentroIndicadorApur() {
		// Starts with a single placeholder item, the Integer 1, until
		// carregarJComboBoxParamentroIndicadorApur replaces the contents with label strings.
		if (jComboBoxParamentroIndicadorApur == null) {

			jComboBoxParamentroIndicadorApur = new JComboBox();
			jComboBoxParamentroIndicadorApur.addItem(1);
			jComboBoxParamentroIndicadorApur.setEditable(false);
			jComboBoxParamentroIndicadorApur.setLocation(new Point(0, 15));

			jComboBoxParamentroIndicadorApur.setPreferredSize(new Dimension(32, 23));
			jComboBoxParamentroIndicadorApur.setSize(new Dimension(274, 22));
			// Every time the combo gains focus the subclass is asked to reload its items; a
			// database failure here is only printed, leaving the current items in place.
			jComboBoxParamentroIndicadorApur.addFocusListener(new FocusAdapter() {
				public void focusGained(FocusEvent e) {
					try {
						recarregarJComboBoxParamentroIndicadorApur(e);
					} catch (ExcecaoBanco e1) {
						e1.printStackTrace();
					}
				}
			});
		}
		return jComboBoxParamentroIndicadorApur;
	}

	public abstract void recarregarJComboBoxParamentroIndicadorApur(FocusEvent evento) throws ExcecaoBanco;

	/**
	 * Only enables or disables the generate button; menu visibility is controlled separately
	 * through getPnlMenu.
	 */
	protected void exibirMenu(boolean b) {

		getJButtonGerarRelatorio().setEnabled(b);

	}

	public int getJComboBoxParametro1900ItemCount() {
		return getJComboBoxParamentroIndicadorApur().getItemCount();
	}

	/**
	 * Clears the combo, then adds the label of each entry whose label is non-null. The generate
	 * button is enabled from the list size, not from the number of labels added: for three entries
	 * with one null label, two items appear and the button is enabled, and for an empty list the
	 * combo ends empty and the button disabled. A null list throws NullPointerException.
	 */
	public void carregarJComboBoxParamentroIndicadorApur(List<IndicadorApuracaoICMSReg1900> listaIndicadorApuracaoICMSReg1900) {
		getJComboBoxParamentroIndicadorApur().removeAllItems();
		Iterator iter = listaIndicadorApuracaoICMSReg1900.iterator();

		while (iter.hasNext()) {
			IndicadorApuracaoICMSReg1900 parametro = (IndicadorApuracaoICMSReg1900) iter.next();
			if (parametro.getLabel() != null) {
				getJComboBoxParamentroIndicadorApur().addItem(parametro.getLabel());
			}

		}

		exibirMenu(!listaIndicadorApuracaoICMSReg1900.isEmpty() ? true : false);
	}

	/**
	 * Shows an already generated report without running it again. A null print yields a blank area
	 * with the reload button and the menu shown; a non-null print gets a viewer whose own reload
	 * control calls btnReloadClick, and this panel's reload button is hidden.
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
			painelJasperPrintViewer.btnReloadAddActionListener(new ActionListener() {

				public void actionPerformed(java.awt.event.ActionEvent evt) {
					btnReloadClick();
				}
			}, new KeyAdapter() {
				public void keyPressed(KeyEvent evento) {
					if (evento.getKeyChar() == KeyEvent.VK_ENTER) {
						btnReloadClick();
					}
				}
			});

			pnlRelatorio.add(painelJasperPrintViewer, gridBagConstraintsRelatorio);

			getJButtonReload().setVisible(false);
		} else {
			JPanel p = new JPanel();

			pnlRelatorio.add(p, gridBagConstraintsRelatorio);

			getJButtonReload().setVisible(true);

			getPnlMenu().setVisible(true);
		}

		pnlRelatorio.validate();
		pnlRelatorio.repaint();
	}

	/**
	 * Generates all pages with the subclass's progress display, stores the result in the cache
	 * under the given indicator, then shows it. The cache write happens even when the print has no
	 * pages.
	 */
	protected void viewRelatorio(IRelatorio relatorio, IndicadorApuracaoICMSReg1900 indicadorApuracaoICMSReg1900, IRelatoriosTitulosExibido enumRelatoriosTitulosExibido) {

		relatorio.setMostrarProgresso(adicionarMostrarProgresso());

		JasperPrint jasperPrint = null;
		try {

			jasperPrint = relatorio.getTodasAsPaginasComProgresso();
			

			enumRelatoriosTitulosExibido.guardarNoCache(indicadorApuracaoICMSReg1900, jasperPrint);

		} catch (ExcecaoComumRelatorio e) {

			// A cancelled or closed progress run is reported as a warning, and the method returns
			// before clearing pnlRelatorio, so the previous content stays and the reload button
			// and menu are offered. Any other cause is rethrown; since the method declares no
			// throws clause, ExcecaoComumRelatorio is unchecked.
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

		// Whether a viewer is built depends on the report's own temPagina answer, not on the
		// returned print.
		if (relatorio.temPagina()) {
			painelJasperPrintViewer = new PainelJasperPrintViewer(jasperPrint);
			painelJasperPrintViewer.btnReloadAddActionListener(new ActionListener() {

				public void actionPerformed(java.awt.event.ActionEvent evt) {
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

		GridBagConstraints gridBagConstraintsRelatorio = new GridBagConstraints();
		gridBagConstraintsRelatorio.insets = new Insets(1, 1, 1, 1);
		gridBagConstraintsRelatorio.gridy = 0;
		gridBagConstraintsRelatorio.fill = GridBagConstraints.BOTH;
		gridBagConstraintsRelatorio.gridwidth = 2;
		gridBagConstraintsRelatorio.weightx = 1.0;
		gridBagConstraintsRelatorio.weighty = 1.0;
		gridBagConstraintsRelatorio.gridx = 0;

		// Clearing happens only after generation finishes, so the old report stays visible while
		// the new one is produced.
		limparJpaneRelatorio();

		// No pages: a blank area, the reload button and the menu are shown, and a warning names
		// the report by the help panel's description.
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
	 * Same flow as viewRelatorio without an indicator. The cache is written only when the print
	 * has at least one page, so an empty result is never cached here.
	 */
	protected void viewRelatorioSemparametro(IRelatorio relatorio, IRelatoriosTitulosExibido enumRelatoriosTitulosExibido) {

		relatorio.setMostrarProgresso(adicionarMostrarProgresso());
		JasperPrint jasperPrint = null;
		try {
			

			jasperPrint = relatorio.getTodasAsPaginasComProgresso();
			
			// This if governs only the following guardarNoCache call; a null print from the report
			// would throw NullPointerException here.
			if (jasperPrint.getPages().size() != 0)

				enumRelatoriosTitulosExibido.guardarNoCache(jasperPrint);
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
			painelJasperPrintViewer.btnReloadAddActionListener(new ActionListener() {

				public void actionPerformed(java.awt.event.ActionEvent evt) {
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
	 * Resets the report area to a blank panel and shows the menu. The reload button is made
	 * visible only when the combo has no items; with one or more items its current visibility is
	 * left unchanged.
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
		p.setSize(new Dimension(10, 16));
		pnlRelatorio.add(p, gridBagConstraintsRelatorio);

		if (this.getJComboBoxParametro1900ItemCount() < 1)
			getJButtonReload().setVisible(true);

		getPnlMenu().setVisible(true);

		pnlRelatorio.validate();
		pnlRelatorio.repaint();
	}

	/**
	 * Returns -1 when nothing is selected.
	 */
	protected int getParamentroIndicadorApurIdexSelecionado() {
		return getJComboBoxParamentroIndicadorApur().getSelectedIndex();
	}

	/**
	 * -1 clears the selection; any index below -1 or at or beyond the item count makes JComboBox
	 * throw IllegalArgumentException.
	 */
	protected void restaurarJcomboBoxParamentroIndicadorApur(int index) {
		getJComboBoxParamentroIndicadorApur().setSelectedIndex(index);
	}

	/**
	 * Uses pnlRelatorio directly, which initialize has already created through getPnlRelatorio.
	 */
	protected void limparJpaneRelatorio() {
		pnlRelatorio.removeAll();
		pnlRelatorio.validate();
		pnlRelatorio.repaint();
	}

	protected abstract IMostrarProgresso adicionarMostrarProgresso();

	protected abstract void btnReloadClick();

	/**
	 * This method initializes jButtonReload
	 * 
	 * @return javax.swing.JButton
	 */
	private JButton getJButtonReload() {
		// Created hidden; the view methods and limpaPnlRelatorio show it only when no report
		// viewer is displayed. Click and Enter both call the subclass's btnReloadClick.
		if (jButtonReload == null) {
			jButtonReload = new JButton();
			jButtonReload.setIcon(new ImageIcon(getClass().getResource("/icones/icones_sped/reload.GIF")));
			jButtonReload.setActionCommand("");
			jButtonReload.setToolTipText("Recarregar");
			jButtonReload.setText("");

			jButtonReload.setPreferredSize(new Dimension(30, 30));
			jButtonReload.setBounds(new Rectangle(145, 44, 31, 25));
			jButtonReload.setVisible(false);

			this.setBtnReload(new ActionListener() {

				public void actionPerformed(java.awt.event.ActionEvent evt) {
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
