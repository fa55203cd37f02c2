/*
 * Builds an abstract Swing panel for viewing reports: a menu with two parameter combos, a generate
 * button and a reload button, above a report area that shows either a PainelJasperPrintViewer or
 * an empty panel. Subclasses fill the combos when they gain focus, run the report when the
 * generate button is clicked or Enter is pressed on it, and supply the progress display. The
 * report is then shown through viewRelatorioSemparametro, or through viewRelatorioDoCache for an
 * already built JasperPrint. Both turn the reload button and menu on when nothing is shown, and
 * hide the reload button when a viewer is shown. Construction builds the components first, so
 * later methods can read the label, button and report-panel fields directly.
 */
package br.gov.tordetra.sped.piscofinspva.fronteira.relatorios.paineis;

import br.gov.tordetra.bdembutido.conexao.excecao.ExcecaoBanco;
import br.gov.tordetra.comum.progresso.IMostrarProgresso;
import br.gov.tordetra.comum.progresso.excecao.ExcecaoProcessoCanceladoOuFechado;
import br.gov.tordetra.comum.relatorio.IRelatorio;
import br.gov.tordetra.comum.relatorio.excecao.ExcecaoComumRelatorio;
import br.gov.tordetra.comum.relatorio.swing.painel.PainelJasperPrintViewer;
import br.gov.tordetra.comum.swing.exibirmensagem.ExibirMensagem;
import br.gov.tordetra.sped.piscofinspva.fronteira.tratarexcecao.TratadorExcecaoFronteira;
import br.gov.tordetra.sped.piscofinspva.relatorios.IRelatoriosTitulosExibido;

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

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.EtchedBorder;

import net.sf.jasperreports.engine.JasperPrint;

import serpro.ppgd.infraestrutura.PlataformaPPGD;

/**
 * 
 * Esta classe possui as caracteristicas gerais para construção de paineis
 * executaveis de relatorios.
 * 
 */
public abstract class PainelVisualizarRelatorioComParametro extends PainelSPED {

	private static final long serialVersionUID = 1L;
	/**
	 * Uppercased by initialize and set as the help panel title, replacing the placeholder set in
	 * ajustarPnlAjuda.
	 */
	private String TITULO_JANELA_AJUDA = "Visualizar Informações da Escrituração";
	/**
	 * Report area; created by getPnlRelatorio during initialize, and read directly by the view and
	 * clear methods afterwards.
	 */
	protected JPanel pnlRelatorio = null;
	private JPanel pnlMenu = null;
	private JButton jButtonGerarRelatorio = null;
	private JComboBox jComboBox = null;
	private JComboBox jComboBoxAux = null;
	/**
	 * Both labels are created only inside getPnlMenu, so methods that touch them directly need the
	 * menu to have been built first.
	 */
	private JLabel jLabel = null;
	private JLabel jLabelAux = null;
	private JButton jButtonReload = null;
	/**
	 * Public, static and not final, so any class can change this shared text.
	 */
	public static String MSG_ERRO_CARREGAR_PARAMETROS = "Erro ao carregar paramentros para pesquisa.";

	/**
	 * This is the default constructor
	 */
	public PainelVisualizarRelatorioComParametro() {
		super();
		// initialize leaves the menu hidden, and the next line turns it back on, so a new panel
		// starts with its parameters visible.
		initialize();
		getPnlMenu().setVisible(true);
		// Empties the platform's shared panel area at construction, so whatever it showed is gone
		// once this panel is created.
		limparPainelPrincipal();
	}

	/**
	 * Metodo responsavel por remover os paineis da area de paineis apri de
	 * instaciar a regra de negocio do componente atual.
	 */
	private void limparPainelPrincipal() {
		Container areaPaineis = (Container) PlataformaPPGD.getPlataforma()
				.getAreaPaineis();
		areaPaineis.removeAll();
		// validate and repaint are needed after removeAll, or the removed panels stay on screen
		// until some later layout pass.
		areaPaineis.validate();
		areaPaineis.repaint();
	}

