/*
 * Builds an abstract report screen split in two: a top menu row with six section checkboxes, a
 * generate button and a reload button, and a bottom area that holds either a JasperReports viewer
 * or an empty panel. Each checkbox copies its tick into a matching boolean flag, and public
 * getters expose those flags. The generate, reload and visualize buttons call abstract hooks that
 * subclasses implement, on a click or on Enter. The view methods run a report behind a progress
 * display, hand the result to a cache, then refill the bottom area. The menu's reload button is
 * hidden whenever a viewer is placed, and shown when the area is reset to an empty panel or a run
 * is cancelled.
 */
package br.gov.tordetra.sped.irpjpva.fronteira.relatorios.paineis;

import br.gov.tordetra.bdembutido.conexao.excecao.ExcecaoBanco;
import br.gov.tordetra.comum.excecao.infra.ExcecaoErroNegocioChecked;
import br.gov.tordetra.comum.progresso.IMostrarProgresso;
import br.gov.tordetra.comum.progresso.excecao.ExcecaoProcessoCanceladoOuFechado;
import br.gov.tordetra.comum.relatorio.IRelatorio;
import br.gov.tordetra.comum.relatorio.excecao.ExcecaoComumRelatorio;
import br.gov.tordetra.comum.relatorio.swing.painel.PainelJasperPrintViewer;
import br.gov.tordetra.comum.swing.exibirmensagem.ExibirMensagem;
import br.gov.tordetra.comum.swing.paineis.PainelRodape;
import br.gov.tordetra.sped.irpjpva.fronteira.tratarexcecao.TratadorExcecaoFronteira;
import br.gov.tordetra.sped.irpjpva.relatorios.IRelatoriosTitulosExibido;
import br.gov.tordetra.sped.irpjpva.relatorios.v1.pastasefichas.entidades.ParametrosRelatorioPastasFichas;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.border.EtchedBorder;

import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.swing.PainelJasperPrintViewer2;

/**
 * Subclasses implement the four abstract hooks: the three button actions and the progress display
 * factory. The view methods here do all the swapping of the report area, so subclasses usually
 * only build an IRelatorio and pass it in.
 */
public abstract class PainelParametrizadoPastasEFichas extends PainelRelatorioPrincipal {

	private static final long serialVersionUID = 2L;
	protected javax.swing.JPanel pnlRelatorio = null;
	private JPanel pnlMenu = null;
	protected PainelRodape pnlRodape = null;
	private JButton jButtonGerarRelatorio = null;
	protected JButton btnVisualizar = null;
	private javax.swing.JButton jButtonReload = null;
	private JCheckBox checkBoxExibirCadastro = null;
	private JCheckBox checkBoxExibirRecECF = null;
	private JCheckBox checkBoxExibirMapeamentoContabilReferencial = null;
	private JCheckBox checkBoxExibirIRPJCSLL = null;
	private JCheckBox checkBoxExibirEconomicas = null;
	private JCheckBox checkBoxExibirGerais = null;
	
	// declarando as vaiaveis para amarzenar o estados anteriores dos
	// checkBoxExibir*
	private boolean estadoExibirCadastro = true;
	/**
	 * All six flags start true. Field initializers run before the constructor body builds the
	 * menu, so every checkbox starts ticked. A checkbox reads its flag once, when it is built, and
	 * afterwards its action listener writes each tick back into the flag.
	 */
	private boolean estadoExibirRecEcf = true;
	private boolean estadoExibirMapeamentoContabilReferencial = true;
	private boolean estadoExibirIRPJCSLL = true;
	private boolean estadoExibiEconomicas = true;
	private boolean estadoExibirGerais = true;
	public static String MSG_ERRO_CARREGAR_PARAMETROS = "Erro ao carregar paramentros para pesquisa.";

	/**
	 * This is the default constructor
	 */
	public PainelParametrizadoPastasEFichas() {
		// getPnlMenu builds the checkboxes and both menu buttons here. That puts
		// jButtonGerarRelatorio and jButtonReload in place before any caller can reach
		// setBtnExibir or setBtnReload, which read those fields directly.
		super();
		getPnlMenu().setVisible(true);
		getPnlRelatorio().setForeground(new java.awt.Color(255, 204, 153));
		initialize();
	}

