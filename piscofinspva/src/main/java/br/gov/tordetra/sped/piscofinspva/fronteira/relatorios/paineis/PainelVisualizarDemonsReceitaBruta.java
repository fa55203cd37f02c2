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
import br.gov.tordetra.sped.piscofinspva.relatorios.controle.relatorioreceitabruta.ControleRelatorioReceitaBruta;
import br.gov.tordetra.sped.piscofinspva.relatorios.controle.relatorioreceitabruta.JRVizualizador;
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

public class PainelVisualizarDemonsReceitaBruta extends PainelSPED {

	private static final long serialVersionUID = -8590116844978266687L;

	/**
	 * Help title; initialize shows it in upper case on the help panel.
	 */
	private String tituloJanelaAjuda;

	/**
	 * Help description chosen in the constructor from tipoDeRelatorio; it is also appended to the
	 * "no records" warnings through getPnlAjuda().getDescricaoAjuda().
	 */
	private String descricaoJanelaAjuda;

	private JPanel pnlRelatorio = null;

	private JPanel pnlMenu = null;

	private JButton jButtonGerarRelatorio = null;

	private JPanel pnlBtnFechar;

	private JButton btnFechar;

	private JComboBox jComboBox = null;

	private JLabel jLabel = null;

	private JButton jButtonReload = null;

	private Escrituracao escrituracao;

	private ControleRelatorioReceitaBruta controleRelatorioReceitaBruta;

	private IControleGerarRelatorio controleGerarRelatorio;

	/**
	 * "porEstabelecimento" makes the combo list activity codes and labels it as activity; any
	 * other value lists establishments instead.
	 */
	private String tipoDeRelatorio;


	/**
	 * tipoDeRelatorio2 must not be null, since equals is called on it here and again while the
	 * menu and combo are built. The fields are assigned before initialize because getPnlMenu and
	 * getJComboBox read tipoDeRelatorio, escrituracao and controleRelatorioReceitaBruta.
	 */
	public PainelVisualizarDemonsReceitaBruta(Escrituracao escrituracao2,
			String tipoDeRelatorio2, IControleGerarRelatorio controleGerarRelatorio2,
			ControleRelatorioReceitaBruta controleRelatorioReceitaBruta2) {
		this.escrituracao = escrituracao2;
		this.tipoDeRelatorio = tipoDeRelatorio2;
		this.controleGerarRelatorio = controleGerarRelatorio2;
		this.controleRelatorioReceitaBruta = controleRelatorioReceitaBruta2;
		this.tituloJanelaAjuda = "Contribuição Sobre o Valor da Receita Bruta";
		this.descricaoJanelaAjuda = tipoDeRelatorio2.equals("porEstabelecimento") ? "Demonstração por Estabelecimento"
				: "Demonstração por Atividades, Produtos e Serviços";
		initialize();
		// initialize hides the menu, so it is shown again here once construction is done.
		getPnlMenu().setVisible(true);
		// Empties the platform panel area. This panel is not added to that area here, so the
		// caller must add it afterwards.
		limparPainelPrincipal();
	}

	/**
	 * Runs each time the combo gains focus and only asks controleGerarRelatorio to refresh its
	 * establishments; the combo items are not rebuilt. An ExcecaoBanco is caught by the focus
	 * listener, which prints the stack trace.
	 */
	public void recarregarJcombo(FocusEvent e) throws ExcecaoBanco {
		controleGerarRelatorio.setEestabelecimentos();

	}

	/**
	 * Target of every reload button and viewer reload action; it does nothing here, so a subclass
	 * must override it for reload to have an effect.
	 */
	protected void btnReloadClick() {
	}

	/**
	 * Its result is passed to relatorio.setMostrarProgresso in viewRelatorioSemparametro; here it
	 * supplies no progress display.
	 */
	protected IMostrarProgresso adicionarMostrarProgresso() {
		return null;
	}

	private void limparPainelPrincipal() {
		Container areaPaineis = (Container) PlataformaPPGD.getPlataforma()
				.getAreaPaineis();
		// validate and repaint follow removeAll so the removed panels disappear from the screen at
		// once.
		areaPaineis.removeAll();
		areaPaineis.validate();
		areaPaineis.repaint();
	}