	private void initialize() {

		// The menu sits in row 1 across two columns; the report area in row 3 carries both
		// weights, so it takes all extra space when the panel grows.
		GridBagConstraints gridBagConstraintsPnlMenu = new GridBagConstraints();
		gridBagConstraintsPnlMenu.gridx = 0;
		gridBagConstraintsPnlMenu.gridwidth = 2;
		gridBagConstraintsPnlMenu.insets = new Insets(5, 5, 5, 5);
		gridBagConstraintsPnlMenu.fill = GridBagConstraints.BOTH;
		gridBagConstraintsPnlMenu.gridy = 1;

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
		// The report area is added before the menu; the grid rows, not the order of adding, decide
		// where each appears.
		this.add(getPnlRelatorio(), constraintsPnlRelatorio);
		this.add(getPnlMenu(), gridBagConstraintsPnlMenu);
		GridBagConstraints contraintsBtnFechar = new GridBagConstraints();
		contraintsBtnFechar.gridx = 0;
		contraintsBtnFechar.fill = GridBagConstraints.HORIZONTAL;
		contraintsBtnFechar.weightx = 1.0;
		contraintsBtnFechar.insets = new Insets(5, 10, 10, 10);
		contraintsBtnFechar.gridy = 3;
		getPnlMenu().setVisible(false);
		// Sets the help panel's insets, sizes and description; the title it sets is overwritten on
		// the next line.
		ajustarPnlAjuda();
		getPnlAjuda().setTitulo(TITULO_JANELA_AJUDA.toUpperCase());
	}

	/***************************************************************************
	 * Se deseado este metodo deve ser chamando no método initialize, para que o
	 * painel de titulo tenha ajuste correto no seus valores.
	 */
	private void ajustarPnlAjuda() {
		setInsetPnlAjuda(new Insets(5, 5, 5, 5));
		getPnlAjuda()
				.setTitulo(
						"VISUALIZAR VISUALIZAR VISUALIZAR VISUALIZAR VISUALIZAR");
		getPnlAjuda().setPreferredSize(new Dimension(472, 50));
		getPnlAjuda().setMinimumSize(new Dimension(430, 50));
		getPnlAjuda().setDescricaoAjuda("Genérico");
	}

	protected JPanel getPnlRelatorio() {
		// Created once and reused; the view methods only swap its children and never replace the
		// panel itself.
		if (pnlRelatorio == null) {

			GridBagConstraints gridBagConstraints = new GridBagConstraints();
			gridBagConstraints.insets = new Insets(1, 1, 1, 1);
			gridBagConstraints.gridy = 0;
			gridBagConstraints.fill = GridBagConstraints.BOTH;
			gridBagConstraints.gridwidth = 2;
			gridBagConstraints.weightx = 1.0D;
			gridBagConstraints.weighty = 1.0D;
			gridBagConstraints.gridx = 0;

			pnlRelatorio = new JPanel();
			pnlRelatorio.setLayout(new GridBagLayout());
			pnlRelatorio.setBorder(BorderFactory.createLineBorder(Color.black,
					1));
		}
		return pnlRelatorio;
	}

	public void btnClick() {

	}

	/**
	 * Hides every parameter control and then the whole menu. It reads jLabel and jLabelAux
	 * directly, which is fine because the constructor builds them through getPnlMenu.
	 */
	protected void removerComponetesDeParametro() {
		getJComboBox().setVisible(false);
		getJComboBoxAux().setVisible(false);
		getJButtonGerarRelatorio().setVisible(false);
		jLabel.setVisible(false);
		jLabelAux.setVisible(false);
		getJButtonReload().setLocation(new Point(10, 13));
		getPnlMenu().setVisible(false);
	}