	/**
	 * This method initializes this
	 * 
	 * @return void
	 */
	private void initialize() {
		// Menu above and report area below, in the split pane taken from the parent panel.
		getJSplitPane().setTopComponent(getPnlMenu());
		getJSplitPane().setBottomComponent(getPnlRelatorio());
	}

	/*
	 * Gerar os botoes
	 */
	protected javax.swing.JButton getBtnVisualizar() {
		// Built once on first call. A mouse click and the Enter key both lead to
		// btnVisualizarClick, and this class never adds the button to a container itself.
		if (this.btnVisualizar == null) {
			this.btnVisualizar = new javax.swing.JButton();
			this.btnVisualizar.setText("Visualizar");
			this.btnVisualizar
					.addActionListener(new java.awt.event.ActionListener() {
						public void actionPerformed(java.awt.event.ActionEvent evt) {
							btnVisualizarClick();
						}
					});
			this.btnVisualizar
					.addKeyListener(new KeyAdapter() {
						public void keyPressed(KeyEvent evento) {
							// Enter is matched by its character '\n', so other keys pressed on the
							// focused button do nothing.
							if (evento.getKeyChar() == '\n') {
								btnVisualizarClick();
							}
						}
					});
		}
		return this.btnVisualizar;
	}

	protected abstract void btnVisualizarClick();

	private JCheckBox getCheckBoxExibirGerais() {
		if (this.checkBoxExibirGerais == null) {
			// The false passed to the constructor is overridden a few lines below by setSelected
			// with the stored flag.
			this.checkBoxExibirGerais = new JCheckBox("Informações Gerais", false);
			this.checkBoxExibirGerais.setFont(new java.awt.Font("Tahoma",
					java.awt.Font.BOLD, 11));
			checkBoxExibirGerais.setSelected(estadoExibirGerais);
			this.checkBoxExibirGerais.setBackground(Color.WHITE);

			// The listener reads the selection from the event source's model, so the flag always
			// follows the box after each user toggle.
			ActionListener actionListener = new ActionListener() {
				public void actionPerformed(ActionEvent actionEvent) {
					AbstractButton absB = (AbstractButton) actionEvent
							.getSource();
					estadoExibirGerais = absB.getModel().isSelected();
				}
			};

			this.checkBoxExibirGerais.addActionListener(actionListener);

			this.checkBoxExibirGerais.setVisible(true);
		}
		return this.checkBoxExibirGerais;
	}

	private JCheckBox getCheckBoxExibirEconomicas() {
		if (this.checkBoxExibirEconomicas == null) {
			// Same pattern as the other checkboxes: initial tick from estadoExibiEconomicas, and a
			// listener that writes every toggle back into it.
			this.checkBoxExibirEconomicas = new JCheckBox("Informações Econômicas", false);
			this.checkBoxExibirEconomicas.setFont(new java.awt.Font("Tahoma",
					java.awt.Font.BOLD, 11));
			this.checkBoxExibirEconomicas.setBackground(Color.WHITE);

			checkBoxExibirEconomicas.setSelected(estadoExibiEconomicas);

			ActionListener actionListener = new ActionListener() {
				public void actionPerformed(ActionEvent actionEvent) {
					AbstractButton absB = (AbstractButton) actionEvent
							.getSource();
					estadoExibiEconomicas = absB.getModel().isSelected();
				}
			};

			this.checkBoxExibirEconomicas.addActionListener(actionListener);

			this.checkBoxExibirEconomicas.setVisible(true);
		}
		return this.checkBoxExibirEconomicas;
	}

