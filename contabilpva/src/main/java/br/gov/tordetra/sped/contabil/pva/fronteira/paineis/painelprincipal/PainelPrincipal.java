/*
 * Builds the application's main window body: a horizontal split pane with a tabbed tree panel on
 * the left and, on the right, either a welcome panel or a tabbed pane of editors for imported
 * accounting files. Opening an editor or a pending-items panel swaps the welcome panel out for the
 * editor tabs and adds a tab with a custom header. Closing the last tab through the entity-based
 * close methods brings the welcome panel back. Several lookup methods scan the editor tabs by
 * component type or by entity. The panel registers itself with the ControleFronteira singleton
 * once it is built, so other code can reach it.
 */
package br.gov.tordetra.sped.contabil.pva.fronteira.paineis.painelprincipal;

import br.gov.tordetra.comum.infra.padroesbasicos.registry.Registry;
import br.gov.tordetra.comum.swing.paineis.retratil.JPanelRetratilSwtSection;
import br.gov.tordetra.sped.contabil.pva.fronteira.arvores.arquivoimportado.ArvoreArquivoImportado;
import br.gov.tordetra.sped.contabil.pva.fronteira.controle.ControleFronteira;
import br.gov.tordetra.sped.contabil.pva.fronteira.paineis.bemvindo.PainelBemVindo;
import br.gov.tordetra.sped.contabil.pva.fronteira.paineis.editorarquivoimportado.PainelEditorArquivoImportado;
import br.gov.tordetra.sped.contabil.pva.fronteira.paineis.editorarquivoimportado.PainelEditorDadoAgregado;
import br.gov.tordetra.sped.contabil.pva.fronteira.paineis.editorarquivoimportado.PainelEditorEscrituracao;
import br.gov.tordetra.sped.contabil.pva.fronteira.paineis.editorpendencias.PainelEditorPendencias;
import br.gov.tordetra.sped.contabilpva.dominio.entidade.DadoAgregado;
import br.gov.tordetra.sped.contabilpva.dominio.entidade.EntidadeDeArquivoImportado;
import br.gov.tordetra.comum.util.Formatador;
import br.gov.tordetra.sped.contabilpva.nucleo.controle.dadoagregado.ControleDadoAgregado;
import br.gov.tordetra.sped.contabilpva.nucleo.controle.escrituracao.ControleEscrituracao;
import br.gov.tordetra.vepxml.validador.resultado.relatorio.swing.PainelVisualizarRelatorioResultadoValidacao;

import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;

import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JTree;
import javax.swing.UIDefaults;
import javax.swing.UIManager;
import javax.swing.plaf.basic.BasicSplitPaneDivider;
import javax.swing.plaf.basic.BasicSplitPaneUI;

import variaveisambiente.atualizadortabela.VariaveisAmbiente;

/**
 * Every editor operation works on tabEditoresArquivosContabeis and checks its components by type,
 * so only editor panels should be added to it.
 */
public class PainelPrincipal extends JPanel {

	/**
	 * Holds the tree tabs on the left, and on the right either panelBemVindo or
	 * tabEditoresArquivosContabeis, which fecharPanelBemVindo and showPanelBemVindo swap.
	 */
	protected JSplitPane splitPane;
	protected JTabbedPane tabArvoresArquivosContabeis = new JTabbedPane();
	/**
	 * criarTelaPrincipal replaces this initial instance with a new one, so the instance created
	 * here is never shown.
	 */
	protected JTabbedPane tabEditoresArquivosContabeis = new JTabbedPane();
	/**
	 * Also replaced in criarTelaPrincipal, by a PainelBemVindo.
	 */
	protected JPanel panelBemVindo = new JPanel();
	/**
	 * Built from the escrituracoes that already exist when the panel is created, and exposed
	 * through getArvoreEscrituracaoContabil.
	 */
	protected JTree arvoreEscrituracaoContabil;
	protected JTree arvoreDadoAgregado;
	
