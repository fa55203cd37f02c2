/*
 * Builds the main work area as a horizontal split pane: a tab holding the tree of imported ECF
 * escriturações on the left, and on the right either a welcome panel or a tab pane of editors. The
 * constructor runs initialize, which calls criarTelaPrincipal to create the tabs, tree and welcome
 * panel, then assembles and styles the split pane and registers this panel with ControleFronteira.
 * The open and close methods swap the right side between the editors tab pane and the welcome
 * panel, keeping the divider where it was. Editor tabs are found by scanning
 * tabEditoresArquivosECF and comparing each editor's Escrituracao with the one given.
 */
package br.gov.tordetra.sped.irpjpva.fronteira.paineis.painelprincipal;

import br.gov.tordetra.comum.infra.padroesbasicos.registry.Registry;
import br.gov.tordetra.comum.swing.paineis.retratil.JPanelRetratilSwtSection;
import br.gov.tordetra.comum.util.Formatador;
import br.gov.tordetra.sped.irpjpva.dominio.entidade.Escrituracao;
import br.gov.tordetra.sped.irpjpva.fronteira.arvores.arquivoimportado.ArvoreArquivoImportado;
import br.gov.tordetra.sped.irpjpva.fronteira.controle.ControleFronteira;
import br.gov.tordetra.sped.irpjpva.fronteira.paineis.bemvindo.PainelBemVindo;
import br.gov.tordetra.sped.irpjpva.fronteira.paineis.editorarquivoimportado.PainelEditorArquivoImportado;
import br.gov.tordetra.sped.irpjpva.fronteira.paineis.editorarquivoimportado.PainelEditorEscrituracao;
import br.gov.tordetra.sped.irpjpva.fronteira.paineis.editorpendencias.PainelEditorPendencias;
import br.gov.tordetra.sped.irpjpva.infra.variaveisambiente.VariaveisAmbiente;
import br.gov.tordetra.sped.irpjpva.nucleo.controle.escrituracao.ControleEscrituracao;

import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.beans.PropertyChangeListener;

import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JTree;
import javax.swing.UIDefaults;
import javax.swing.UIManager;
import javax.swing.plaf.basic.BasicSplitPaneDivider;
import javax.swing.plaf.basic.BasicSplitPaneUI;

public class PainelPrincipal extends JPanel {

	/**
	 * Created in criarDockArquivosContabeis from the escriturações that exist at that moment, and
	 * handed out by getArvoreEscrituracaoIRPJ.
	 */
	protected JTree arvoreEscrituracaoIRPJ;

	protected JTabbedPane tabArvoresArquivosECF = new JTabbedPane();
	/**
	 * criarTelaPrincipal assigns a new tab pane to this field, so the instance created here is
	 * replaced before initialize styles it or any editor tab is added.
	 */
	protected JTabbedPane tabEditoresArquivosECF = new JTabbedPane();
	/**
	 * The instance in use is the one created in criarTelaPrincipal, which replaces the one
	 * assigned at the start of initialize.
	 */
	protected JSplitPane splitPane;
	protected JPanel panelBemVindo;
	
	/**
	 * Last known divider position: 400 or 250 at startup, then re-read before each swap of the
	 * right component so the swap can restore it.
	 */
	private int dividerLocation;

	public PainelPrincipal() {
		initialize();
	}

	protected void initialize() {
		// These keys go into the shared look-and-feel defaults before the split pane's UI is
		// installed below, so its one-touch buttons and its borderless divider pick them up.
		UIDefaults defaults = UIManager.getLookAndFeelDefaults();

		defaults.put("SplitPane.oneTouchButtonOffset", 80);
		defaults.put("SplitPane.oneTouchButtonSize", 10);

		defaults.put("SplitPaneDivider.border", BorderFactory.createEmptyBorder());

		splitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT);

		// Used when this panel adds the split pane at the end of initialize; both weights of 1
		// with BOTH fill let the split pane take all of this panel's space.
		GridBagConstraints constraintsDockStation = new GridBagConstraints();
		constraintsDockStation.gridx = 0;
		constraintsDockStation.weightx = 1.0D;
		constraintsDockStation.weighty = 1.0D;
		constraintsDockStation.fill = GridBagConstraints.BOTH;