	private JCheckBox getCheckBoxExibirIRPJCSLL() {
		if (this.checkBoxExibirIRPJCSLL == null) {
			// Same pattern: the initial tick comes from estadoExibirIRPJCSLL, and each toggle is
			// written back into it.
			this.checkBoxExibirIRPJCSLL = new JCheckBox("IRPJ CSLL", false);
			this.checkBoxExibirIRPJCSLL.setFont(new java.awt.Font("Tahoma",
					java.awt.Font.BOLD, 11));
			this.checkBoxExibirIRPJCSLL.setBackground(Color.WHITE);

			checkBoxExibirIRPJCSLL.setSelected(estadoExibirIRPJCSLL);

			ActionListener actionListener = new ActionListener() {
				public void actionPerformed(ActionEvent actionEvent) {
					AbstractButton absB = (AbstractButton) actionEvent
							.getSource();
					estadoExibirIRPJCSLL = absB.getModel().isSelected();
				}
			};

			this.checkBoxExibirIRPJCSLL.addActionListener(actionListener);

			this.checkBoxExibirIRPJCSLL.setVisible(true);
		}
		return this.checkBoxExibirIRPJCSLL;
	}

	private JCheckBox getCheckBoxExibirMapeamentoContabilReferencial() {
		if (this.checkBoxExibirMapeamentoContabilReferencial == null) {
			// Same pattern: the initial tick comes from estadoExibirMapeamentoContabilReferencial,
			// and each toggle is written back into it.
			this.checkBoxExibirMapeamentoContabilReferencial = new JCheckBox(
					"Contábil Referencial", false);
			this.checkBoxExibirMapeamentoContabilReferencial
					.setFont(new java.awt.Font("Tahoma", java.awt.Font.BOLD, 11));
			this.checkBoxExibirMapeamentoContabilReferencial
					.setBackground(Color.WHITE);

			checkBoxExibirMapeamentoContabilReferencial
					.setSelected(estadoExibirMapeamentoContabilReferencial);

			ActionListener actionListener = new ActionListener() {
				public void actionPerformed(ActionEvent actionEvent) {
					AbstractButton absB = (AbstractButton) actionEvent
							.getSource();
					estadoExibirMapeamentoContabilReferencial = absB.getModel()
							.isSelected();
				}
			};

			this.checkBoxExibirMapeamentoContabilReferencial
					.addActionListener(actionListener);

			this.checkBoxExibirMapeamentoContabilReferencial.setVisible(true);
		}
		return this.checkBoxExibirMapeamentoContabilReferencial;
	}

	private JCheckBox getCheckBoxExibirRecECF() {
		if (this.checkBoxExibirRecECF == null) {
			// Same pattern: the initial tick comes from estadoExibirRecEcf, and each toggle is
			// written back into it.
			this.checkBoxExibirRecECF = new JCheckBox(
					"Recuperação de Dados - ECF/ECD", false);
			this.checkBoxExibirRecECF.setBackground(Color.WHITE);
			this.checkBoxExibirRecECF.setFont(new java.awt.Font("Tahoma",
					java.awt.Font.BOLD, 11));
			checkBoxExibirRecECF.setSelected(estadoExibirRecEcf);

			ActionListener actionListener = new ActionListener() {
				public void actionPerformed(ActionEvent actionEvent) {
					AbstractButton absB = (AbstractButton) actionEvent
							.getSource();
					estadoExibirRecEcf = absB.getModel().isSelected();
				}
			};

			this.checkBoxExibirRecECF.addActionListener(actionListener);

			this.checkBoxExibirRecECF.setVisible(true);
		}
		return this.checkBoxExibirRecECF;
	}

	private JCheckBox getCheckBoxExibirCadastro() {
		if (this.checkBoxExibirCadastro == null) {
			// Same pattern: the initial tick comes from estadoExibirCadastro, and each toggle is
			// written back into it.
			this.checkBoxExibirCadastro = new JCheckBox("Cadastro", false);
			this.checkBoxExibirCadastro.setFont(new java.awt.Font("Tahoma",
					java.awt.Font.BOLD, 11));
			this.checkBoxExibirCadastro.setBackground(Color.WHITE);

			checkBoxExibirCadastro.setSelected(estadoExibirCadastro);

			ActionListener actionListener = new ActionListener() {
				public void actionPerformed(ActionEvent actionEvent) {
					AbstractButton absB = (AbstractButton) actionEvent
							.getSource();
					estadoExibirCadastro = absB.getModel().isSelected();
				}
			};

			this.checkBoxExibirCadastro.addActionListener(actionListener);

			this.checkBoxExibirCadastro.setVisible(true);
		}
		return this.checkBoxExibirCadastro;
	}

