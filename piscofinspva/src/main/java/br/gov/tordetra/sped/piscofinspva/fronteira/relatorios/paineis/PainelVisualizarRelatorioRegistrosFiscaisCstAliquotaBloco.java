/*
 * Builds a Swing panel where the user picks one establishment, or all of them, from a combo box,
 * asks the CST/aliquota/block controller for a report and views it in a Jasper print viewer. The
 * constructor stores the bookkeeping and both controllers, then builds components lazily through
 * getters; building the combo runs a query on the controller, so those fields must be set before
 * initialize runs. The report container is emptied and refilled by the view methods. Each view
 * method either places a viewer and hides the reload button, or places an empty panel and shows
 * reload and the menu. The hooks btnClick, btnReloadClick and adicionarMostrarProgresso do nothing
 * here unless a subclass overrides them.
 */
package br.gov.tordetra.sped.piscofinspva.fronteira.relatorios.paineis;

import br.gov.tordetra.bdembutido.conexao.excecao.ExcecaoBanco;
import br.gov.tordetra.comum.progresso.IMostrarProgresso;
import br.gov.tordetra.comum.progresso.excecao.ExcecaoProcessoCanceladoOuFechado;
import br.gov.tordetra.comum.progresso.excecao.ExcecaoProcessoInterrompido;
import br.gov.tordetra.comum.relatorio.IRelatorio;
import br.gov.tordetra.comum.relatorio.excecao.ExcecaoComumRelatorio;
import br.gov.tordetra.comum.relatorio.swing.painel.PainelJasperPrintViewer;
import br.gov.tordetra.comum.swing.exibirmensagem.ExibirMensagem;
import br.gov.tordetra.sped.piscofinspva.dominio.entidade.Escrituracao;
import br.gov.tordetra.sped.piscofinspva.fronteira.tratarexcecao.TratadorExcecaoFronteira;
import br.gov.tordetra.sped.piscofinspva.relatorios.EnumRelatoriosTitulosExibido;
import br.gov.tordetra.sped.piscofinspva.relatorios.IRelatoriosTitulosExibido;
import br.gov.tordetra.sped.piscofinspva.relatorios.controle.IControleGerarRelatorio;
import br.gov.tordetra.sped.piscofinspva.relatorios.controle.relatorioregistrosfiscais.cstaliquotabloco.ControleRelatorioRegFiscaisCstAliqBloco;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;
import br.gov.tordetra.vepxml.persistencia.iterador.IIteradorRegistro;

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
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.EtchedBorder;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JasperPrint;

import serpro.ppgd.infraestrutura.PlataformaPPGD;

/**
 * Painel para visualização dos relatórios.
 * 
 */
public class PainelVisualizarRelatorioRegistrosFiscaisCstAliquotaBloco extends PainelSPED {

	private static final long serialVersionUID = 8077938243334121189L;

	/**
	 * Used by initialize as the help panel title (upper-cased) and description; the description is
	 * also appended to the no-records messages in viewRelatorioSemparametro and
	 * viewRelatorioSemparametro2.
	 */
	private String tituloJanelaAjuda = "Visualizar Registros Fiscais - Consolida\u00e7\u00e3o das Opera\u00e7\u00f5es por CST, Al\u00edquota e Bloco";

	private JPanel pnlRelatorio = null;

	private JPanel pnlMenu = null;

	private JButton jButtonGerarRelatorio = null;

	private JPanel pnlBtnFechar;

	private JButton btnFechar;

	private JComboBox jComboBox = null;

	private JLabel jLabel = null;

	private JButton jButtonReload = null;

	private Escrituracao escrituracao;

	private ControleRelatorioRegFiscaisCstAliqBloco controleCstAliquotaBloco;

	private IControleGerarRelatorio controleGerarRelatorio;

	/**
	 * The three fields are assigned before initialize because initialize reaches getJComboBox,
	 * which calls controleCstAliquotaBloco.buscarEstabelecimentos(escrituracao); in the reverse
	 * order that call would run on null fields.
	 */
	public PainelVisualizarRelatorioRegistrosFiscaisCstAliquotaBloco(Escrituracao escrituracao, IControleGerarRelatorio controleGerarRelatorio,
			ControleRelatorioRegFiscaisCstAliqBloco controleCstAliquotaBloco) {

		this.escrituracao = escrituracao;
		this.controleGerarRelatorio = controleGerarRelatorio;
		this.controleCstAliquotaBloco = controleCstAliquotaBloco;

		initialize();

		// initialize hides the menu as its last layout step, so it is made visible again here.
		getPnlMenu().setVisible(true);

		// Empties the platform's shared panel area; this panel is not added to that area here.
		limparPainelPrincipal();
	}