		setLayout(new GridBagLayout());

		// Must run before the split pane is assembled, because it creates the left tab content and
		// panelBemVindo, which becomes the first right component.
		criarTelaPrincipal();

		tabEditoresArquivosECF.setBackground(Color.WHITE);
		tabEditoresArquivosECF.setOpaque(true);

		// The registry value may be absent, so null is treated as false; when the flag is true or
		// the environment is development, the left tab pane is painted yellow instead of white.
		Boolean pendenciaTeste = (Boolean)Registry.getInstance().get("PENDENCIA_TESTE");
		
		Color cor = Color.WHITE;
	
		if( (pendenciaTeste != null && pendenciaTeste) || VariaveisAmbiente.isDesenvolvimento() )
			cor = Color.YELLOW;
			

		tabArvoresArquivosECF.setBackground(cor);
		tabArvoresArquivosECF.setOpaque(true);
		// Descobrindo o tamanho da tela para redimensionar o JSplitPane adequadamente
		Dimension tamanhoDaTela = Toolkit.getDefaultToolkit().getScreenSize();

		/*
		 * Monta o JSplitPane com as duas abas. As mesmas sao:
		 *  1 - abas da arvore de arquivos importados
		 *  2 - abas com os editores dos arquivos importados
		 */
		splitPane.setDividerSize(10);
		splitPane.setLeftComponent(tabArvoresArquivosECF);
		splitPane.setRightComponent(panelBemVindo);
		// Example: on a 1280-pixel-wide screen the divider starts at 400 pixels; at 1024 pixels or
		// less it starts at 250.
		if (tamanhoDaTela.width > 1024)
			dividerLocation = 400;
		else
			dividerLocation = 250;
			
		splitPane.setDividerLocation(dividerLocation);

		//Cria um "botao" para colapsar/expandir uma area do splitpane (divisor)
		splitPane.setOneTouchExpandable(true);
		splitPane.setContinuousLayout(true);

		// A custom UI replaces the one-touch arrow buttons with icon buttons that reuse the
		// default buttons' Action, so collapse and expand keep their normal behaviour.
		splitPane.setUI(new BasicSplitPaneUI()
        {
            public BasicSplitPaneDivider createDefaultDivider()
            {
                return new BasicSplitPaneDivider(this)
                {
                        protected JButton createRightOneTouchButton() {
                               
                                // The default button is built only to take its Action; the
                                // returned button shows an icon instead, with a hand cursor, and
                                // no focus or border painting.
                                Action action = super.createRightOneTouchButton().getAction();

                                JButton botao = new JButton(action);
                                botao.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
                                botao.setIcon(new ImageIcon(PainelPrincipal.class.getResource("/imagens/icones/bt_inferior.png")));
                                botao.setMinimumSize(new Dimension(10, 12));
                                botao.setFocusPainted(false);
                                botao.setBorderPainted(false);
                                botao.setRequestFocusEnabled(false);
                                
                                return botao;
                        }
                        
                        // Mirrors createRightOneTouchButton with the other icon.
                        protected JButton createLeftOneTouchButton() {
                               
                                Action action = super.createLeftOneTouchButton().getAction();

                                JButton botao = new JButton(action);
                                botao.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
                                botao.setIcon(new ImageIcon(PainelPrincipal.class.getResource("/imagens/icones/bt_superior.png")));
                                botao.setMinimumSize(new Dimension(10, 12));
                                botao.setFocusPainted(false);
                                botao.setBorderPainted(false);
                                botao.setRequestFocusEnabled(false);
                                
                                return botao;
                        }
                };
            }
        });

		splitPane.setBackground(new Color(249, 230, 192));
		add(splitPane, constraintsDockStation);