	private JPanel getPnlMenu() {
		if (this.pnlMenu == null) {
			// All eight constraints share row 0 and differ only in column. gbg8 anchors EAST and
			// holds the reload button.
			GridBagConstraints gbg1 = new GridBagConstraints();
			gbg1.anchor = GridBagConstraints.WEST;
			gbg1.insets = new Insets(0, 5, 0, 5);
			gbg1.fill = GridBagConstraints.HORIZONTAL;
			gbg1.gridx = 0;
			gbg1.gridy = 0;

			GridBagConstraints gbg2 = new GridBagConstraints();
			gbg2.anchor = GridBagConstraints.WEST;
			gbg2.insets = new Insets(0, 5, 0, 5);
			gbg2.fill = GridBagConstraints.HORIZONTAL;
			gbg2.gridx = 1;
			gbg2.gridy = 0;

			GridBagConstraints gbg3 = new GridBagConstraints();
			gbg3.anchor = GridBagConstraints.WEST;
			gbg3.insets = new Insets(0, 5, 0, 5);
			gbg3.fill = GridBagConstraints.HORIZONTAL;
			gbg3.gridx = 2;
			gbg3.gridy = 0;
			
			GridBagConstraints gbg4 = new GridBagConstraints();
			gbg4.anchor = GridBagConstraints.WEST;
			gbg4.insets = new Insets(0, 5, 0, 5);
			gbg4.fill = GridBagConstraints.HORIZONTAL;
			gbg4.gridx = 3;
			gbg4.gridy = 0;

			GridBagConstraints gbg5 = new GridBagConstraints();
			gbg5.anchor = GridBagConstraints.WEST;
			gbg5.insets = new Insets(0, 5, 0, 5);
			gbg5.fill = GridBagConstraints.HORIZONTAL;
			gbg5.gridx = 4;
			gbg5.gridy = 0;

			GridBagConstraints gbg6 = new GridBagConstraints();
			gbg6.anchor = GridBagConstraints.WEST;
			gbg6.insets = new Insets(0, 5, 0, 5);
			gbg6.fill = GridBagConstraints.HORIZONTAL;
			gbg6.gridx = 5;
			gbg6.gridy = 0;

			GridBagConstraints gbg7 = new GridBagConstraints();
			gbg7.anchor = GridBagConstraints.WEST;
			gbg7.insets = new Insets(0, 5, 0, 5);
			gbg7.fill = GridBagConstraints.HORIZONTAL;
			gbg7.gridx = 6;
			gbg7.gridy = 0;

			GridBagConstraints gbg8 = new GridBagConstraints();
			gbg8.anchor = GridBagConstraints.EAST;
			gbg8.insets = new Insets(0, 5, 0, 5);
			gbg8.fill = GridBagConstraints.HORIZONTAL;
			gbg8.gridx = 7;
			gbg8.gridy = 0;

			this.pnlMenu = new JPanel();
			this.pnlMenu.setLayout(new GridBagLayout());
			this.pnlMenu.setBorder(BorderFactory
					.createEtchedBorder(EtchedBorder.LOWERED));
			this.pnlMenu.setMinimumSize(new java.awt.Dimension(10, 10));
			this.pnlMenu.setMaximumSize(new java.awt.Dimension(100, 100));

			// Left-to-right order is Cadastro, ECF/ECD recovery, Contábil Referencial, IRPJ CSLL,
			// Gerais, Econômicas, then the generate button in column 6 and reload in column 7.
			this.pnlMenu.add(getCheckBoxExibirCadastro(), gbg1);
			this.pnlMenu.add(getCheckBoxExibirRecECF(), gbg2);
			this.pnlMenu.add(getCheckBoxExibirMapeamentoContabilReferencial(),
					gbg3);
			this.pnlMenu.add(getCheckBoxExibirIRPJCSLL(), gbg4);
			this.pnlMenu.add(getCheckBoxExibirGerais(), gbg5);
			this.pnlMenu.add(getCheckBoxExibirEconomicas(), gbg6);

			this.pnlMenu.add(getJButtonGerarRelatorio(), gbg7);
			this.pnlMenu.add(getJButtonReload(), gbg8);
		}
		return this.pnlMenu;
	}