	protected JPanel getPnlMenu() {
		// Builds both labels, both combos and both buttons on the first call. This is why
		// setTituloCombo and setTituloComboAux call this method before touching a label.
		if (pnlMenu == null) {
			jLabel = new JLabel();
			jLabel.setBounds(new Rectangle(12, 0, 350, 14));
			jLabel.setDisplayedMnemonic(KeyEvent.VK_UNDEFINED);
			jLabel.setFont(new Font("Tahoma", Font.BOLD, 11));
			jLabel.setText("Período de Apuração:");

			jLabelAux = new JLabel();
			jLabelAux.setBounds(new Rectangle(12, 0, 350, 14));
			jLabelAux.setDisplayedMnemonic(KeyEvent.VK_UNDEFINED);
			jLabelAux.setFont(new Font("Tahoma", Font.BOLD, 11));
			jLabelAux.setText("Combo Aux:");
			pnlMenu = new JPanel(new GridBagLayout());
			pnlMenu.setMinimumSize(new Dimension(400, 80));
			pnlMenu.setPreferredSize(new Dimension(300, 80));

			// One constraints object is reused for every add; GridBagLayout keeps its own copy per
			// component, so changing gridx and gridy afterwards does not move components already
			// added.
			GridBagConstraints gridBagConstraintsMenu = getGridBagConstraintsMenu();
			gridBagConstraintsMenu.gridy = 0;
			pnlMenu.add(jLabel, gridBagConstraintsMenu);
			gridBagConstraintsMenu.gridy = 1;
			pnlMenu.add(getJComboBox(), gridBagConstraintsMenu);
			gridBagConstraintsMenu.gridy = 2;
			pnlMenu.add(jLabelAux, gridBagConstraintsMenu);
			gridBagConstraintsMenu.gridy = 3;
			pnlMenu.add(getJComboBoxAux(), gridBagConstraintsMenu);
			// Column 1 holds the buttons: generate beside the first combo in row 1 with no
			// horizontal weight, and reload in row 2.
			gridBagConstraintsMenu.gridx = 1;
			gridBagConstraintsMenu.gridy = 1;
			gridBagConstraintsMenu.weightx = 0;
			pnlMenu.add(getJButtonGerarRelatorio(), gridBagConstraintsMenu);
			gridBagConstraintsMenu.weightx = 1;
			gridBagConstraintsMenu.gridy = 2;
			pnlMenu.add(getJButtonReload(), gridBagConstraintsMenu);

		}
		return pnlMenu;

	}

	/**
	 * Returns a new object on each call, so callers may change it freely; components are anchored
	 * WEST with no fill, and column 0 is the default.
	 */
	protected GridBagConstraints getGridBagConstraintsMenu() {
		GridBagConstraints gridBagConstraintsMenu = new GridBagConstraints();
		gridBagConstraintsMenu.insets = new Insets(1, 1, 1, 1);
		gridBagConstraintsMenu.anchor = GridBagConstraints.WEST;
		gridBagConstraintsMenu.fill = GridBagConstraints.NONE;
		gridBagConstraintsMenu.weightx = 1.0D;
		gridBagConstraintsMenu.weighty = 1.0D;
		gridBagConstraintsMenu.gridx = 0;
		return gridBagConstraintsMenu;
	}

	/**
	 * Replaces the button's handlers but keeps element 0 of each listener array and removes only
	 * the elements after it. A listener in slot 0 therefore survives every call. The field is read
	 * directly, so the button must already exist; getJButtonGerarRelatorio creates it before its
	 * first call here.
	 */
	public void setBtnExibir(ActionListener acao, KeyListener acaoTecla) {
		ActionListener[] listaListener = jButtonGerarRelatorio
				.getActionListeners();
		// remove actionPerfomed anterior a este, mas no primeiro é arquivado em
		// 0
		for (int i = 1; i < listaListener.length; i++) {
			jButtonGerarRelatorio.removeActionListener(listaListener[i]);
		}
		KeyListener[] listaTecla = jButtonGerarRelatorio.getKeyListeners();
		for (int i = 1; i < listaTecla.length; i++) {
			jButtonGerarRelatorio.removeKeyListener(listaTecla[i]);
		}
		// The new listeners are added after the removal loops, so they are never removed by this
		// same call.
		jButtonGerarRelatorio.addActionListener(acao);
		jButtonGerarRelatorio.addKeyListener(acaoTecla);
	}