	/**
	 * Limpa o painel principal.
	 */
	private void limparPainelPrincipal() {
		// validate and repaint after removeAll make the previously shown panels disappear at once
		// instead of at the next layout pass.
		Container areaPaineis = (Container) PlataformaPPGD.getPlataforma().getAreaPaineis();
		areaPaineis.removeAll();
		areaPaineis.validate();
		areaPaineis.repaint();
	}

	/**
	 * Inicializa os componentes do painel.
	 */

	private void initialize() {
		// Layout rows in this panel: menu at row 1 spanning two columns, report container at row 3
		// taking all extra width and height (weights 1.0), close-button panel at row 4 filling
		// horizontally.
		GridBagConstraints gridBagConstraints2 = new GridBagConstraints();
		gridBagConstraints2.gridx = 0;
		gridBagConstraints2.gridwidth = 2;
		gridBagConstraints2.insets = new Insets(5, 5, 5, 5);
		gridBagConstraints2.fill = GridBagConstraints.BOTH;
		gridBagConstraints2.gridy = 1;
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

		// The menu and the report panel both use column 0 and both weight on report placement; the
		// close-button panel sits below the report panel in gridy 4.
		this.add(getPnlMenu(), gridBagConstraints2);

		// Row 4 keeps the close panel below the report; the wider side insets (10) indent it from
		// the border.
		GridBagConstraints contraintsBtnFechar = new GridBagConstraints();
		contraintsBtnFechar.gridx = 0;
		contraintsBtnFechar.fill = GridBagConstraints.HORIZONTAL;
		contraintsBtnFechar.weightx = 1.0;
		contraintsBtnFechar.insets = new Insets(5, 10, 10, 10);
		contraintsBtnFechar.gridy = 4;

		this.add(getPnlBtnFechar(), contraintsBtnFechar);

		// Hidden until the constructor shows it; the view methods show it again whenever no viewer
		// is placed.
		getPnlMenu().setVisible(false);

		// ajustarPnlAjuda writes a generic title and description, so the two following lines must
		// run after it to replace them with tituloJanelaAjuda.
		ajustarPnlAjuda();
		getPnlAjuda().setTitulo(tituloJanelaAjuda.toUpperCase());
		getPnlAjuda().setDescricaoAjuda(tituloJanelaAjuda);
	}