	public void setBtnExibir(ActionListener acao, KeyListener acaoTecla) {
		// Reads the field without the lazy getter, so the button must already exist; the
		// constructor guarantees this through getPnlMenu.
		ActionListener[] listaListener = this.jButtonGerarRelatorio
				.getActionListeners();

		// Starting at 1 keeps whatever listener sits at index 0 of getActionListeners and removes
		// the rest. With two registered, one stays and one goes, so after the call two listeners
		// remain; with none registered, the loop does nothing.
		for (int i = 1; i < listaListener.length; i++) {
			this.jButtonGerarRelatorio.removeActionListener(listaListener[i]);
		}

		this.jButtonGerarRelatorio.addActionListener(acao);
		// Key listeners are added without removing earlier ones, so each call leaves one more key
		// listener on the button.
		this.jButtonGerarRelatorio.addKeyListener(acaoTecla);
	}

	/**
	 * Same rules as setBtnExibir, applied to the reload button. The field must already be set, at
	 * most one earlier action listener survives, and each call adds one more key listener.
	 */
	public void setBtnReload(ActionListener acao, KeyListener acaoTecla) {
		ActionListener[] listaListener = this.jButtonReload
				.getActionListeners();

		for (int i = 1; i < listaListener.length; i++) {
			this.jButtonReload.removeActionListener(listaListener[i]);
		}

		this.jButtonReload.addActionListener(acao);
		this.jButtonReload.addKeyListener(acaoTecla);
	}