	/**
	 * Same replacement rule as setBtnExibir: element 0 of each listener array is kept, the rest
	 * are removed, and the new pair is added.
	 */
	public void setBtnReload(ActionListener acao, KeyListener acaoTecla) {
		ActionListener[] listaListener = jButtonReload.getActionListeners();
		// remove actionPerfomed anterior a este, mas no primeiro é arquivado em
		// 0
		for (int i = 1; i < listaListener.length; i++) {
			jButtonReload.removeActionListener(listaListener[i]);
		}
		KeyListener[] listaTecla = jButtonReload.getKeyListeners();
		for (int i = 1; i < listaTecla.length; i++) {
			jButtonReload.removeKeyListener(listaTecla[i]);
		}
		jButtonReload.addActionListener(acao);
		jButtonReload.addKeyListener(acaoTecla);
	}

	private JButton getJButtonGerarRelatorio() {
		if (jButtonGerarRelatorio == null) {
			jButtonGerarRelatorio = new JButton();
			jButtonGerarRelatorio.setText("Gerar relatório");
			jButtonGerarRelatorio.setBounds(new Rectangle(253, 15, 105, 18));
			// Both the click and the Enter key lead to btnGerarRelatorioClick. An ExcecaoBanco is
			// printed and passed to the frontier exception handler; other exceptions are not
			// caught here.
			setBtnExibir(new ActionListener() {
				public void actionPerformed(ActionEvent evt) {
					try {
						btnGerarRelatorioClick();
					} catch (ExcecaoBanco e) {
						e.printStackTrace();
						TratadorExcecaoFronteira.getSingleton().tratarExcecao(e);
					}
				}
			}, new KeyAdapter() {
				public void keyPressed(KeyEvent evento) {
					// getKeyChar is compared with VK_ENTER, whose value equals the newline
					// character that Enter produces, so only Enter triggers generation.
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

	protected JComboBox getJComboBox() {
		if (jComboBox == null) {
			jComboBox = new JComboBox();
			jComboBox.setEditable(false);
			jComboBox.setLocation(new Point(10, 15));
			jComboBox.setPreferredSize(new Dimension(32, 23));
			jComboBox.setSize(new Dimension(234, 23));
			// Each time the combo gains focus, the subclass reloads its items. An ExcecaoBanco is
			// only printed, and the user sees no message.
			jComboBox.addFocusListener(new FocusAdapter() {
				public void focusGained(FocusEvent e) {
					try {
						recarregarJcombo(e);
					} catch (ExcecaoBanco e1) {
						e1.printStackTrace();
					}
				}
			});
		}
		return jComboBox;
	}

	protected JComboBox getJComboBoxAux() {
		if (jComboBoxAux == null) {
			jComboBoxAux = new JComboBox();
			jComboBoxAux.setEditable(false);
			jComboBoxAux.setLocation(new Point(10, 15));
			jComboBoxAux.setPreferredSize(new Dimension(32, 23));
			jComboBoxAux.setSize(new Dimension(234, 23));
			// Same focus-driven reload for the auxiliary combo, handled through
			// recarregarJcomboAux.
			jComboBoxAux.addFocusListener(new FocusAdapter() {
				public void focusGained(FocusEvent e) {
					try {
						recarregarJcomboAux(e);
					} catch (ExcecaoBanco e1) {
						e1.printStackTrace();
					}
				}
			});
		}
		return jComboBoxAux;
	}

	public abstract void recarregarJcombo(FocusEvent evento)
			throws ExcecaoBanco;

	public abstract void recarregarJcomboAux(FocusEvent evento)
			throws ExcecaoBanco;

	public int getJComboBoxItemCount() {
		return getJComboBox().getItemCount();
	}

	public int getJComboBoxAuxItemCount() {
		return getJComboBoxAux().getItemCount();
	}

	/**
	 * Metodo responsavel por receber o JASPERPRINT ja efetuado o cache.
	 * 
	 * @param jasperPrint
	 */
	protected void viewRelatorioDoCache(JasperPrint jasperPrint) {
		GridBagConstraints gridBagConstraintsRelatorio = new GridBagConstraints();
		gridBagConstraintsRelatorio.insets = new Insets(1, 1, 1, 1);
		gridBagConstraintsRelatorio.gridy = 0;
		gridBagConstraintsRelatorio.fill = GridBagConstraints.BOTH;
		gridBagConstraintsRelatorio.gridwidth = 2;
		gridBagConstraintsRelatorio.weightx = 1.0D;
		gridBagConstraintsRelatorio.weighty = 1.0D;
		gridBagConstraintsRelatorio.gridx = 0;
		limparJpaneRelatorio();
		PainelJasperPrintViewer painelJasperPrintViewer = null;
		if (jasperPrint != null) {
			painelJasperPrintViewer = new PainelJasperPrintViewer(jasperPrint);
			painelJasperPrintViewer.btnReloadAddActionListener(
					new ActionListener() {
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
			pnlRelatorio.add(painelJasperPrintViewer,
					gridBagConstraintsRelatorio);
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
	 * Metodo responsavel por gerar o relatorio e o adciona ao cache do botao
	 * passado como argumento.
	 * 
	 * @param relatorio
	 *            - relatorio ao qual se deseja receber o cache.
	 * @param enumRelatoriosTitulosExibido
	 *            - enumerator do tipo de relatório e seu titulo desejado para
	 *            acessar o cache.
	 */
	protected void viewRelatorioSemparametro(IRelatorio relatorio,
			IRelatoriosTitulosExibido enumRelatoriosTitulosExibido) {
		// The progress display must be attached before getTodasAsPaginasComProgresso runs, because
		// that call reports progress through it.
		relatorio.setMostrarProgresso(adicionarMostrarProgresso());
		JasperPrint jasperPrint = null;
		try {
			jasperPrint = relatorio.getTodasAsPaginasComProgresso();
			// Only a print with at least one page is cached, so an empty result is built again on
			// the next request instead of being served from the cache.
			if (jasperPrint.getPages().size() != 0)
				enumRelatoriosTitulosExibido.guardarNoCache(jasperPrint);
		} catch (ExcecaoComumRelatorio e) {
			// A cancelled or closed progress shows a warning, turns the reload button and menu on,
			// and returns without clearing the report area, so any earlier report stays visible.
			// Any other cause is rethrown unchanged; the compiler allows this without a throws
			// clause, which shows the exception type is unchecked.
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
		// The viewer is built only when the report says it has pages; otherwise it stays null and
		// the empty branch below runs.
		if (relatorio.temPagina()) {
			painelJasperPrintViewer = new PainelJasperPrintViewer(jasperPrint);
			painelJasperPrintViewer.btnReloadAddActionListener(
					new ActionListener() {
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
		GridBagConstraints gridBagConstraintsRelatorio = new GridBagConstraints();
		gridBagConstraintsRelatorio.insets = new Insets(1, 1, 1, 1);
		gridBagConstraintsRelatorio.gridy = 0;
		gridBagConstraintsRelatorio.fill = GridBagConstraints.BOTH;
		gridBagConstraintsRelatorio.gridwidth = 2;
		gridBagConstraintsRelatorio.weightx = 1.0D;
		gridBagConstraintsRelatorio.weighty = 1.0D;
		gridBagConstraintsRelatorio.gridx = 0;
		// The area is cleared only after generation succeeds, so a cancelled run does not blank an
		// earlier report.
		limparJpaneRelatorio();
		if (painelJasperPrintViewer == null) {
			JPanel p = new JPanel();
			pnlRelatorio.add(p, gridBagConstraintsRelatorio);
			getJButtonReload().setVisible(true);
			getPnlMenu().setVisible(true);
			// The warning names the report by the help panel's description text.
			ExibirMensagem
					.obterUnicaInstancia()
					.exibirMensagemAviso(
							"Não há registros para serem exibidos. \n Relatório: "
									+ getPnlAjuda().getDescricaoAjuda());
		} else {
			getJButtonReload().setVisible(false);
			pnlRelatorio.add(painelJasperPrintViewer,
					gridBagConstraintsRelatorio);
		}
		pnlRelatorio.validate();
		pnlRelatorio.repaint();
	}

	/**
	 * Metodo responsavel por limpar o conteúdo do pnlRelatorio e adicionar um
	 * jPanel (vazio) para ocultar conteudo já visualisado.
	 */
	public void limpaPnlRelatorio() {
		GridBagConstraints gridBagConstraintsRelatorio = new GridBagConstraints();
		gridBagConstraintsRelatorio.insets = new Insets(1, 1, 1, 1);
		gridBagConstraintsRelatorio.gridy = 0;
		gridBagConstraintsRelatorio.fill = GridBagConstraints.BOTH;
		gridBagConstraintsRelatorio.gridwidth = 2;
		gridBagConstraintsRelatorio.weightx = 1.0D;
		gridBagConstraintsRelatorio.weighty = 1.0D;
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
	 * Returns -1 when nothing is selected, which the getCodSelecionado methods pass straight to
	 * getItemAt.
	 */
	protected int getIndexSelecionado() {
		return getJComboBox().getSelectedIndex();
	}

	protected int getIndexAuxSelecionado() {
		return getJComboBoxAux().getSelectedIndex();
	}

	/**
	 * Metodo responsavel por remover os paineis já projetados no pnlRelatorio.
	 */
	protected void limparJpaneRelatorio() {
		// Also validates and repaints, so the removal shows even when the caller adds nothing
		// afterwards.
		pnlRelatorio.removeAll();
		pnlRelatorio.validate();
		pnlRelatorio.repaint();
	}

	protected abstract IMostrarProgresso adicionarMostrarProgresso();

	protected abstract void btnGerarRelatorioClick() throws ExcecaoBanco;

	protected abstract void btnReloadClick();

	private JButton getJButtonReload() {
		if (jButtonReload == null) {
			jButtonReload = new JButton();
			// The icon is loaded from the classpath; getResource returns null if the image is
			// missing.
			jButtonReload.setIcon(new ImageIcon(getClass().getResource(
					"/icones/icones_sped/reload.GIF")));
			jButtonReload.setActionCommand("");
			jButtonReload.setLocation(new Point(363, 13));
			jButtonReload.setSize(new Dimension(24, 24));
			jButtonReload.setToolTipText("Recarregar");
			jButtonReload.setText("");
			// Starts hidden; the view and clear methods show it only when no report viewer is on
			// screen.
			jButtonReload.setVisible(false);
			setBtnReload(new ActionListener() {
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

	protected void setTituloCombo(String tit) {
		// Ensures jLabel exists before its text is set.
		getPnlMenu();
		jLabel.setText(tit);
	}

	protected void setTituloComboAux(String tit) {
		getPnlMenu();
		jLabelAux.setText(tit);
	}

	protected String getCodSelecionadoCombo() {
		String aux = (String) getJComboBox().getItemAt(getIndexSelecionado());
		if (aux.equalsIgnoreCase("TODOS")) {
			aux = "%";
		} else {
			aux = aux.split("[-]")[0].trim();
		}
		return aux;
	}

	protected String getCodSelecionadoComboAux() {
		String aux = (String) getJComboBoxAux()
				.getItemAt(getIndexAuxSelecionado());
		if (aux.equalsIgnoreCase("TODOS")) {
			aux = "%";
		} else {
			aux = aux.split("[-]")[0].trim();
		}
		return aux;
	}
}