	/**
	 * The constructor does all the building and the registration with ControleFronteira, so the
	 * panel is usable as soon as it exists.
	 */
	public PainelPrincipal() {
		super();
		initialize();
	}

	private void initialize() {
		// These defaults change the look-and-feel for every split pane in the application, and
		// they must be set before the split pane and its divider are created here, which read
		// them.
		UIDefaults defaults = UIManager.getLookAndFeelDefaults();
		defaults.put("SplitPane.oneTouchButtonOffset", 80);
		defaults.put("SplitPane.oneTouchButtonSize", 8);
		defaults.put("SplitPaneDivider.border", BorderFactory
				.createEmptyBorder());

		this.splitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT);

		// Column 0 with weight 1 in both directions and fill BOTH lets the split pane take all the
		// space of this panel.
		GridBagConstraints constraintsDockStation = new GridBagConstraints();
		constraintsDockStation.gridx = 0;
		constraintsDockStation.weightx = 1.0;
		constraintsDockStation.weighty = 1.0;
		constraintsDockStation.fill = GridBagConstraints.BOTH;

		this.setLayout(new GridBagLayout());

		// This must run before the background colours below are set, because it replaces the
		// editor tabbed pane and the welcome panel.
		this.criarTelaPrincipal();

		this.tabEditoresArquivosContabeis.setBackground(Color.WHITE);
		this.tabEditoresArquivosContabeis.setOpaque(true);
		
		// A true PENDENCIA_TESTE flag in the Registry, or a "TESTES" environment, paints the tree
		// area yellow instead of white; a null flag counts as false.
		Boolean pendenciaTeste = (Boolean) Registry.getInstance().get("PENDENCIA_TESTE");
		
		Color cor = Color.WHITE;
		if ((pendenciaTeste != null && pendenciaTeste) || VariaveisAmbiente.getEnvironment().equals("TESTES")){
			cor = Color.YELLOW;
		}

		this.tabArvoresArquivosContabeis.setBackground(cor);
		this.tabArvoresArquivosContabeis.setOpaque(true);

		Dimension tamanhoDaTela = Toolkit.getDefaultToolkit().getScreenSize();
		// The initial divider position depends on screen width: a 1280-pixel-wide screen gets 400,
		// while exactly 1024 gets 250, because the test is strictly greater.
		if (tamanhoDaTela.width > 1024) {
			this.splitPane.setDividerLocation(400);
		} else {
			this.splitPane.setDividerLocation(250);
		}
		this.splitPane.setDividerSize(8);
		this.splitPane
				.setLeftComponent(this.tabArvoresArquivosContabeis);
		this.splitPane.setRightComponent(this.panelBemVindo);
		// A weight of 0.5 gives half of any extra width to each side when the window is resized.
		this.splitPane.setResizeWeight(0.5);
		this.splitPane.setOneTouchExpandable(true);
		this.splitPane.setContinuousLayout(true);
		// The divider comes from the UI delegate, so installing this custom UI replaces the
		// one-touch buttons with the icon versions below.
		this.splitPane.setUI(new BasicSplitPaneUI() {
			public BasicSplitPaneDivider createDefaultDivider() {
				return new BasicSplitPaneDivider(this) {

					protected JButton createRightOneTouchButton() {
						// The new button reuses the action of the default button, so expand and
						// collapse still work as before and only its look, cursor and focus
						// change.
						final Action acao = super.createRightOneTouchButton()
								.getAction();
						JButton botao = new JButton(acao);
						botao
								.setCursor(Cursor
										.getPredefinedCursor(Cursor.HAND_CURSOR));
						botao.setIcon(new ImageIcon(PainelPrincipal.class
								.getResource("/imagens/icones/bt_inferior.png")));
						botao.setMinimumSize(new Dimension(8, 12));
						botao.setFocusPainted(false);
						botao.setBorderPainted(false);
						// The button does not take keyboard focus, so clicking it leaves focus
						// where it was.
						botao.setRequestFocusEnabled(false);
						return botao;
					}

					protected JButton createLeftOneTouchButton() {
						final Action acao = super.createLeftOneTouchButton()
								.getAction();
						JButton botao = new JButton(acao);
						botao
								.setCursor(Cursor
										.getPredefinedCursor(Cursor.HAND_CURSOR));
						botao.setIcon(new ImageIcon(PainelPrincipal.class
								.getResource("/imagens/icones/bt_superior.png")));
						botao.setMinimumSize(new Dimension(8, 12));
						botao.setFocusPainted(false);
						botao.setBorderPainted(false);
						botao.setRequestFocusEnabled(false);
						return botao;
					}
				};
			}
		});