	private JButton getJButtonGerarRelatorio() {
		if (this.jButtonGerarRelatorio == null) {
			// The field is assigned before setBtnExibir runs because that method reads
			// this.jButtonGerarRelatorio directly.
			this.jButtonGerarRelatorio = new JButton();
			this.jButtonGerarRelatorio.setText("Visualizar");
			setBtnExibir(new ActionListener() {
				public void actionPerformed(ActionEvent evt) {
					try {
						btnGerarRelatorioClick();
					} catch (ExcecaoBanco e) {
						// Only ExcecaoBanco is caught here. It is printed and passed to the
						// front-end handler, and any other exception from the hook propagates out
						// of the listener.
						e.printStackTrace();
						TratadorExcecaoFronteira.getSingleton().tratarExcecao(e);
					}
				}
			}, new KeyAdapter() {
				public void keyPressed(KeyEvent evento) {
					if (evento.getKeyChar() == '\n') {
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
		return this.jButtonGerarRelatorio;
	}

	@Override
	protected void viewRelatorioDoCache(JasperPrint jasperPrint) {
		// A single cell at (0,0) spanning two columns, filling both ways with weight 1, so the one
		// child takes all the free space of the report area.
		GridBagConstraints gridBagConstraintsRelatorio = new java.awt.GridBagConstraints();

		gridBagConstraintsRelatorio.insets = new java.awt.Insets(1, 1, 1, 1);
		gridBagConstraintsRelatorio.gridy = 0;
		gridBagConstraintsRelatorio.fill = java.awt.GridBagConstraints.BOTH;
		gridBagConstraintsRelatorio.gridwidth = 2;
		gridBagConstraintsRelatorio.weightx = 1.0;
		gridBagConstraintsRelatorio.weighty = 1.0;
		gridBagConstraintsRelatorio.gridx = 0;

		// The area is cleared first, so after this method it holds exactly one child: the viewer
		// or an empty placeholder.
		limparJpaneRelatorio();
		PainelJasperPrintViewer painelJasperPrintViewer = null;
		
		// A null print means nothing to show; only nullness is checked here, not the page count.
		if (jasperPrint != null) {
			painelJasperPrintViewer = new PainelJasperPrintViewer2(jasperPrint);
			
			// The viewer's own reload control leads to the same btnReloadClick hook as the menu
			// button.
			painelJasperPrintViewer.btnReloadAddActionListener(
					new ActionListener() {
						public void actionPerformed(ActionEvent evt) {
							btnReloadClick();
						}
					}, new KeyAdapter() {
						public void keyPressed(KeyEvent evento) {
							if (evento.getKeyChar() == '\n') {
								btnReloadClick();
							}
						}
					});
			getPnlRelatorio().add(painelJasperPrintViewer,	gridBagConstraintsRelatorio);

			// With the viewer's reload available, the menu copy is hidden. The else branch below
			// shows it again, together with the menu.
			getJButtonReload().setVisible(false);
		} else {
			JPanel p = new JPanel();
			getPnlRelatorio().add(p,	gridBagConstraintsRelatorio);

			getJButtonReload().setVisible(true);
			getPnlMenu().setVisible(true);
		}

		// Swing needs validate after children change to lay them out again, and repaint to draw
		// the new contents.
		getPnlRelatorio().validate();
		getPnlRelatorio().repaint();
	}
	/**
	 * Installs the progress display, builds every page, caches the print even when it has no
	 * pages, and then shows either a viewer or an empty placeholder with a warning.
	 */
	protected void viewRelatorio(IRelatorio relatorio,
			ParametrosRelatorioPastasFichas parametroPesquisa, IRelatoriosTitulosExibido enumRelatoriosTitulosExibido) {
		relatorio.setMostrarProgresso(adicionarMostrarProgresso());
		
		JasperPrint jasperPrint = null;
		
		try {
			// The relatorio must already have its progress display set above, because this call
			// reports progress through it.
			jasperPrint = relatorio.getTodasAsPaginasComProgresso();
			enumRelatoriosTitulosExibido.guardarNoCache(jasperPrint);
		} catch (ExcecaoComumRelatorio e) {
			// A cancelled or closed progress run arrives as the cause of ExcecaoComumRelatorio.
			// The user gets a warning, reload and menu are shown for a retry, and the early return
			// skips clearing, so the previous contents of the area stay.
			if(e.getCause() instanceof ExcecaoProcessoCanceladoOuFechado){
				TratadorExcecaoFronteira.getSingleton().tratarAviso(new ExcecaoErroNegocioChecked(e.getMessage()));
				
				getJButtonReload().setVisible(true);
				getPnlMenu().setVisible(true);
				return;
			} else {
				// The method declares no throws clause, so ExcecaoComumRelatorio is unchecked, and
				// any other failure goes up to the caller.
				throw e;
			}
		}
		
		PainelJasperPrintViewer painelJasperPrintViewer = null;
		// The viewer is built only when relatorio.temPagina() is true, not merely when a print
		// exists. For example, a print with zero pages leads to the placeholder branch below.
		if (relatorio.temPagina()) {
			painelJasperPrintViewer = new PainelJasperPrintViewer2(jasperPrint);
			painelJasperPrintViewer.btnReloadAddActionListener(
					new ActionListener() {
						public void actionPerformed(ActionEvent evt) {
							btnReloadClick();
						}
					}, new KeyAdapter() {
						public void keyPressed(KeyEvent evento) {
							if (evento.getKeyChar() == '\n') {
								btnReloadClick();
							}
						}
					});
		}
		GridBagConstraints gridBagConstraintsRelatorio = new java.awt.GridBagConstraints();

		gridBagConstraintsRelatorio.insets = new java.awt.Insets(1, 1, 1, 1);
		gridBagConstraintsRelatorio.gridy = 0;
		gridBagConstraintsRelatorio.fill = java.awt.GridBagConstraints.BOTH;
		gridBagConstraintsRelatorio.gridwidth = 2;
		gridBagConstraintsRelatorio.weightx = 1.0;
		gridBagConstraintsRelatorio.weighty = 1.0;
		gridBagConstraintsRelatorio.gridx = 0;

		limparJpaneRelatorio();
		// No viewer means no records. A blank panel keeps the area's layout, and the reload button
		// and menu let the user run again.
		if (painelJasperPrintViewer == null) {
			JPanel p = new JPanel();
			getPnlRelatorio().add(p,	gridBagConstraintsRelatorio);

			getJButtonReload().setVisible(true);
			getPnlMenu().setVisible(true);
			ExibirMensagem.obterUnicaInstancia().exibirMensagemAviso(
					"Não há registros para serem exibidos.");
		} else {
			getJButtonReload().setVisible(false);
			getPnlRelatorio().add(painelJasperPrintViewer,
					gridBagConstraintsRelatorio);
		}
		getPnlRelatorio().validate();
		getPnlRelatorio().repaint();
	}

	/**
	 * Works like viewRelatorio with two differences: the print is cached only when it has at least
	 * one page, and on cancellation the original exception is passed to tratarAviso unwrapped.
	 */
	protected void viewRelatorioSemparametro(IRelatorio relatorio,  
			IRelatoriosTitulosExibido enumRelatoriosTitulosExibido) {
		
		relatorio.setMostrarProgresso(adicionarMostrarProgresso());
		
		JasperPrint jasperPrint = null;
		
		try {
			jasperPrint = relatorio.getTodasAsPaginasComProgresso();
			
			// A print with zero pages is not cached, so a later cache read does not return an
			// empty report.
			if(jasperPrint.getPages().size() != 0){
				enumRelatoriosTitulosExibido.guardarNoCache(jasperPrint);
			}			
		} catch (ExcecaoComumRelatorio e) {
			if(e.getCause() instanceof ExcecaoProcessoCanceladoOuFechado){
				// Here the ExcecaoComumRelatorio itself is passed to tratarAviso, rather than a
				// new ExcecaoErroNegocioChecked built from its message.
				TratadorExcecaoFronteira.getSingleton().tratarAviso(e);
				
				getJButtonReload().setVisible(true);
				getPnlMenu().setVisible(true);
				return;
			} else {
				throw e;
			}
		}
		
		PainelJasperPrintViewer painelJasperPrintViewer = null;
		// As in viewRelatorio, relatorio.temPagina() decides whether a viewer is built, and its
		// reload control is wired to btnReloadClick.
		if (relatorio.temPagina()) {
			painelJasperPrintViewer = new PainelJasperPrintViewer2(jasperPrint);
			painelJasperPrintViewer.btnReloadAddActionListener(
					new ActionListener() {
						public void actionPerformed(ActionEvent evt) {
							btnReloadClick();
						}
					}, new KeyAdapter() {
						public void keyPressed(KeyEvent evento) {
							if (evento.getKeyChar() == '\n') {
								btnReloadClick();
							}
						}
					});
		}
		GridBagConstraints gridBagConstraintsRelatorio = new java.awt.GridBagConstraints();

		gridBagConstraintsRelatorio.insets = new java.awt.Insets(1, 1, 1, 1);
		gridBagConstraintsRelatorio.gridy = 0;
		gridBagConstraintsRelatorio.fill = java.awt.GridBagConstraints.BOTH;
		gridBagConstraintsRelatorio.gridwidth = 2;
		gridBagConstraintsRelatorio.weightx = 1.0;
		gridBagConstraintsRelatorio.weighty = 1.0;
		gridBagConstraintsRelatorio.gridx = 0;

		limparJpaneRelatorio();
		// Same empty-result handling as viewRelatorio: a blank placeholder, reload and menu shown,
		// and a "no records" warning.
		if (painelJasperPrintViewer == null) {
			JPanel p = new JPanel();
			getPnlRelatorio().add(p,	gridBagConstraintsRelatorio);

			getJButtonReload().setVisible(true);
			getPnlMenu().setVisible(true);
			ExibirMensagem.obterUnicaInstancia().exibirMensagemAviso(
					"Não há registros para serem exibidos.");
		} else {
			getJButtonReload().setVisible(false);
			getPnlRelatorio().add(painelJasperPrintViewer,	gridBagConstraintsRelatorio);
		}
		getPnlRelatorio().validate();
		getPnlRelatorio().repaint();
	}

	/**
	 * Resets the report area to a blank placeholder with the same constraints the view methods
	 * use, and shows the reload button and menu, which is the same state as an empty result but
	 * without the warning.
	 */
	@Override
	public void limpaPnlRelatorio() {

		GridBagConstraints gridBagConstraintsRelatorio = new java.awt.GridBagConstraints();

		gridBagConstraintsRelatorio.insets = new java.awt.Insets(1, 1, 1, 1);
		gridBagConstraintsRelatorio.gridy = 0;
		gridBagConstraintsRelatorio.fill = java.awt.GridBagConstraints.BOTH;
		gridBagConstraintsRelatorio.gridwidth = 2;
		gridBagConstraintsRelatorio.weightx = 1.0;
		gridBagConstraintsRelatorio.weighty = 1.0;
		gridBagConstraintsRelatorio.gridx = 0;

		// Clearing before the add keeps the area at a single child.
		limparJpaneRelatorio();
		JPanel p = new JPanel();
		getPnlRelatorio().add(p,	gridBagConstraintsRelatorio);

		getJButtonReload().setVisible(true);
		getPnlMenu().setVisible(true);
		getPnlRelatorio().validate();
		getPnlRelatorio().repaint();

	}

	@Override
	protected void limparJpaneRelatorio(){
		// Empties the report area and forces a layout pass and repaint, so the old viewer
		// disappears at once even if nothing is added afterwards.
		getPnlRelatorio().removeAll();
		getPnlRelatorio().removeAll();
		getPnlRelatorio().validate();
		getPnlRelatorio().repaint();
	}

	@Override
	protected abstract IMostrarProgresso adicionarMostrarProgresso();

	@Override
	protected abstract void btnGerarRelatorioClick()  throws ExcecaoBanco;

	@Override
	protected abstract void btnReloadClick();

	/**
	 * Built once. It starts hidden, and the view methods show it only when the report area holds a
	 * placeholder or a run was cancelled.
	 */
	private javax.swing.JButton getJButtonReload() {
		if (this.jButtonReload == null) {
			this.jButtonReload = new javax.swing.JButton();
			// The icon is loaded from the classpath relative to the runtime class, with an
			// absolute path, so it resolves the same way for any subclass.
			this.jButtonReload.setIcon(new ImageIcon(getClass().getResource("/imagens/icones/geral/reload.gif")));
			this.jButtonReload.setActionCommand("");
			this.jButtonReload.setToolTipText("Recarregar");
			this.jButtonReload.setText("");
			this.jButtonReload.setVisible(false);
			// The field is set above before setBtnReload runs, because that method reads
			// this.jButtonReload directly.
			setBtnReload(
					new java.awt.event.ActionListener() {
						public void actionPerformed(
								java.awt.event.ActionEvent evt) {
							btnReloadClick();
						}
					}, new KeyAdapter() {
						public void keyPressed(KeyEvent evento) {
							if (evento.getKeyChar() == '\n') {
								btnReloadClick();
							}
						}
					});
		}
		return this.jButtonReload;
	}

	/**
	 * These accessors touch only the flags. The checkboxes are built in the constructor and read
	 * their flag only then, so a later setter does not change a box already on screen.
	 */
	public boolean isEstadoExibirCadastro() {
		return estadoExibirCadastro;
	}

	public void setEstadoExibirCadastro(boolean estadoExibirCadastro) {
		this.estadoExibirCadastro = estadoExibirCadastro;
	}

	public boolean isEstadoExibirRecEcf() {
		return estadoExibirRecEcf;
	}

	public void setEstadoExibirRecEcf(boolean estadoExibirRecEcf) {
		this.estadoExibirRecEcf = estadoExibirRecEcf;
	}

	public boolean isEstadoExibirMapeamentoContabilReferencial() {
		return estadoExibirMapeamentoContabilReferencial;
	}

	public void setEstadoExibirMapeamentoContabilReferencial(
			boolean estadoExibirMapeamentoContabilReferencial) {
		this.estadoExibirMapeamentoContabilReferencial = estadoExibirMapeamentoContabilReferencial;
	}

	public boolean isEstadoExibirIRPJCSLL() {
		return estadoExibirIRPJCSLL;
	}

	public void setEstadoExibirIRPJCSLL(boolean estadoExibirIRPJCSLL) {
		this.estadoExibirIRPJCSLL = estadoExibirIRPJCSLL;
	}

	public boolean isEstadoExibiEconomicas() {
		return estadoExibiEconomicas;
	}

	public void setEstadoExibiEconomicas(boolean estadoExibiEconomicas) {
		this.estadoExibiEconomicas = estadoExibiEconomicas;
	}

	public boolean isEstadoExibirGerais() {
		return estadoExibirGerais;
	}

	public void setEstadoExibirGerais(boolean estadoExibirGerais) {
		this.estadoExibirGerais = estadoExibirGerais;
	}

}