	private void initialize() {
		// Menu row 1 spans two columns; the report row 3 gets weightx and weighty 1.0, so it takes
		// all the extra space when the window grows.
		GridBagConstraints constraintsPnlMenu = new GridBagConstraints();
		constraintsPnlMenu.gridx = 0;
		constraintsPnlMenu.gridwidth = 2;
		constraintsPnlMenu.insets = new Insets(5, 5, 5, 5);
		constraintsPnlMenu.fill = GridBagConstraints.BOTH;
		constraintsPnlMenu.gridy = 1;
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

		setBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED));
		setSize(new Dimension(438, 505));
		setPreferredSize(new Dimension(425, 505));
		// Creating pnlRelatorio here also sets the field that the view methods use directly
		// without the lazy getter.
		add(getPnlRelatorio(), constraintsPnlRelatorio);

		// getPnlMenu also creates jLabel, the combo and both buttons, so after this line
		// removerComponetesDeParametro and btnGerarRelatorioClick may use those fields.
		add(getPnlMenu(), constraintsPnlMenu);
		GridBagConstraints contraintsBtnFechar = new GridBagConstraints();
		contraintsBtnFechar.gridx = 0;
		contraintsBtnFechar.fill = GridBagConstraints.HORIZONTAL;
		contraintsBtnFechar.weightx = 1.0;
		contraintsBtnFechar.insets = new Insets(5, 10, 10, 10);
		// Placed in row 4, below the report panel.
		contraintsBtnFechar.gridy = 4;
		add(getPnlBtnFechar(), contraintsBtnFechar);
		getPnlMenu().setVisible(false);
		// This must run before the two setters below, because ajustarPnlAjuda writes placeholder
		// title and description text that those setters replace.
		ajustarPnlAjuda();

		getPnlAjuda().setTitulo(tituloJanelaAjuda.toUpperCase());

		getPnlAjuda().setDescricaoAjuda(descricaoJanelaAjuda.toUpperCase());

	}

	/**
	 * Lazily built footer with an etched border that holds only the close button.
	 */
	private JPanel getPnlBtnFechar() {
		if (pnlBtnFechar == null) {
			GridBagConstraints constraintsBotaoFechar = new GridBagConstraints();
			constraintsBotaoFechar.insets = new Insets(10, 10, 10, 10);
			pnlBtnFechar = new JPanel();
			pnlBtnFechar.setLayout(new GridBagLayout());
			pnlBtnFechar.setBorder(BorderFactory
					.createEtchedBorder(EtchedBorder.LOWERED));
			pnlBtnFechar.add(getBtnFechar(), constraintsBotaoFechar);
		}
		return pnlBtnFechar;
	}

	private JButton getBtnFechar() {
		if (btnFechar == null) {
			btnFechar = new JButton();
			btnFechar.setText("Fechar");
			btnFechar.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					((JPanel) PlataformaPPGD.getPlataforma().getAreaPaineis()).removeAll();
					PlataformaPPGD.getPlataforma().getAreaPaineis().update(PlataformaPPGD.getPlataforma().getAreaPaineis().getGraphics());
				}
			});
		}
		return btnFechar;
	}

	private void ajustarPnlAjuda() {
		setInsetPnlAjuda(new Insets(5, 5, 5, 5));
		getPnlAjuda()
				.setTitulo(
						"VISUALIZAR VISUALIZAR VISUALIZAR VISUALIZAR VISUALIZAR");
		getPnlAjuda().setPreferredSize(new Dimension(472, 50));
		getPnlAjuda().setMinimumSize(new Dimension(430, 50));
		getPnlAjuda().setDescricaoAjuda("Genérico");
	}

	/**
	 * Lazily created container for the report. It uses GridBagLayout so a child added with weight
	 * 1.0 and fill BOTH fills it.
	 */
	protected JPanel getPnlRelatorio() {
		if (pnlRelatorio == null) {
			GridBagConstraints constraintsPnlRelatorio = new GridBagConstraints();
			constraintsPnlRelatorio.insets = new Insets(1, 1, 1, 1);
			constraintsPnlRelatorio.gridy = 0;
			constraintsPnlRelatorio.fill = GridBagConstraints.BOTH;
			constraintsPnlRelatorio.gridwidth = 2;
			constraintsPnlRelatorio.weightx = 1.0;
			constraintsPnlRelatorio.weighty = 1.0;
			constraintsPnlRelatorio.gridx = 0;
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
	 * Hides the parameter controls and moves the reload button to (10, 13), where the combo used
	 * to be. jLabel is read directly, so getPnlMenu must already have run, which the constructor
	 * guarantees.
	 */
	protected void removerComponetesDeParametro() {
		getJComboBox().setVisible(false);
		getJButtonGerarRelatorio().setVisible(false);
		jLabel.setVisible(false);
		getJButtonReload().setLocation(new Point(10, 13));
		getPnlMenu().setVisible(false);
	}

	/**
	 * Null layout, so every child is placed by its own bounds. When tipoDeRelatorio is
	 * "porEstabelecimento", the label text matches the activity codes that the combo then lists.
	 */
	private JPanel getPnlMenu() {
		if (pnlMenu == null) {
			jLabel = new JLabel();
			jLabel.setBounds(new Rectangle(12, 0, 350, 14));
			jLabel.setDisplayedMnemonic(KeyEvent.VK_UNDEFINED);
			jLabel.setFont(new Font("Tahoma", Font.BOLD, 11));
			jLabel.setText(tipoDeRelatorio.equals("porEstabelecimento") ? "Código de Atividade:"
					: "Estabelecimento:");
			pnlMenu = new JPanel();
			pnlMenu.setLayout(null);
			pnlMenu.setMinimumSize(new Dimension(400, 37));
			pnlMenu.setPreferredSize(new java.awt.Dimension(300, 37));
			pnlMenu.add(getJComboBox(), null);
			pnlMenu.add(jLabel, null);
			pnlMenu.add(getJButtonGerarRelatorio(), null);
			pnlMenu.add(getJButtonReload(), null);
		}

		return pnlMenu;
	}

	/**
	 * Removes every action listener after index 0 before adding acao. The key listener is only
	 * added.
	 */
	public void setBtnExibir(ActionListener acao, KeyListener acaoTecla) {
		ActionListener[] listaListener = jButtonGerarRelatorio
				.getActionListeners();
		for (int i = 1; i < listaListener.length; i++) {
			jButtonGerarRelatorio.removeActionListener(listaListener[i]);
		}
		jButtonGerarRelatorio.addActionListener(acao);
		jButtonGerarRelatorio.addKeyListener(acaoTecla);

	}

	public void setBtnReload(ActionListener acao, KeyListener acaoTecla) {
		ActionListener[] listaListener = jButtonReload.getActionListeners();
		for (int i = 1; i < listaListener.length; i++) {
			jButtonReload.removeActionListener(listaListener[i]);
		}
		jButtonReload.addActionListener(acao);
		jButtonReload.addKeyListener(acaoTecla);
	}

	/**
	 * setBounds gives the size 105x18, and setLocation then moves it, so the final bounds are
	 * (350, 15, 105, 18).
	 */
	private JButton getJButtonGerarRelatorio() {
		if (jButtonGerarRelatorio == null) {
			jButtonGerarRelatorio = new JButton();
			jButtonGerarRelatorio.setText("Gerar relatório");
			jButtonGerarRelatorio.setBounds(new Rectangle(253, 15, 105, 18));
			jButtonGerarRelatorio.setLocation(new Point(350, 15));
			// Both mouse clicks and the Enter key, detected as key char '\n', call
			// btnGerarRelatorioClick. Any exception goes to TratadorExcecaoFronteira instead of
			// escaping to the event thread.
			setBtnExibir(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent evt) {
					try {
						btnGerarRelatorioClick();
					} catch (Exception e) {
						TratadorExcecaoFronteira.getSingleton().tratarExcecao(
								e);
					}
				}
			}, new KeyAdapter() {
				public void keyPressed(KeyEvent tecla) {
					if (tecla.getKeyChar() == '\n') {
						try {
							btnGerarRelatorioClick();
						} catch (Exception e) {
							TratadorExcecaoFronteira.getSingleton()
									.tratarExcecao(e);
						}
					}
				}
			});
		}
		return jButtonGerarRelatorio;
	}

	private JComboBox getJComboBox() {

		if (jComboBox == null) {
			jComboBox = new JComboBox<>();
			jComboBox.setEditable(false);
			jComboBox.setLocation(new java.awt.Point(10, 15));
			jComboBox.setPreferredSize(new java.awt.Dimension(330, 23));
			jComboBox.setSize(new Dimension(330, 23));
			jComboBox.addFocusListener(new FocusAdapter() {
				@Override
				public void focusGained(FocusEvent e) {
					try {
						recarregarJcombo(e);
					} catch (ExcecaoBanco excecaoBanco) {
						excecaoBanco.printStackTrace();
					}

				}
			});
			jComboBox.addItem("TODOS");

			try {
				// The query depends on tipoDeRelatorio: "porEstabelecimento" lists activities, and
				// anything else lists establishments.
				IIteradorRegistro registros = tipoDeRelatorio
						.equals("porEstabelecimento") ? controleRelatorioReceitaBruta
						.buscarAtividades(escrituracao)
						: controleRelatorioReceitaBruta
								.buscarEstabelecimentos(escrituracao);
				try {
					// Insere no combo as atividades ou os estabelecimentos da escrituração
					for (Registro registro : registros) {
						// An activity becomes its COD_ATIV_ECON text. An establishment becomes
						// "CNPJ - NOME", so it is later passed to the controller in that same
						// form.
						jComboBox.addItem(tipoDeRelatorio
								.equals("porEstabelecimento") ? registro.getCampo("COD_ATIV_ECON").toString()
								: registro.getCampo("CNPJ").toString() + " - "
										+ registro.getCampo("NOME"));
					}
				} finally {
					// The iterator is closed even when reading a field or adding an item fails.
					registros.fechar();
				}
			} catch (ExcecaoAcessoPersistencia e) {
				TratadorExcecaoFronteira.getSingleton().tratarExcecao(e);
			}
		}
		return jComboBox;
	}

	/**
	 * Calling this creates and fills the combo if that has not happened yet.
	 */
	public int getJComboBoxItemCount() {
		return getJComboBox().getItemCount();
	}

	/**
	 * A null print leaves an empty placeholder and shows the reload button and menu. A non-null
	 * print gets a viewer whose reload action calls btnReloadClick, and the panel's own reload
	 * button is hidden.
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
			painelJasperPrintViewer.btnReloadAddActionListener(
					new java.awt.event.ActionListener() {
						public void actionPerformed(java.awt.event.ActionEvent evt) {
							btnReloadClick();
						}
					}, new KeyAdapter() {
						public void keyPressed(KeyEvent tecla) {
							if (tecla.getKeyChar() == '\n') {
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
	 * Builds the report with progress. A cancellation or close is reported as a warning and ends
	 * the method, leaving the previous content in place. Any other ExcecaoComumRelatorio is
	 * rethrown.
	 */
	protected void viewRelatorioSemparametro(IRelatorio relatorio,
			IRelatoriosTitulosExibido enumRelatoriosTitulosExibido) {
		relatorio.setMostrarProgresso(adicionarMostrarProgresso());
		JasperPrint jasperPrint = null;
		try {
			jasperPrint = relatorio.getTodasAsPaginasComProgresso();
			// Only prints with at least one page are stored in the cache.
			if (jasperPrint.getPages().size() != 0) {
				enumRelatoriosTitulosExibido.guardarNoCache(jasperPrint);
			}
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
		// temPagina decides whether a viewer is built. Without one, the placeholder and a "no
		// records" warning are shown below.
		if (relatorio.temPagina()) {
			painelJasperPrintViewer = new PainelJasperPrintViewer(jasperPrint);
			painelJasperPrintViewer.btnReloadAddActionListener(
					new java.awt.event.ActionListener() {
						public void actionPerformed(java.awt.event.ActionEvent evt) {
							btnReloadClick();
						}
					}, new KeyAdapter() {
						public void keyPressed(KeyEvent tecla) {
							if (tecla.getKeyChar() == '\n') {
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
		// Clearing happens only after generation has succeeded, so a cancelled run leaves the
		// previous report visible.
		limparJpaneRelatorio();
		if (painelJasperPrintViewer == null) {
			JPanel p = new JPanel();
			pnlRelatorio.add(p, gridBagConstraintsRelatorio);
			getJButtonReload().setVisible(true);
			getPnlMenu().setVisible(true);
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
	 * Resets the report area to an empty placeholder and shows the reload button and menu so the
	 * user can generate again.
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
		return getJComboBox().getSelectedIndex();
	}

	protected void limparJpaneRelatorio() {
		pnlRelatorio.removeAll();
		pnlRelatorio.validate();
		pnlRelatorio.repaint();
	}

	/**
	 * Uses the jComboBox field directly, so the combo must have been built by getPnlMenu, which
	 * the constructor does.
	 */
	void btnGerarRelatorioClick() throws ExcecaoBanco, FileNotFoundException,
			JRException, ExcecaoAcessoPersistencia,
			ExcecaoProcessoInterrompido {

		List<String> estabelecimentosSeleciondados = new ArrayList<String>();

		if (jComboBox.getSelectedItem().toString().startsWith("TODOS")) {
			for (int i = 1; i < jComboBox.getItemCount(); i++) {
				String cnpjSelecionado = jComboBox.getItemAt(i).toString();
				estabelecimentosSeleciondados.add(cnpjSelecionado);
			}
		} else {
			// A single choice is sent as its display text, which is either an activity code or
			// "CNPJ - NOME".
			String cnpjSelecionado = jComboBox.getSelectedItem().toString();
			estabelecimentosSeleciondados.add(cnpjSelecionado);
		}
		// A null result from the controller is shown below as the "no records" warning.
		JRVizualizador jrv = controleRelatorioReceitaBruta.criarRelatorio(
				estabelecimentosSeleciondados, escrituracao, tipoDeRelatorio);
		viewRelatorioSemparametro2(jrv,
				EnumRelatoriosTitulosExibido.REGISTROS_FISCAIS);

	}

	/**
	 * Hidden at creation; the view methods show it only when the report area is left empty.
	 */
	private JButton getJButtonReload() {

		if (jButtonReload == null) {
			jButtonReload = new JButton();
			// The icon is loaded from the classpath; if the resource is missing, getResource
			// returns null and ImageIcon construction fails.
			jButtonReload.setIcon(new ImageIcon(getClass().getResource(
					"/icones/icones_sped/reload.GIF")));
			jButtonReload.setActionCommand("");
			jButtonReload.setLocation(new Point(363, 13));
			jButtonReload.setSize(new Dimension(24, 24));
			jButtonReload.setToolTipText("Recarregar");
			jButtonReload.setText("");
			jButtonReload.setVisible(false);
			setBtnReload(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent evt) {
					btnReloadClick();
				}
			}, new KeyAdapter() {
				public void keyPressed(KeyEvent tecla) {
					if (tecla.getKeyChar() == '\n') {
						btnReloadClick();
					}
				}
			});

		}
		return jButtonReload;
	}

	/**
	 * jrv is added directly as the report component. When it is null, the method shows an empty
	 * placeholder, the reload button, the menu and a warning naming the report from the help
	 * description.
	 */
	protected void viewRelatorioSemparametro2(JRVizualizador jrv,
			IRelatoriosTitulosExibido enumRelatoriosTitulosExibido) {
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
			ExibirMensagem
					.obterUnicaInstancia()
					.exibirMensagemAviso(
							"Não há registros para serem exibidos. \n Relatório: "
									+ getPnlAjuda().getDescricaoAjuda());
		} else {
			getJButtonReload().setVisible(false);
			pnlRelatorio.add(jrv, gridBagConstraintsRelatorio);
		}

		// validate after removeAll and add makes the layout measure the new child; repaint then
		// draws it.
		pnlRelatorio.validate();
		pnlRelatorio.repaint();
	}

}