	/**
	 * Monta o pnlBtnFechar.
	 * 
	 * @return pnlBtnFechar
	 */
	private JPanel getPnlBtnFechar() {
		// Created once; the button sits centered with 10-pixel insets inside an etched border.
		if (pnlBtnFechar == null) {
			GridBagConstraints gridBagConstraints1 = new GridBagConstraints();
			gridBagConstraints1.insets = new Insets(10, 10, 10, 10);
			pnlBtnFechar = new JPanel();
			pnlBtnFechar.setLayout(new GridBagLayout());
			pnlBtnFechar.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED));
			pnlBtnFechar.add(getBtnFechar(), gridBagConstraints1);
		}
		return pnlBtnFechar;
	}

	/**
	 * Monta o botão de fechar a janela.
	 * 
	 * @return btnFechar
	 */
	private JButton getBtnFechar() {
		if (this.btnFechar == null) {
			this.btnFechar = new JButton();
			this.btnFechar.setText("Fechar");
			this.btnFechar.addActionListener(new ActionListener() {

				// Closing empties the whole platform panel area, removing this panel along with
				// anything else there, and repaints it through update with the area's own
				// Graphics.
				public void actionPerformed(ActionEvent e) {
					((JPanel) PlataformaPPGD.getPlataforma().getAreaPaineis()).removeAll();
					PlataformaPPGD.getPlataforma().getAreaPaineis().update(PlataformaPPGD.getPlataforma().getAreaPaineis().getGraphics());
				}
			});
		}
		return btnFechar;
	}

	/**
	 * Método para ajustar o PnlAjuda.
	 */

	private void ajustarPnlAjuda() {
		// These title and description values are placeholders; initialize overwrites both right
		// after this call.
		this.setInsetPnlAjuda(new Insets(5, 5, 5, 5));
		this.getPnlAjuda().setTitulo("VISUALIZAR VISUALIZAR VISUALIZAR VISUALIZAR VISUALIZAR");
		this.getPnlAjuda().setPreferredSize(new Dimension(472, 50));
		this.getPnlAjuda().setMinimumSize(new Dimension(430, 50));
		this.getPnlAjuda().setDescricaoAjuda("Gen\u00e9rico");
	}

	/**
	 * Método que monta o PnlRelatorio.
	 * 
	 * @return pnlRelatorio
	 */
	protected JPanel getPnlRelatorio() {
		// Created once with a GridBagLayout and a one-pixel black border; its content is added
		// later by the view methods, always at row 0 with weights 1.0 so the viewer fills it.
		if (this.pnlRelatorio == null) {
			GridBagConstraints gridBagConstraints = new GridBagConstraints();
			gridBagConstraints.insets = new Insets(1, 1, 1, 1);
			gridBagConstraints.gridy = 0;
			gridBagConstraints.fill = GridBagConstraints.BOTH;
			gridBagConstraints.gridwidth = 2;
			gridBagConstraints.weightx = 1.0;
			gridBagConstraints.weighty = 1.0;
			gridBagConstraints.gridx = 0;
			this.pnlRelatorio = new JPanel();
			this.pnlRelatorio.setLayout(new GridBagLayout());
			this.pnlRelatorio.setBorder(BorderFactory.createLineBorder(Color.black, 1));
		}
		return this.pnlRelatorio;
	}

	/**
	 * Empty and not called in this class.
	 */
	public void btnClick() {
	}

	/**
	 * Hides the combo, the generate button and the label, and moves the reload button to x 10
	 * where the combo was, then hides the menu itself. jLabel is read directly, so getPnlMenu must
	 * have run first, which the constructor guarantees.
	 */
	protected void removerComponetesDeParametro() {
		getJComboBox().setVisible(false);
		getJButtonGerarRelatorio().setVisible(false);
		this.jLabel.setVisible(false);
		getJButtonReload().setLocation(new Point(10, 13));
		getPnlMenu().setVisible(false);
	}

	/**
	 * Método para montar o pnlMenu.
	 * 
	 * @return pnlMenu
	 */
	private JPanel getPnlMenu() {
		// Null layout: each child is placed by its own bounds. The label is at (12,0), the combo
		// at (10,15) with width 330, the generate button at (350,15) and reload at (363,13).
		// Adding the combo here triggers its establishment query.
		if (this.pnlMenu == null) {

			jLabel = new JLabel();
			jLabel.setBounds(new Rectangle(12, 0, 350, 14));
			jLabel.setDisplayedMnemonic(KeyEvent.VK_UNDEFINED);
			jLabel.setFont(new Font("Tahoma", Font.BOLD, 11));
			jLabel.setText("Estabelecimento(s):");
			this.pnlMenu = new JPanel();
			this.pnlMenu.setLayout(null);
			this.pnlMenu.setMinimumSize(new Dimension(400, 37));
			this.pnlMenu.setPreferredSize(new Dimension(300, 37));
			this.pnlMenu.add(getJComboBox(), null);
			this.pnlMenu.add(jLabel, null);
			this.pnlMenu.add(getJButtonGerarRelatorio(), null);
			this.pnlMenu.add(getJButtonReload(), null);
		}
		return this.pnlMenu;
	}

	/**
	 * Método para setar o Listener no botão Exibir Relatório
	 * 
	 * @param acao
	 * @param acaoTecla
	 */
	public void setBtnExibir(ActionListener acao, final KeyListener acaoTecla) {
		// Keeps the listener at index 0 of getActionListeners, removes every later one, then adds
		// acao. For example, three listeners A, B and C become A plus acao. Key listeners are only
		// added, never removed, so each call adds one more. The button field must already exist.
		ActionListener[] listaListener = this.jButtonGerarRelatorio.getActionListeners();
		for (int i = 1; i < listaListener.length; i++) {
			jButtonGerarRelatorio.removeActionListener(listaListener[i]);
		}
		this.jButtonGerarRelatorio.addActionListener(acao);
		this.jButtonGerarRelatorio.addKeyListener(acaoTecla);
	}

	/**
	 * Método para setar o Listener no botão Reload
	 * 
	 * @param acao
	 * @param acaoTecla
	 */
	public void setBtnReload(ActionListener acao, final KeyListener acaoTecla) {
		// Same replacement rule as setBtnExibir, applied to the reload button; jButtonReload must
		// already be created.
		ActionListener[] listaListener = jButtonReload.getActionListeners();
		for (int i = 1; i < listaListener.length; i++) {
			jButtonReload.removeActionListener(listaListener[i]);
		}
		this.jButtonReload.addActionListener(acao);
		this.jButtonReload.addKeyListener(acaoTecla);
	}

	/**
	 * Método para montar o botão jButtonGerarRelatorio
	 * 
	 * @return jButtonGerarRelatorio
	 */
	private JButton getJButtonGerarRelatorio() {

		// Created once; click and Enter both run btnGerarRelatorioClick, and any exception goes to
		// TratadorExcecaoFronteira instead of leaving the listener on the event thread.
		if (this.jButtonGerarRelatorio == null) {
			jButtonGerarRelatorio = new JButton();
			jButtonGerarRelatorio.setText("Gerar relat\u00f3rio");
			jButtonGerarRelatorio.setBounds(new Rectangle(253, 15, 105, 18));
			// setBounds fixes the size at 105x18; setLocation then moves it to x 350 while keeping
			// that size.
			jButtonGerarRelatorio.setLocation(new Point(350, 15));
			this.setBtnExibir(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent evt) {
					try {
						btnGerarRelatorioClick();
					} catch (Exception e) {
						TratadorExcecaoFronteira.getSingleton().tratarExcecao(e);
					}
				}
			}, new java.awt.event.KeyAdapter() {
				public void keyPressed(java.awt.event.KeyEvent evento) {
					// Key char 10 is the line feed that Enter produces, so only Enter triggers
					// generation from the keyboard.
					if (evento.getKeyChar() == 10) {
						try {
							btnGerarRelatorioClick();
						} catch (Exception e) {
							TratadorExcecaoFronteira.getSingleton().tratarExcecao(e);
						}
					}

				}
			});
		}
		return this.jButtonGerarRelatorio;
	}

	/**
	 * Método que monta o jcombo de estabelecimentos
	 * 
	 * @return jComboBox
	 */

	private JComboBox getJComboBox() {

		if (this.jComboBox == null) {
			jComboBox = new JComboBox();
			jComboBox.setEditable(false);
			jComboBox.setLocation(new Point(10, 15));
			jComboBox.setPreferredSize(new Dimension(330, 23));
			jComboBox.setSize(new Dimension(330, 23));
			// Every focus gain calls recarregarJcombo; a database failure there is only printed,
			// and the combo keeps its current items.
			jComboBox.addFocusListener(new java.awt.event.FocusAdapter() {
				public void focusGained(java.awt.event.FocusEvent e) {
					try {
						recarregarJcombo(e);
					} catch (ExcecaoBanco e1) {
						e1.printStackTrace();
					}
				}
			});
			jComboBox.addItem("TODOS");

			IIteradorRegistro registrosEstabelecimentos;
			try {
				registrosEstabelecimentos = this.controleCstAliquotaBloco.buscarEstabelecimentos(escrituracao);

				try {
					// Each establishment becomes one display string "CNPJ - NOME". The iterator is
					// closed in finally, even if reading a field fails mid-loop.
					for (Registro registro : registrosEstabelecimentos) {

						this.jComboBox.addItem(registro.getCampo("CNPJ").toString() + " - " + registro.getCampo("NOME"));
					}
				} finally {
					registrosEstabelecimentos.fechar();
				}
			} catch (ExcecaoAcessoPersistencia e) {

				e.printStackTrace();
			}

		}
		return jComboBox;
	}

	/**
	 * Método para recarregar o jcombo
	 * 
	 * @param e
	 * @throws ExcecaoBanco
	 */
	public void recarregarJcombo(FocusEvent e) throws ExcecaoBanco {
		// Only delegates to controleGerarRelatorio; the combo's items are not changed by this
		// method.
		this.controleGerarRelatorio.setEestabelecimentos();
	}

	/**
	 * Target of the reload button and of each viewer's reload button registered here; it does
	 * nothing in this class.
	 */
	protected void btnReloadClick() {
	}

	/**
	 * Returning null means viewRelatorioSemparametro passes null to setMostrarProgresso.
	 */
	protected IMostrarProgresso adicionarMostrarProgresso() {
		return null;
	}

	public int getJComboBoxItemCount() {
		return this.getJComboBox().getItemCount();
	}

	/**
	 * The report area is cleared first. A non-null print is wrapped in a viewer wired to
	 * btnReloadClick, and the reload button is hidden. A null print leaves an empty panel and
	 * shows reload and the menu, with no message, unlike the other view methods.
	 */
	protected void viewRelatorioDoCache(JasperPrint jasperPrint) {
		/* Adiciona parametros necessarios para montar o relatório */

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
			/*
			 * Adiciona o reload ao relatorio.
			 */
			painelJasperPrintViewer.btnReloadAddActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent evt) {
					btnReloadClick();
				}
			}, new java.awt.event.KeyAdapter() {
				public void keyPressed(java.awt.event.KeyEvent evento) {
					if (evento.getKeyChar() == 10) {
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
	 * ExcecaoComumRelatorio is rethrown without a throws clause, so it must be unchecked. The
	 * print is cached only when it has at least one page.
	 */
	protected void viewRelatorioSemparametro(IRelatorio relatorio, IRelatoriosTitulosExibido enumRelatoriosTitulosExibido) {
		relatorio.setMostrarProgresso(adicionarMostrarProgresso());
		JasperPrint jasperPrint = null;
		try {
			jasperPrint = relatorio.getTodasAsPaginasComProgresso();
			if (jasperPrint.getPages().size() != 0) {
				enumRelatoriosTitulosExibido.guardarNoCache(jasperPrint);
			}
		} catch (ExcecaoComumRelatorio e) {
			// A cancelled or closed process is shown as a warning. Reload and the menu are shown,
			// and the method returns without touching the current report area.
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

		// A viewer is built only when the report reports a page. Otherwise the later branch shows
		// an empty panel and a no-records message naming the help description.
		if (relatorio.temPagina()) {
			painelJasperPrintViewer = new PainelJasperPrintViewer(jasperPrint);
			/*
			 * Adiciona o reload ao relatorio.
			 */
			painelJasperPrintViewer.btnReloadAddActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent evt) {
					btnReloadClick();
				}
			}, new java.awt.event.KeyAdapter() {
				public void keyPressed(java.awt.event.KeyEvent evento) {
					if (evento.getKeyChar() == 10) {
						btnReloadClick();
					}
				}
			});
		}

		/* Adiciona parametros necessarios para montar o relatório */
		GridBagConstraints gridBagConstraintsRelatorio = new GridBagConstraints();
		gridBagConstraintsRelatorio.insets = new Insets(1, 1, 1, 1);
		gridBagConstraintsRelatorio.gridy = 0;
		gridBagConstraintsRelatorio.fill = GridBagConstraints.BOTH;
		gridBagConstraintsRelatorio.gridwidth = 2;
		gridBagConstraintsRelatorio.weightx = 1.0;
		gridBagConstraintsRelatorio.weighty = 1.0;
		gridBagConstraintsRelatorio.gridx = 0;
		// Clearing happens only after generation has finished, so the previous report stays
		// visible while the new one is produced.
		limparJpaneRelatorio();
		if (painelJasperPrintViewer == null) {
			JPanel p = new JPanel();
			pnlRelatorio.add(p, gridBagConstraintsRelatorio);
			getJButtonReload().setVisible(true);
			getPnlMenu().setVisible(true);
			ExibirMensagem.obterUnicaInstancia().exibirMensagemAviso("N\u00e3o h\u00e1 registros para serem exibidos. \n Relat\u00f3rio: "+this.getPnlAjuda().getDescricaoAjuda());

		} else {

			getJButtonReload().setVisible(false);

			pnlRelatorio.add(painelJasperPrintViewer, gridBagConstraintsRelatorio);

		}

		pnlRelatorio.validate();
		pnlRelatorio.repaint();
	}

	/**
	 * Método para limpar o painel do relatório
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

	protected int getIdexSelecionado() {
		return this.getJComboBox().getSelectedIndex();
	}

	/**
	 * Remove todos os componentes do pnlRelatorio
	 */
	protected void limparJpaneRelatorio() {
		// validate and repaint are needed so the removed viewer disappears before new content is
		// added.
		this.pnlRelatorio.removeAll();
		this.pnlRelatorio.validate();
		pnlRelatorio.repaint();
	}

	/**
	 * Constrói o relatório para os estabelecimentos selecionados no combo e o exibe no painel do relatório.
	 * 
	 * @throws ExcecaoBanco
	 * @throws FileNotFoundException
	 * @throws JRException
	 * @throws ExcecaoAcessoPersistencia
	 * @throws ExcecaoProcessoInterrompido
	 */
	void btnGerarRelatorioClick() throws ExcecaoBanco, FileNotFoundException, JRException, ExcecaoAcessoPersistencia, ExcecaoProcessoInterrompido {
		List<String> estabelecimentosSeleciondados = new ArrayList<String>();

		if (jComboBox.getSelectedItem().toString().startsWith("TODOS")) {
			for (int i = 1; i < jComboBox.getItemCount(); i++) {
				estabelecimentosSeleciondados.add(jComboBox.getItemAt(i).toString());
			}
		} else {
			String cnpjSelecionado = jComboBox.getSelectedItem().toString();
			estabelecimentosSeleciondados.add(cnpjSelecionado);
		}

		IRelatorio rel = this.controleCstAliquotaBloco.criarRelatorio(estabelecimentosSeleciondados, this.escrituracao);
		if (null != rel) {
			// The pages are built without a progress display. view is never null here, so
			// viewRelatorioSemparametro2 always takes its viewer branch from this path.
			PainelJasperPrintViewer view = new PainelJasperPrintViewer(rel.getTodasAsPaginas());
			viewRelatorioSemparametro2(view, EnumRelatoriosTitulosExibido.REGISTROS_FISCAIS_CST_ALIQ_BLOCO);
		} else {
			// A null report from the controller shows this shorter message, without the report
			// name.
			ExibirMensagem.obterUnicaInstancia().exibirMensagemAviso("N\u00e3o h\u00e1 registros para serem exibidos.");
		}
	}

	/**
	 * Monta o botão de recarregar.
	 * 
	 * @return jButtonReload
	 */
	private JButton getJButtonReload() {
		// Created once and hidden at first; only the view methods and limpaPnlRelatorio make it
		// visible.
		if (this.jButtonReload == null) {
			jButtonReload = new JButton();
			jButtonReload.setIcon(new ImageIcon(getClass().getResource("/icones/icones_sped/reload.GIF")));
			jButtonReload.setActionCommand("");
			jButtonReload.setLocation(new Point(363, 13));
			jButtonReload.setSize(new Dimension(24, 24));
			jButtonReload.setToolTipText("Recarregar");
			jButtonReload.setText("");
			jButtonReload.setVisible(false);
			this.setBtnReload(new java.awt.event.ActionListener() {
				public void actionPerformed(ActionEvent evt) {
					btnReloadClick();
				}
			}, new java.awt.event.KeyAdapter() {
				public void keyPressed(java.awt.event.KeyEvent evento) {
					if (evento.getKeyChar() == 10) {
						btnReloadClick();
					}
				}
			});

		}

		return this.jButtonReload;
	}

	/**
	 * Receives an already built viewer and, unlike the other view methods, registers no reload
	 * listeners on it. A null viewer gives the empty panel, reload, menu and no-records message.
	 */
	protected void viewRelatorioSemparametro2(PainelJasperPrintViewer jrv, IRelatoriosTitulosExibido enumRelatoriosTitulosExibido) {
		GridBagConstraints gridBagConstraintsRelatorio = new GridBagConstraints();
		gridBagConstraintsRelatorio.insets = new Insets(1, 1, 1, 1);
		gridBagConstraintsRelatorio.gridy = 0;
		gridBagConstraintsRelatorio.fill = GridBagConstraints.BOTH;
		gridBagConstraintsRelatorio.gridwidth = 2;
		gridBagConstraintsRelatorio.weightx = 1.0;
		gridBagConstraintsRelatorio.weighty = 1.0;
		gridBagConstraintsRelatorio.gridx = 0;
		limparJpaneRelatorio();
		if (jrv == null) {
			JPanel p = new JPanel();
			pnlRelatorio.add(p, gridBagConstraintsRelatorio);
			getJButtonReload().setVisible(true);
			getPnlMenu().setVisible(true);
			ExibirMensagem.obterUnicaInstancia().exibirMensagemAviso("N\u00e3o h\u00e1 registros para serem exibidos. \n Relat\u00f3rio: "+this.getPnlAjuda().getDescricaoAjuda());

		} else {

			getJButtonReload().setVisible(false);

			pnlRelatorio.add(jrv, gridBagConstraintsRelatorio);

		}

		pnlRelatorio.validate();
		pnlRelatorio.repaint();
	}

}