		// Registered last, so the controller receives a panel whose split pane and tabs are
		// already built.
		ControleFronteira.getSingleton().setPainelPrincipalDaAplicacao(this);
	}

	protected void criarTelaPrincipal() {

		splitPane = new JSplitPane();

		JPanel painelRaizArquivosContabeis = new JPanel();
		painelRaizArquivosContabeis.setLayout(new GridBagLayout());

		tabArvoresArquivosECF.addTab("Arquivos ECF", new ImageIcon(getClass().getResource("/imagens/icones/geral/EC_16px.png")), painelRaizArquivosContabeis);
		// Replaces the tab pane created at field initialization; initialize styles this new one
		// after this method returns.
		tabEditoresArquivosECF = new JTabbedPane();

		criarDockArquivosContabeis(painelRaizArquivosContabeis);

		panelBemVindo = new PainelBemVindo();
	}

	/**
	 * Wraps the escriturações tree in a collapsible section and places it, with a 10-pixel margin
	 * on every side, in the panel behind the "Arquivos ECF" tab.
	 */
	protected void criarDockArquivosContabeis(JPanel painelRaizArquivosContabeis) {
		GridBagConstraints constraintsPnlArvoreEscrituracao = new GridBagConstraints();
		constraintsPnlArvoreEscrituracao.gridx = 0;
		constraintsPnlArvoreEscrituracao.gridy = 0;
		constraintsPnlArvoreEscrituracao.anchor = GridBagConstraints.NORTH;
		constraintsPnlArvoreEscrituracao.weightx = 1.0;
		constraintsPnlArvoreEscrituracao.weighty = 1.0;
		constraintsPnlArvoreEscrituracao.insets = new Insets(10, 10, 10, 10);
		constraintsPnlArvoreEscrituracao.fill = GridBagConstraints.BOTH;
	
		arvoreEscrituracaoIRPJ = new ArvoreArquivoImportado(ControleEscrituracao.getSingleton().getEscrituracoesExistentes());
	    
		JPanelRetratilSwtSection painelRetratilEscrituracoes= new JPanelRetratilSwtSection("Escriturações ECF", "Abaixo são exibidas as escriturações ECF importadas.");
		
		painelRetratilEscrituracoes.exibirComponenteNoPainelPrincipal(new PainelEscrituracoesEFDIRPJImportadas(arvoreEscrituracaoIRPJ));
		painelRaizArquivosContabeis.add(painelRetratilEscrituracoes, constraintsPnlArvoreEscrituracao);
	}
	
	/**
	 * Fecha o painel editor de entidade de arquivo SPED que foi importado.
	 * 
	 * @param escrituracao
	 */
	public void fecharPainelEditorEntidadeArquivoImportado(Escrituracao escrituracao) {
		// Only PainelEditorArquivoImportado tabs are checked, matched with equals. The tab is
		// removed before the editor's fechar is called, and the method stops at the first match.
		// The welcome panel comes back only if no tabs remain.
		int qtdeAbas = tabEditoresArquivosECF.getTabCount();
		for (int i = 0; i < qtdeAbas; i++) {
			Component component = tabEditoresArquivosECF.getComponentAt(i);
			if (component instanceof PainelEditorArquivoImportado) {
				PainelEditorArquivoImportado editorArquivoImportado = (PainelEditorArquivoImportado) component;
				Escrituracao entidadeDaDock = editorArquivoImportado.getEntidadeDeArquivoImportado();
				if (entidadeDaDock.equals(escrituracao)) {
					tabEditoresArquivosECF.remove(i);
					editorArquivoImportado.fechar();
					showPanelBemVindo();
					return;
				}
			}
		}
	}

	/**
	 * Retorna o editor de entidade de arquivo aberto.
	 */
	public PainelEditorEscrituracao getEditorEscrituracaoAberto() {
		// Returns the first tab whose component is a PainelEditorEscrituracao, whether or not it
		// is selected, or null when no such tab is open.
		int qtdeAbas = tabEditoresArquivosECF.getTabCount();
		for (int i = 0; i < qtdeAbas; i++) {
			Component component = tabEditoresArquivosECF.getComponentAt(i);
			if (component instanceof PainelEditorEscrituracao) {
				PainelEditorEscrituracao editorArquivoImportado = (PainelEditorEscrituracao) component;
				return editorArquivoImportado;
			}
		}
		return null;
	}
	
	/**
	 * Fecha o painel editor de Pendencias.
	 * 
	 * @param escrituracao
	 */
	public void fecharPainelEditorPendencias(Escrituracao escrituracao) {
		// Matches by identity, not equals. Here the editor's fechar runs before its tab is
		// removed, and only the first match is closed.
		int qtdeAbas = tabEditoresArquivosECF.getTabCount();
		for (int i = 0; i < qtdeAbas; i++) {
			Component component = tabEditoresArquivosECF.getComponentAt(i);
			if (component instanceof PainelEditorPendencias) {
				PainelEditorPendencias editor = (PainelEditorPendencias) component;
				Escrituracao entidadeDaDock = editor.getEntidadeDeArquivoImportado();
				if (entidadeDaDock == escrituracao) {
					editor.fechar();
					tabEditoresArquivosECF.remove(i);
					showPanelBemVindo();
					return;
				}
			}
		}
	}
	
	/**
	 * Abre o painel editor de entidade de arquivos do SPED importado.
	 * 
	 * @param editorArquivoImportado
	 */
	public void abrirPainelEditorEntidadeArquivoImportado(PainelEditorArquivoImportado editorArquivoImportado) {
		
		Escrituracao entidadeArquivoImportado = editorArquivoImportado.getEntidadeDeArquivoImportado();

		// The title has the form "<nome do contribuinte> - <data inicial> à <data final>", with
		// both dates formatted by Formatador.dateParaString.
		String titulo = entidadeArquivoImportado.getNomeContribuinte() + " - " + Formatador.dateParaString(entidadeArquivoImportado.getDataInicial()) + " à "
				+ Formatador.dateParaString(entidadeArquivoImportado.getDataFinal());

		ImageIcon icone = new ImageIcon(getClass().getResource("/imagens/icones/geral/EC_16px.png"));

		// Não exibe o BemVindo, pois a aba de Arquivos do SPED importado será selecionada.
		fecharPanelBemVindo();

		tabEditoresArquivosECF.addTab(titulo, icone, editorArquivoImportado);

		tabEditoresArquivosECF.setSelectedComponent(editorArquivoImportado);

		// The custom header replaces the plain title and shows at most 15 characters of it, so the
		// full title is kept as the tooltip.
		int indice = tabEditoresArquivosECF.indexOfComponent(editorArquivoImportado);
		tabEditoresArquivosECF.setTabComponentAt(indice, new TabHeaderMaximizarFechar(tabEditoresArquivosECF, splitPane, icone));
		tabEditoresArquivosECF.setToolTipTextAt(indice, titulo);
	}

	/**
	 * Exibe o painel de arquivos do SPED importados e oculta o painel de Bem Vindo.
	 */
	protected void fecharPanelBemVindo() {
		// Setting a new right component can move the divider, so its position is read first and
		// set again afterwards.
		dividerLocation = splitPane.getDividerLocation();
		splitPane.setRightComponent(tabEditoresArquivosECF);
		splitPane.setDividerLocation(dividerLocation);
	}

	/**
	 * Oculta o painel de arquivos do SPED importados e exibe o painel de Bem Vindo.
	 */
	protected void showPanelBemVindo() {
		// The position is saved on every call, but the welcome panel is put back only when the
		// last editor tab has been closed.
		dividerLocation = splitPane.getDividerLocation();
		int qtdeAbas = tabEditoresArquivosECF.getTabCount();
		if (qtdeAbas == 0) {
			splitPane.setRightComponent(panelBemVindo);
			splitPane.setDividerLocation(dividerLocation);
		}
	}

	/**
	 * Retorna <code>true</code> se a entidade de arquivo SPED escriturado está sendo editada e <code>false</code> caso contrario.
	 * 
	 * @param escrituracao
	 */

	public boolean isEntidadeArquivoImportadoAberta(Escrituracao escrituracao) {
		// Matches by identity and looks only at PainelEditorArquivoImportado tabs, so an open
		// pendências editor for the same escrituração does not count.
		int qtdeAbas = tabEditoresArquivosECF.getTabCount();
		for (int i = 0; i < qtdeAbas; i++) {
			Component component = tabEditoresArquivosECF.getComponentAt(i);
			if (component instanceof PainelEditorArquivoImportado) {
				PainelEditorArquivoImportado editorArquivoImportado = (PainelEditorArquivoImportado) component;
				Escrituracao entidadeDaDock = editorArquivoImportado.getEntidadeDeArquivoImportado();
				if (escrituracao == entidadeDaDock) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Seleciona a aba da entidade de arquivo aberta.
	 * 
	 * @param entidadeArquivoImportado
	 */
	public void selecionarAbaDaEntidade(Escrituracao entidadeArquivoImportado) {
		// When the escrituração has no open editor the index is -1, and JTabbedPane treats -1 as
		// clearing the selection.
		int indice = getIndiceDaTabDaEntidadeArquivo(entidadeArquivoImportado);
		tabEditoresArquivosECF.setSelectedIndex(indice);
	}

	/**
	 * Retorna o indice no tabbedpane, da aba da entidade de arquivo importados solicitada.
	 * 
	 * @param escrituracao
	 */
	public int getIndiceDaTabDaEntidadeArquivo(Escrituracao escrituracao) {
		// Returns the tab position of the first PainelEditorArquivoImportado whose escrituração is
		// the same object, or -1 if there is none.
		int qtdeAbas = tabEditoresArquivosECF.getTabCount();
		for (int i = 0; i < qtdeAbas; i++) {
			Component component = tabEditoresArquivosECF.getComponentAt(i);
			if (component instanceof PainelEditorArquivoImportado) {
				PainelEditorArquivoImportado editorArquivoImportado = (PainelEditorArquivoImportado) component;
				Escrituracao entidadeDaTab = editorArquivoImportado.getEntidadeDeArquivoImportado();
				if (escrituracao == entidadeDaTab) {
					return i;
				}
			}
		}
		return -1;
	}

	/**
	 * Retorna a árvore com os arquivos importados.
	 * 
	 * @return arvoreEscrituracaoIRPJ
	 */
	public JTree getArvoreEscrituracaoIRPJ() {
		return arvoreEscrituracaoIRPJ;
	}

	/**
	 * Abre o painel editor de Pendencias 
	 * 
	 * @param editorPendencias
	 */
	public void abrirPainelEditorPendencias(PainelEditorPendencias editorPendencias) {
		Escrituracao escrituracao = editorPendencias.getEntidadeDeArquivoImportado();
		
		// Same title form as the escrituração editor, prefixed with "Pendências: ".
		String titulo = "Pendências: "+ escrituracao.getNomeContribuinte() +
				 				" - " + Formatador.dateParaString(escrituracao.getDataInicial())+
							" à " + Formatador.dateParaString(escrituracao.getDataFinal());

		ImageIcon icone = new ImageIcon(getClass().getResource("/imagens/icones/geral/EC_16px.png"));

		fecharPanelBemVindo();
		TabHeaderMaximizarFechar tabHeader = new TabHeaderMaximizarFechar(tabEditoresArquivosECF, splitPane, icone);
		
		// A listener registered on this panel under the property "listenerTabHeaderPendencias" is
		// passed on once. The first one found moves to the new header, so it receives that
		// header's "fechou" event, and it is removed here, so later pendências tabs do not get it
		// unless it is registered again. Any further listeners stay on this panel.
		PropertyChangeListener[] listeners = getPropertyChangeListeners("listenerTabHeaderPendencias");
		
		if (listeners.length > 0){
			tabHeader.addPropertyChangeListener(listeners[0]);
			removePropertyChangeListener("listenerTabHeaderPendencias", listeners[0]);
		}

		tabEditoresArquivosECF.addTab(titulo, icone, editorPendencias);

		int indice = tabEditoresArquivosECF.indexOfComponent(editorPendencias);
		// Unlike the escrituração editor, the header is attached before the tab is selected.
		tabEditoresArquivosECF.setTabComponentAt(indice, tabHeader);
		tabEditoresArquivosECF.setSelectedComponent(editorPendencias);
        tabEditoresArquivosECF.setToolTipTextAt(indice, titulo);
        
	}
}