		this.splitPane.setBackground(new Color(249, 230, 192));

		this.add(splitPane, constraintsDockStation);

        // Registration happens last, so ControleFronteira only receives a panel that is fully
        // built.
        ControleFronteira.getSingleton().setPainelPrincipalDaAplicacao(this);
	}

	protected void criarTelaPrincipal() {
		JPanel painelRaizArquivosContabeis = new JPanel();
		painelRaizArquivosContabeis.setLayout(new GridBagLayout());
		this.tabArvoresArquivosContabeis
				.addTab(
						"Arquivos Cont\u00e1beis",
						new ImageIcon( getClass().getResource("/imagens/icones/geral/EC_16px.png")),
						painelRaizArquivosContabeis);

		// This replaces the field's initial instance; initialize later styles and shows the new
		// one.
		this.tabEditoresArquivosContabeis = new JTabbedPane();
		this.criarDockArquivosContabeis(painelRaizArquivosContabeis);

		PainelBemVindo painelRaizBemVindo = new PainelBemVindo();
		this.panelBemVindo = painelRaizBemVindo;
	}

	/**
	 * Places two collapsible sections in rows 0 and 1 of the root panel. Both have weighty 1, so
	 * they split the height equally, with 10-pixel margins on every side.
	 */
	protected void criarDockArquivosContabeis(JPanel painelRaizArquivosContabeis) {

		GridBagConstraints constraintsPnlArvoreEscrituracao = new GridBagConstraints();
		constraintsPnlArvoreEscrituracao.gridx = 0;
		constraintsPnlArvoreEscrituracao.gridy = 0;
		constraintsPnlArvoreEscrituracao.anchor = GridBagConstraints.NORTH;
		constraintsPnlArvoreEscrituracao.weightx = 1;
		constraintsPnlArvoreEscrituracao.weighty = 1;
		constraintsPnlArvoreEscrituracao.insets = new Insets(10, 10, 10, 10);
		constraintsPnlArvoreEscrituracao.fill = GridBagConstraints.BOTH;
		
		GridBagConstraints constraintsPnlArvoreDadoAgregado = new GridBagConstraints();
		constraintsPnlArvoreDadoAgregado.gridx = 0;
		constraintsPnlArvoreDadoAgregado.gridy = 1;
		constraintsPnlArvoreDadoAgregado.anchor = GridBagConstraints.NORTH;
		constraintsPnlArvoreDadoAgregado.weightx = 1;
		constraintsPnlArvoreDadoAgregado.weighty = 1;
		constraintsPnlArvoreDadoAgregado.insets = new Insets(10, 10, 10, 10);
		constraintsPnlArvoreDadoAgregado.fill = GridBagConstraints.BOTH;
		
		// Each tree is filled from the data the controllers hold at this moment.
		arvoreEscrituracaoContabil = new ArvoreArquivoImportado(
				ControleEscrituracao.getSingleton().getEscrituracoesExistentes());
		arvoreDadoAgregado = new ArvoreArquivoImportado(
				ControleDadoAgregado.getSingleton().getDadosAgregadosExistentes());
		
		JPanelRetratilSwtSection painelRetratilEscrituracoes = new JPanelRetratilSwtSection(
				"Escritura\u00e7\u00f5es Cont\u00e1beis",
				"Abaixo s\u00e3o exibidas as escritura\u00e7\u00f5es cont\u00e1beis importadas.");
		
		painelRetratilEscrituracoes
				.exibirComponenteNoPainelPrincipal(new PainelEscrituracoesContabeisImportadas(arvoreEscrituracaoContabil));		
		
		JPanelRetratilSwtSection painelRetratilDadosAgregados = new JPanelRetratilSwtSection(
				"Dados Agregados",
				"Abaixo s\u00e3o exibidos os dados agregados importados");
		
		painelRetratilDadosAgregados
				.exibirComponenteNoPainelPrincipal(new JScrollPane(arvoreDadoAgregado));
		
		painelRaizArquivosContabeis.add(painelRetratilEscrituracoes, constraintsPnlArvoreEscrituracao);
		painelRaizArquivosContabeis.add(painelRetratilDadosAgregados, constraintsPnlArvoreDadoAgregado);
	}

	/**
	 * Adds a new tab on every call without checking for duplicates;
	 * isEntidadeArquivoImportadoAberta answers whether the entity already has a tab.
	 */
	public void abrirPainelEditorEntidadeArquivoImportado(
			PainelEditorArquivoImportado editorArquivoImportado) {
		EntidadeDeArquivoImportado entidadeArquivoImportado = editorArquivoImportado
				.getEntidadeDeArquivoImportado();
		
		// The title is the contributor name, the start and end dates joined by " à ", and the
		// formatted CNPJ, separated by " - ".
		String titulo = entidadeArquivoImportado.getNomeContribuinte() + " - "
		+ Formatador.dateParaString(entidadeArquivoImportado
				.getDataInicial())
		+ " \u00e0 "
		+ Formatador.dateParaString(entidadeArquivoImportado
				.getDataFinal())
				+ " - "
				+ Formatador
				.getCNPJFormatado(entidadeArquivoImportado
						.getCnpj());
		// Dado agregado entities get the DA icon, and every other entity gets the EC icon.
		ImageIcon icone = (entidadeArquivoImportado instanceof DadoAgregado) ? 
				new ImageIcon( getClass().getResource("/imagens/icones/geral/DA_16px.png")) :
				new ImageIcon( getClass().getResource("/imagens/icones/geral/EC_16px.png"));
		// The tabbed pane must be on screen in place of the welcome panel before the new tab is
		// shown.
		fecharPanelBemVindo();
		
		tabEditoresArquivosContabeis
				.addTab(
						titulo,
						icone,
						editorArquivoImportado);
		
		this.tabEditoresArquivosContabeis
				.setSelectedComponent(editorArquivoImportado);
		
		// The index is read after the tab is added, so the custom header lands on the tab that
		// holds this editor.
		int indice = tabEditoresArquivosContabeis.indexOfComponent(editorArquivoImportado);
		
		this.tabEditoresArquivosContabeis.setTabComponentAt(indice,
				new TabHeaderMaximizarFechar(tabEditoresArquivosContabeis, splitPane, icone));
		
		tabEditoresArquivosContabeis.setToolTipTextAt(indice, titulo);
	}

	/**
	 * Unlike the lookup methods, this one matches the entity with equals, so an equal but distinct
	 * object also closes the tab.
	 */
	public void fecharPainelEditorEntidadeArquivoImportado(
			EntidadeDeArquivoImportado entidadeArquivoImportado) {

		int qtdeAbas = this.tabEditoresArquivosContabeis.getTabCount();

		// The loop returns right after removing a tab, so the stale qtdeAbas count and the shifted
		// indices are never used again.
		for (int i = 0; i < qtdeAbas; i++) {
			Component component = this.tabEditoresArquivosContabeis
					.getComponentAt(i);

			if (component instanceof PainelEditorArquivoImportado) {
				PainelEditorArquivoImportado editorArquivoImportado = (PainelEditorArquivoImportado) component;

				EntidadeDeArquivoImportado entidadeDaDock = editorArquivoImportado
						.getEntidadeDeArquivoImportado();

				if (entidadeDaDock.equals(entidadeArquivoImportado)) {
					// The tab is removed before the editor's fechar runs, and the welcome panel
					// comes back only if no tab is left.
					this.tabEditoresArquivosContabeis.remove(i);
					editorArquivoImportado.fechar();	
					showPanelBemVindo();
					return;
				}

			}
		}
	}

	/**
	 * Builds the same title as the file editor with a "Pendências: " prefix, and also writes the
	 * contributor, period and CNPJ into the footer of the validation report.
	 */
	public void abrirPainelEditorPendencias(
			PainelEditorPendencias editorPendencias) {
		EntidadeDeArquivoImportado entidadeArquivoImportado = editorPendencias
				.getEntidadeDeArquivoImportado();
		
		String titulo ="Pend\u00eancias: "
				+ entidadeArquivoImportado
						.getNomeContribuinte()
				+ " - "
				+ Formatador
						.dateParaString(entidadeArquivoImportado
								.getDataInicial())
				+ " \u00e0 "
				+ Formatador
						.dateParaString(entidadeArquivoImportado
								.getDataFinal())
				+ " - "
				+ Formatador
						.getCNPJFormatado(entidadeArquivoImportado
								.getCnpj());
		ImageIcon icone = (entidadeArquivoImportado instanceof DadoAgregado) ? 
				new ImageIcon( getClass().getResource("/imagens/icones/geral/DA_16px.png")) :
				new ImageIcon( getClass().getResource("/imagens/icones/geral/EC_16px.png"));
		
		fecharPanelBemVindo();
		
		this.tabEditoresArquivosContabeis.addTab(titulo,icone,editorPendencias);
		
		int indice = this.tabEditoresArquivosContabeis.indexOfComponent(editorPendencias);
		
		this.tabEditoresArquivosContabeis.setTabComponentAt(indice,
				new TabHeaderMaximizarFechar(tabEditoresArquivosContabeis, splitPane, icone));
		
		this.tabEditoresArquivosContabeis
				.setSelectedComponent(editorPendencias);
		
		tabEditoresArquivosContabeis.setToolTipTextAt(indice, titulo);
		
		String textoRodapeFormatado = this.formataHTML(entidadeArquivoImportado
				.getNomeContribuinte(), Formatador
				.dateParaString(entidadeArquivoImportado
						.getDataInicial())
				+ " \u00e0 "
				+ Formatador
						.dateParaString(entidadeArquivoImportado
								.getDataFinal()),
				Formatador
						.getCNPJFormatado(entidadeArquivoImportado
								.getCnpj()));
		// Precondition: component 0 of the editor's main panel must be a
		// PainelVisualizarRelatorioResultadoValidacao, or the cast in setTextoRodapeImportacao
		// throws ClassCastException.
		this.setTextoRodapeImportacao(
				textoRodapeFormatado,editorPendencias);
	}

	/**
	 * alterar o texto do rodape das telas de
	 * erros para o contribuinte,periodo e cnpj
	 * 
	 * @param texto
	 */
	private void setTextoRodapeImportacao(String texto,PainelEditorPendencias panelPendencias) {

		PainelVisualizarRelatorioResultadoValidacao painel = (PainelVisualizarRelatorioResultadoValidacao)panelPendencias.getPainelPrincipal().getComponent(0);
		
		painel.getPnlRodapeImportacao().getLblText().setText(texto);
	
	}

	/**
	 * formata o texto do rodape das telas de
	 * erros para o contribuinte,periodo e cnpj
	 * 
	 * @param nome
	 * @param data
	 * @param cnpj
	 */
	private String formataHTML(String nome, String data, String cnpj) {
		// HTML is used so that the Swing label shows bold labels and line breaks; the values are
		// inserted as given, for example "Contribuinte: A<br>Período: start à end<br>CNPJ:
		// formatted".
		return ("<html><b>Contribuinte:</b> " + nome + "<br><b>Per\u00edodo:</b> " + data + "<br><b>CNPJ:</b> "
					+ cnpj + "</html>");
	}

	/**
	 * Matches by identity (==), unlike the equals match in
	 * fecharPainelEditorEntidadeArquivoImportado, and calls fechar before removing the tab.
	 */
	public void fecharPainelEditorPendencias(
			EntidadeDeArquivoImportado entidadeArquivoImportado) {
		
		int qtdeAbas = this.tabEditoresArquivosContabeis.getTabCount();

		for (int i = 0; i < qtdeAbas; i++) {
			Component component = this.tabEditoresArquivosContabeis
					.getComponentAt(i);

			if (component instanceof PainelEditorPendencias) {
				PainelEditorPendencias editor = (PainelEditorPendencias) component;
				EntidadeDeArquivoImportado entidadeDaDock = editor
						.getEntidadeDeArquivoImportado();
				if (entidadeDaDock == entidadeArquivoImportado) {
					editor.fechar();
					this.tabEditoresArquivosContabeis.remove(i);
					showPanelBemVindo();
					return;
				}
			}
		}
	}
	
	/**
	 * Only removes the tab; it neither calls fechar on the editor nor brings back the welcome
	 * panel when the last tab closes.
	 */
	public void fecharPainelEditorPendencias(
			PainelEditorPendencias editor) {
		
		this.tabEditoresArquivosContabeis.remove(editor);
		
	}

	private void fecharPanelBemVindo() {
		// Putting the editor tabs in the right side hides the welcome panel.
		this.splitPane.setRightComponent(this.tabEditoresArquivosContabeis);
	}
	
	private void showPanelBemVindo() {
		// The divider position is read before the swap and set again after it, so bringing back
		// the welcome panel leaves the divider where the user had it.
		int dividerLocation = this.splitPane.getDividerLocation();
		int qtdeAbas = this.tabEditoresArquivosContabeis.getTabCount();
		
		// The welcome panel returns only when no editor tab remains; otherwise the remaining tabs
		// stay visible.
		if (qtdeAbas == 0) {
			this.splitPane.setDividerLocation(dividerLocation);
			this.splitPane.setRightComponent(this.panelBemVindo);
		}
	}
	
	/**
	 * @return <code>PainelEditorEscrituracao</code>
	 */
	public PainelEditorEscrituracao getEditorEscrituracaoAberto() {
		// Returns the first escrituracao editor found, in tab order, and selects its tab as a side
		// effect; returns null and selects nothing when there is none.
		int qtdeAbas = this.tabEditoresArquivosContabeis.getTabCount();

		for (int i = 0; i < qtdeAbas; i++) {
			Component component = this.tabEditoresArquivosContabeis
					.getComponentAt(i);

			if (component instanceof PainelEditorEscrituracao) {
				
				this.tabEditoresArquivosContabeis.setSelectedIndex(i);

				PainelEditorEscrituracao editorArquivoImportado = (PainelEditorEscrituracao) component;
								
				return editorArquivoImportado;
				
			}
		}

		return null;
	}
	
	/**
	 * @return <code>PainelEditorDadoAgregado</code>
	 */
	public PainelEditorDadoAgregado getEditorDadoAgregadoAberto() {
		// Same scan as getEditorEscrituracaoAberto, but for dado agregado editors: the first one
		// found is selected and returned, or null.
		int qtdeAbas = this.tabEditoresArquivosContabeis.getTabCount();

		for (int i = 0; i < qtdeAbas; i++) {
			Component component = this.tabEditoresArquivosContabeis
					.getComponentAt(i);

			if (component instanceof PainelEditorDadoAgregado) {
				
				this.tabEditoresArquivosContabeis.setSelectedIndex(i);

				PainelEditorDadoAgregado editorArquivoImportado = (PainelEditorDadoAgregado) component;
								
				return editorArquivoImportado;
				
			}
		}

		return null;
	}
	
	/**
	 * Selects and returns the first pending-items tab, or returns null when none is open.
	 */
	public PainelEditorPendencias getEditorPendenciasAberto() {
		int qtdeAbas = this.tabEditoresArquivosContabeis.getTabCount();

		for (int i = 0; i < qtdeAbas; i++) {
			Component component = this.tabEditoresArquivosContabeis
					.getComponentAt(i);

			if (component instanceof PainelEditorPendencias) {
				
				this.tabEditoresArquivosContabeis.setSelectedIndex(i);

				PainelEditorPendencias pendenciasArquivoImportado = (PainelEditorPendencias) component;
				
				return pendenciasArquivoImportado;
				
			}
		}

		return null;
	}
	
	/**
	 * Matches by identity and looks only at tabs whose component is a
	 * PainelEditorArquivoImportado.
	 */
	public boolean isEntidadeArquivoImportadoAberta(
			EntidadeDeArquivoImportado entidadeDeArquivoImportado) {

		int qtdeAbas = this.tabEditoresArquivosContabeis.getTabCount();

		for (int i = 0; i < qtdeAbas; i++) {
			Component component = this.tabEditoresArquivosContabeis
					.getComponentAt(i);

			if (component instanceof PainelEditorArquivoImportado) {
				PainelEditorArquivoImportado editorArquivoImportado = (PainelEditorArquivoImportado) component;

				EntidadeDeArquivoImportado entidadeDaDock = editorArquivoImportado
						.getEntidadeDeArquivoImportado();

				if (entidadeDeArquivoImportado == entidadeDaDock) {

					return true;
				}
			}
		}

		return false;
	}

	/**
	 * Returns the index of the first tab holding this exact entity, or -1 when no tab does.
	 */
	public int getIndiceDaTabDaEntidadeArquivo(
			EntidadeDeArquivoImportado entidadeDeArquivoImportado) {

		int qtdeAbas = this.tabEditoresArquivosContabeis.getTabCount();

		for (int i = 0; i < qtdeAbas; i++) {

			Component component = this.tabEditoresArquivosContabeis
					.getComponentAt(i);

			if (component instanceof PainelEditorArquivoImportado) {
				PainelEditorArquivoImportado editorArquivoImportado = (PainelEditorArquivoImportado) component;

				EntidadeDeArquivoImportado entidadeDaTab = editorArquivoImportado
						.getEntidadeDeArquivoImportado();

				if (entidadeDeArquivoImportado == entidadeDaTab) {

					return i;
				}
			}
		}

		return -1;
	}

	/**
	 * @return jTree
	 */
	public JTree getArvoreEscrituracaoContabil() {
		return arvoreEscrituracaoContabil;
	}
	
	/**
	 * @return jTree
	 */
	public JTree getArvoreDadoAgregado() {
		return arvoreDadoAgregado;
	}
	
	/**
	 * If the entity has no tab, the index is -1, which JTabbedPane accepts and treats as clearing
	 * the selection.
	 */
	public void selecionarAbaDaEntidade(
			EntidadeDeArquivoImportado entidadeArquivoImportado) {

		int indice = this.getIndiceDaTabDaEntidadeArquivo(entidadeArquivoImportado);
		this.tabEditoresArquivosContabeis.setSelectedIndex(indice);
	
	}
	
	public void selecionarAbaInicial() {
		
		// Does nothing when there are no tabs, because selecting index 0 of an empty tabbed pane
		// would throw.
		if (tabEditoresArquivosContabeis != null){
			if (tabEditoresArquivosContabeis.getTabCount() > 0){
				this.tabEditoresArquivosContabeis.setSelectedIndex(0);
			}			
		}	
	
	}	
	
	
}
