/*
 * Builds a Swing panel of tabs, each holding one checkbox per report, and stores every choice in
 * the shared ParametrosRelatorioPastasFichas singleton under the key "exibe" plus the checkbox
 * name. The generate button asks the report controller for a report built from those flags, runs
 * the balance calculation first when either M510 flag is set, and shows the pages in a viewer
 * placed in a new tab. The viewer's reload and save actions, and, for transmitted or view-only
 * escriturações, its print action, are rewired to methods here. On those escriturações, save and
 * print put the receipt pages ahead of the report in one PDF. Only the constructor that takes a
 * controller builds the tabs and the balance service.
 */
package br.gov.tordetra.sped.irpjpva.fronteira.relatorios.v1.paineis.pastasefichas;

import br.gov.tordetra.bdembutido.conexao.excecao.ExcecaoBanco;
import br.gov.tordetra.comum.dominio.constantes.EnumEstadoEscrituracao;
import br.gov.tordetra.comum.excecao.infra.ExcecaoErroNegocioChecked;
import br.gov.tordetra.comum.progresso.IMostrarProgresso;
import br.gov.tordetra.comum.progresso.excecao.ExcecaoProcessoCanceladoOuFechado;
import br.gov.tordetra.comum.progresso.excecao.ExcecaoProcessoInterrompido;
import br.gov.tordetra.comum.relatorio.IRelatorio;
import br.gov.tordetra.comum.relatorio.excecao.ExcecaoComumRelatorio;
import br.gov.tordetra.comum.swing.dialogs.selecionar.arquivo.FileChooserSelecionarArquivo;
import br.gov.tordetra.comum.swing.exibirmensagem.ExibirMensagem;
import br.gov.tordetra.comum.swing.progresso.DialogProgresso;
import br.gov.tordetra.comum.swing.util.UtilAguardeSwing;
import br.gov.tordetra.irpjpva.nucleo.controle.controlesaldos.IControleGerarSaldosParteB;
import br.gov.tordetra.sped.irpjpva.dominio.entidade.Escrituracao;
import br.gov.tordetra.sped.irpjpva.fronteira.relatorios.DialogoProgressoRelatorio;
import br.gov.tordetra.sped.irpjpva.fronteira.relatorios.paineis.PainelRelatorioPrincipal;
import br.gov.tordetra.sped.irpjpva.fronteira.relatorios.v1.paineis.pastasefichas.componentes.STituloAbaComCheckboxPastasFichas;
import br.gov.tordetra.sped.irpjpva.fronteira.relatorios.v1.paineis.pastasefichas.componentes.STituloAbaComXPastasFichas;
import br.gov.tordetra.sped.irpjpva.fronteira.relatorios.v1.paineis.pastasefichas.listeners.CheckboxListener;
import br.gov.tordetra.sped.irpjpva.fronteira.tratarexcecao.TratadorExcecaoFronteira;
import br.gov.tordetra.sped.irpjpva.fronteira.util.UtilRelatorios;
import br.gov.tordetra.sped.irpjpva.infra.mensagem.MensagensSistema;
import br.gov.tordetra.sped.irpjpva.infra.persistencia.PersistenciaPVA;
import br.gov.tordetra.sped.irpjpva.infra.versao.controle.FabricaControle;
import br.gov.tordetra.sped.irpjpva.relatorios.IRelatoriosTitulosExibido;
import br.gov.tordetra.sped.irpjpva.relatorios.Relatorio;
import br.gov.tordetra.sped.irpjpva.relatorios.controle.IControleGerarRelatorios;
import br.gov.tordetra.sped.irpjpva.relatorios.v1.EnumRelatoriosTitulosExibidoV1;
import br.gov.tordetra.sped.irpjpva.relatorios.v1.paineis.pastasefichas.model.ModelParametrosPastasFichas;
import br.gov.tordetra.sped.irpjpva.relatorios.v1.pastasefichas.entidades.ParametrosRelatorioPastasFichas;
import br.gov.tordetra.sped.irpjpva.relatorios.v2.paineis.pastasefichas.model.ModelParametrosPastasFichasV2;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dialog;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.print.PrinterJob;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import javax.print.Doc;
import javax.print.DocFlavor;
import javax.print.DocPrintJob;
import javax.print.PrintService;
import javax.print.SimpleDoc;
import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.border.Border;
import javax.swing.border.EtchedBorder;
import javax.swing.filechooser.FileFilter;
import javax.swing.filechooser.FileNameExtensionFilter;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.export.SimpleExporterInput;
import net.sf.jasperreports.export.SimpleOutputStreamExporterOutput;
import net.sf.jasperreports.pdf.JRPdfExporter;
import net.sf.jasperreports.pdf.SimplePdfExporterConfiguration;

import org.apache.commons.io.FileUtils;

import serpro.ppgd.infraestrutura.PlataformaPPGD;

/**
 * Acts as the ItemListener of every report checkbox created in configurarAba, so each tick or
 * untick is written straight into the shared parameter singleton.
 */
public class PainelComAbasParametrosPastasFichas extends PainelRelatorioPrincipal implements ItemListener {
	private static final long serialVersionUID = 1L;
	/**
	 * Title given to every progress dialog created by adicionarMostrarProgresso.
	 */
	private static final String TITULO = EnumRelatoriosTitulosExibidoV1.PASTAS_E_FICHAS.getTitulo();
	
	/**
	 * Row count of each tab's grid; configurarAba derives the column count from it, and subclasses
	 * can change it by overriding getItensPorColuna.
	 */
	protected static final int ITENS_POR_COLUNA = 25;
	
	protected IControleGerarRelatorios controleGerarRelatorio;
	private JButton jButtonReload;
	private JButton jButtonGerarRelatorio;
	protected JTabbedPane painelComAbas;
	private JPanel painelBotaoGerarRelatorio;
	private JButton jButtonPrint;
	private JButton jButtonSave;
	/**
	 * Set in the constructor from the escrituração and passed to viewRelatorio and to the cache
	 * clearing in btnReloadClick; it stays empty when the no-argument constructor is used.
	 */
	private String identificadorUnico = "";
	/**
	 * Balance service run by dispararCalculoM510; it is created and given its descriptor and
	 * persistence in inicializaControleSaldos.
	 */
	IControleGerarSaldosParteB controleSaldosM500;

	/**
	 * Leaves the controller, tabs, buttons and balance service null, so nothing that depends on
	 * them can be used after this constructor.
	 */
	public PainelComAbasParametrosPastasFichas(){
		super();
	}
	
	public PainelComAbasParametrosPastasFichas(IControleGerarRelatorios controleGerarRelatorios){
		super();
		controleGerarRelatorio = controleGerarRelatorios;
		// Needs the controller already assigned, since the identifier comes from the controller's
		// escrituração.
		this.identificadorUnico = obterIdentificadorUnico(controleGerarRelatorio.getEscrituracao());
		setLayout(new BorderLayout());
		criarPainelCentral();
		criarPainelSul();
		add(painelComAbas,BorderLayout.CENTER);
		add(painelBotaoGerarRelatorio,BorderLayout.SOUTH);
		// Runs after the tabs exist; a database failure here is handed to the exception handler,
		// and the panel is still shown, but the service has no persistence set.
		inicializaControleSaldos();
	}
	
	/**
	 * Prepares the balance service used only when an M510 flag is selected at generation time.
	 */
	private void inicializaControleSaldos() {
		Escrituracao escrituracao = controleGerarRelatorio.getEscrituracao();
		// Sets this escrituração's version on the shared factory before the service is requested
		// from it, so the lookup runs with this version in place.
		FabricaControle.getSingleton().setarVersao(escrituracao);
		controleSaldosM500 = (IControleGerarSaldosParteB) FabricaControle.getSingleton().getServico(IControleGerarSaldosParteB.class);
		controleSaldosM500.setDescritor(escrituracao.getDescritor());
		try {
			controleSaldosM500.setPersistencia(PersistenciaPVA.getSingleton().abrirPersistencia(escrituracao));
		} catch (ExcecaoBanco e) {
			TratadorExcecaoFronteira.getSingleton().tratarExcecao(e);
		}
	}

	/**
	 * The generate button is the only component in the south area; the reload button is never
	 * added here.
	 */
	private void criarPainelSul() {
		jButtonGerarRelatorio = getJButtonGerarRelatorio();
		painelBotaoGerarRelatorio = new JPanel();
		painelBotaoGerarRelatorio.add((jButtonGerarRelatorio));
	}

	/**
	 * Each tab is built by configurarAba and then given a custom title component holding a
	 * checkbox; the boolean passed to both calls is the same, so the title checkbox starts in the
	 * same state as the tab's report checkboxes.
	 */
	protected void criarPainelCentral() {		
		JPanel abaCadastro = configurarAba("Cadastro", ModelParametrosPastasFichas.TITULOS_CHECK_CADASTRO, true);
		JPanel abaDadosEcfAnterior = configurarAba("Recuperação de Dados – ECF Anterior e ECD do Mesmo Período", ModelParametrosPastasFichas.TITULOS_CHECK_DADOS_ECF_ANTERIOR, false);
		JPanel abaMapaContabilRef = configurarAba("Mapeamento Contábil/Referencial", ModelParametrosPastasFichas.TITULOS_CHECK_MAP_CONTABIL_REFERENCIAL, false);
		JPanel abaIRPJeCSLL = configurarAba("IRPJ e CSLL", ModelParametrosPastasFichas.TITULOS_CHECK_IRPJ_CSLL, true);
		JPanel abaInfoEconomicas = configurarAba("Informações Econômicas", ModelParametrosPastasFichas.TITULOS_CHECK_INFO_ECONOMICAS, true);	
		JPanel abaInfoGerais = configurarAba("Informações Gerais", ModelParametrosPastasFichas.TITULOS_CHECK_INFO_GERAIS, true);
		
		// For version 2 the "Informações Gerais" tab is rebuilt from the V2 titles and the first
		// panel is discarded, but the first build has already written its "exibe" keys into the
		// shared singleton.
		if(controleGerarRelatorio.getEscrituracao().getVersao() == 2)
			abaInfoGerais = configurarAba("Informações Gerais", ModelParametrosPastasFichasV2.TITULOS_CHECK_INFO_GERAIS, true);	
		
		painelComAbas = new JTabbedPane();
		
		// The tab text is left empty because setTabComponentAt puts the title component in its
		// place; indexOfComponent finds the index just added.
		painelComAbas.addTab("", abaCadastro);
		painelComAbas.setTabComponentAt(painelComAbas.indexOfComponent(abaCadastro), new STituloAbaComCheckboxPastasFichas("Cadastro", new CheckboxListener(abaCadastro),true));
		painelComAbas.addTab("", abaDadosEcfAnterior);
		painelComAbas.setTabComponentAt(painelComAbas.indexOfComponent(abaDadosEcfAnterior), new STituloAbaComCheckboxPastasFichas("Recuperação de Dados", new CheckboxListener(abaDadosEcfAnterior),false));
		painelComAbas.addTab("", abaMapaContabilRef);
		painelComAbas.setTabComponentAt(painelComAbas.indexOfComponent(abaMapaContabilRef), new STituloAbaComCheckboxPastasFichas("Mapeamento Contábil/Referencial", new CheckboxListener(abaMapaContabilRef),false));
		painelComAbas.addTab("", abaIRPJeCSLL);
		painelComAbas.setTabComponentAt(painelComAbas.indexOfComponent(abaIRPJeCSLL), new STituloAbaComCheckboxPastasFichas("IRPJ e CSLL", new CheckboxListener(abaIRPJeCSLL),true));
		painelComAbas.addTab("", abaInfoEconomicas);
		painelComAbas.setTabComponentAt(painelComAbas.indexOfComponent(abaInfoEconomicas), new STituloAbaComCheckboxPastasFichas("Informações Econômicas", new CheckboxListener(abaInfoEconomicas),true));
		painelComAbas.addTab("", abaInfoGerais);
		painelComAbas.setTabComponentAt(painelComAbas.indexOfComponent(abaInfoGerais), new STituloAbaComCheckboxPastasFichas("Informações Gerais", new CheckboxListener(abaInfoGerais),true));
		// Starts on the "Cadastro" tab; the report tab added later by btnGerarRelatorioClick is
		// selected instead once a report is shown.
		painelComAbas.setSelectedIndex(0);
		painelComAbas.setName("jTabbedPaneFiltro");
			
	}

	@Override
	public void itemStateChanged(ItemEvent e) {
		// The cast holds for the checkboxes from configurarAba, which are the only components this
		// class registers itself on.
		JCheckBox source = (JCheckBox)e.getItemSelectable();
		Boolean exibe = e.getStateChange()== ItemEvent.SELECTED;
		// SELECTED stores true and DESELECTED stores false, for example ticking a box named R1
		// sets "exibeR1" to true.
		ParametrosRelatorioPastasFichas.obterUnicaInstancia().put("exibe"+source.getName(),exibe);
	}

	
	/**
	 * Keeps the first action listener in the returned array and removes the rest before adding the
	 * new one; key listeners are only added, never removed.
	 */
	public void setBtnExibir(ActionListener acao, KeyListener acaoTecla){
		ActionListener[] listaListener = jButtonGerarRelatorio.getActionListeners();
		// Starts at 1, so on the first call from getJButtonGerarRelatorio, when the button has no
		// listeners yet, nothing is removed.
		for (int i = 1; i < listaListener.length; i++) {
			jButtonGerarRelatorio.removeActionListener(listaListener[i]);
		
		}
		jButtonGerarRelatorio.addActionListener(acao);
		jButtonGerarRelatorio.addKeyListener(acaoTecla);
	
	}
	
	/**
	 * The grid has getItensPorColuna rows and ceil(count / rows) columns; for example 30 titles
	 * give 30 / 25 = 1.2, so 2 columns and a 25 by 2 grid. Each title must contain "(", and the
	 * text between the last "(" and the final character becomes the checkbox name.
	 */
	protected JPanel configurarAba(String tituloPainel, String[] titulosCheck, boolean marcadoPorDefault) {
		int numeroLinhas = getItensPorColuna();
		double doubleNumeroColunas = (double)titulosCheck.length / getItensPorColuna();
		doubleNumeroColunas = Math.ceil(doubleNumeroColunas);
		int numeroColunas = (int)doubleNumeroColunas; 
		
		Border bordaComposta = BorderFactory.createCompoundBorder(
				BorderFactory.createEmptyBorder(50, 100, 50, 100), BorderFactory.createTitledBorder(
						BorderFactory.createLineBorder(Color.LIGHT_GRAY, 2, true), "Relatórios " + tituloPainel + ":", 0, 0, new Font("Tahoma", Font.BOLD, 11)));
		JPanel aba = new JPanel();
		aba.setLayout(new GridLayout(numeroLinhas, numeroColunas));
		aba.setBorder(bordaComposta);
		Insets insets = new Insets(0, 15, 0, 0);
		for (int i = 0; i < titulosCheck.length; i++) {
			JCheckBox checkbox = new JCheckBox();
			// "Relatório Exemplo (R1)" gives the visible text "Relatório Exemplo " (with the
			// trailing space) and, on the next line, the name "R1".
			checkbox.setText(titulosCheck[i].substring(0, titulosCheck[i].lastIndexOf("(")));
			checkbox.setBackground(getBackground());
			checkbox.setMargin(insets);
			checkbox.setName(titulosCheck[i].substring(titulosCheck[i].lastIndexOf('(') + 1,
					titulosCheck[i].length() - 1));
			// The flag is first stored as false so the key exists even for boxes that start
			// unchecked, since calling setSelected(false) on an unchecked box fires no event.
			ParametrosRelatorioPastasFichas.obterUnicaInstancia().put("exibe"+checkbox.getName(), false);
			// The listener must be added before setSelected, so a box that starts checked fires
			// itemStateChanged and turns its flag to true.
			checkbox.addItemListener(this);
			checkbox.setSelected(marcadoPorDefault);
			aba.add(checkbox);
		}
		return aba;
	}
	
	/**
	 * Hook for subclasses that need a different row count per tab.
	 */
	protected int getItensPorColuna() {
		return PainelComAbasParametrosPastasFichas.ITENS_POR_COLUNA;
	}
	
	/**
	 * Creates the button only once; both the click and the Enter key disable it while
	 * btnGerarRelatorioClick runs and enable it again afterwards, also when ExcecaoBanco is
	 * thrown.
	 */
	private JButton getJButtonGerarRelatorio() {
		if (jButtonGerarRelatorio == null) {
			jButtonGerarRelatorio = new JButton();
			jButtonGerarRelatorio.setText("Visualizar");
			setBtnExibir(
					// Action listener
					new ActionListener(){
						public void actionPerformed(ActionEvent evt) {
							try {
								jButtonGerarRelatorio.setEnabled(false);
								btnGerarRelatorioClick();
								jButtonGerarRelatorio.setEnabled(true);
							} catch (ExcecaoBanco e) {
								jButtonGerarRelatorio.setEnabled(true);
								e.printStackTrace();
								TratadorExcecaoFronteira.getSingleton().tratarExcecao(e);
							}
						}
					},
					// KeyListener
					new KeyAdapter() {
						public void keyPressed(KeyEvent keyevent){
							// The Enter key arrives as the character '\n', so pressing Enter on
							// the focused button has the same effect as clicking it.
							if(keyevent.getKeyChar() == '\n'){
								try {
									jButtonGerarRelatorio.setEnabled(false);
									btnGerarRelatorioClick();
									jButtonGerarRelatorio.setEnabled(true);
								} catch (ExcecaoBanco e) {
									jButtonGerarRelatorio.setEnabled(true);
									e.printStackTrace();
									TratadorExcecaoFronteira.getSingleton().tratarExcecao(e);
								}
							}
						}

					}
				);
		}
		return jButtonGerarRelatorio;
	}
	
	/**
	 * Lazily created and hidden; viewRelatorio and viewRelatorioDoCache show it when a report is
	 * cancelled or empty and hide it when pages are shown.
	 */
	private JButton getJButtonReload() {
		if (jButtonReload == null) {
			jButtonReload = new JButton();		
			jButtonReload.setIcon(new ImageIcon(getClass().getResource("/imagens/icones/geral/reload.gif")));		
			jButtonReload.setActionCommand("");
			jButtonReload.setToolTipText("Recarregar");
			jButtonReload.setText("");
			jButtonReload.setVisible(false);
		}
		return jButtonReload;
	}
	
	/**
	 * Generates with the current flags, runs the balance step, and renders the result in a tab
	 * appended at the end of the tab pane.
	 */
	@Override
	protected void btnGerarRelatorioClick() throws ExcecaoBanco{
		IRelatorio relatorioPastasEFichas = controleGerarRelatorio.gerarRelatorioPastasEFichas(ParametrosRelatorioPastasFichas.obterUnicaInstancia(), adicionarMostrarProgresso());
		// Runs after the report object is obtained but before viewRelatorio reads its pages, so
		// the balances exist when the pages are filled.
		dispararCalculoM510();
		viewRelatorio(
				relatorioPastasEFichas, 
				ParametrosRelatorioPastasFichas.obterUnicaInstancia(), 
				EnumRelatoriosTitulosExibidoV1.PASTAS_E_FICHAS,
				identificadorUnico);
		// The parent's report panel is switched to a single-cell grid so the viewer fills the
		// whole tab.
		JPanel abaVisualizacaoRelatorio = getPnlRelatorio();
		abaVisualizacaoRelatorio.setLayout(new GridLayout(1,1));
		abaVisualizacaoRelatorio.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED));
		
		painelComAbas.addTab("Visualização Pastas e Fichas", abaVisualizacaoRelatorio);
		painelComAbas.setTabComponentAt(painelComAbas.indexOfComponent(abaVisualizacaoRelatorio), new STituloAbaComXPastasFichas("Relatório",painelComAbas,abaVisualizacaoRelatorio));
		// getTabCount() - 1 is the tab just appended, so the new report is brought to the front.
		painelComAbas.setSelectedIndex(painelComAbas.getTabCount() - 1);		
	}
	
	/**
	 * The balance calculation runs only if the M510_I or M510_C report is selected; an
	 * interruption is printed and generation goes on.
	 */
	private void dispararCalculoM510() {
		ParametrosRelatorioPastasFichas param = ParametrosRelatorioPastasFichas.obterUnicaInstancia();
		// Both keys exist after configurarAba if the matching checkboxes were created with those
		// names.
		if(param.get("exibeM510_I") || param.get("exibeM510_C")){
			try {
				UtilAguardeSwing.executarMetodoComAnotacaoAguarde(
						"Gerando Saldos por Conta Padrão...",
						controleSaldosM500);
			} catch (ExcecaoProcessoInterrompido e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Renders a report into the parent's report panel, replacing whatever it held; the search
	 * parameters, title enum and identifier are not read here.
	 */
	private void viewRelatorio(IRelatorio relatorio,
			ParametrosRelatorioPastasFichas parametroPesquisa,
			IRelatoriosTitulosExibido enumRelatoriosTitulosExibido,
			String identificador) {

		// A fresh progress dialog is attached for page filling, separate from the one used when
		// the controller created the report.
		relatorio.setMostrarProgresso(adicionarMostrarProgresso());

		JasperPrint jasperPrint = null;
		try {
			// Cancellation is recognised by its cause: a warning is shown, reload becomes visible
			// and the old panel content is kept; any other ExcecaoComumRelatorio is rethrown,
			// which compiles without a throws clause only because it is unchecked.
			jasperPrint = relatorio.getTodasAsPaginasComProgresso();
		} catch (ExcecaoComumRelatorio e){
			if (e.getCause() instanceof ExcecaoProcessoCanceladoOuFechado){
				TratadorExcecaoFronteira.getSingleton().tratarAviso(new ExcecaoErroNegocioChecked(e.getMessage()));	
				getJButtonReload().setVisible(true);
				return;
			} else throw e;
		}

		// Exibe o JasperReport renderiza exibe um painel
		PainelJasperPrintViewerPastasEFichas painelJasperPrintViewer = null;
		// The viewer is built only when the report has pages; a null viewer below means an empty
		// report.
		if (relatorio.temPagina()) {
			painelJasperPrintViewer = criarPainelJasperPrint(jasperPrint);
		}

		// Constraints make the single cell span two columns and take all extra space in both
		// directions.
		GridBagConstraints gridBagConstraintsRelatorio = new GridBagConstraints();
		gridBagConstraintsRelatorio.insets = new Insets(1, 1, 1, 1);
		gridBagConstraintsRelatorio.gridy = 0;
		gridBagConstraintsRelatorio.fill = GridBagConstraints.BOTH;
		gridBagConstraintsRelatorio.gridwidth = 2;
		gridBagConstraintsRelatorio.weightx = 1.0D;
		gridBagConstraintsRelatorio.weighty = 1.0D;
		gridBagConstraintsRelatorio.gridx = 0;
		// The panel is cleared before adding, so repeated views never stack viewers.
		limparJpaneRelatorio();
		// An empty report gets a blank placeholder, a visible reload button and a "no records"
		// warning.
		if (painelJasperPrintViewer == null) {
			JPanel p = new JPanel();
			getPnlRelatorio().add(p, gridBagConstraintsRelatorio);
			getJButtonReload().setVisible(true);
			ExibirMensagem.obterUnicaInstancia().exibirMensagemAviso("Não há registros para serem exibidos.");
		} else {
			getJButtonReload().setVisible(false);
			getPnlRelatorio().add(painelJasperPrintViewer,gridBagConstraintsRelatorio);
		}
		// validate and repaint are needed because components were swapped after the panel was
		// already shown.
		getPnlRelatorio().validate();
		getPnlRelatorio().repaint();
	}
	

	/**
	 * Each call builds a new progress dialog owned by a new Frame, so generation and page filling
	 * get separate dialogs.
	 */
	@Override
	protected IMostrarProgresso adicionarMostrarProgresso() {
		return new DialogoProgressoRelatorio(new Dialog(new Frame()), TITULO);
	}

	/**
	 * Saves the report as a PDF chosen by the user; it runs from the viewer's save button, wired
	 * in criarPainelJasperPrint, which also sets jButtonSave.
	 */
	protected void btnSaveClick() {
		Escrituracao escrituracao = controleGerarRelatorio.getEscrituracao();
		JasperPrint jasperPrintRecibo = null;
		JasperPrint jasperPrintPastasEFichas = null;

		FileChooserSelecionarArquivo janelaSelecionarPasta = new FileChooserSelecionarArquivo(
				"Selecione o local e digite o nome do arquivo para salvar:");
		FileFilter ff = new FileNameExtensionFilter("PDF (*.pdf)", "pdf");
		janelaSelecionarPasta.addChoosableFileFilter(ff);
		janelaSelecionarPasta.setFileFilter(ff);
		int opcao = janelaSelecionarPasta.showSaveDialog(PlataformaPPGD
				.getPlataforma().getJanelaPrincipal());
		// Closing the dialog or leaving no file selected ends the method before any button or
		// cursor is changed.
		if (opcao == FileChooserSelecionarArquivo.CANCEL_OPTION
				|| janelaSelecionarPasta.getSelectedFile() == null)
			return;

		// Transmitted and view-only escriturações must have a receipt file; without one a warning
		// is shown and nothing is saved.
		if (escrituracao.getEstado().equals(EnumEstadoEscrituracao.TRANSMITIDA)
				|| escrituracao.getEstado().equals(
						EnumEstadoEscrituracao.SOMENTE_VISUALIZACAO)) {
			if (!UtilRelatorios.existeArqRecibo(escrituracao)) {
				ExibirMensagem.obterUnicaInstancia()
						.exibirMensagemAviso(
								MensagensSistema.MSG_RECIBO_INEXISTENTE_RELAT_PASTAS_E_FICHAS
										.getMensagem());
				return;
			}
			jasperPrintRecibo = (JasperPrint) UtilRelatorios
					.gerarRecibo(controleGerarRelatorio);

		}

		// From here on the finally block restores the cursor and re-enables the button, also on
		// the early return after gerarPDF fails.
		jButtonSave.setEnabled(false);
		PlataformaPPGD.getPlataforma().getJanelaPrincipal()
				.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		DialogProgresso dialogProgresso = new DialogProgresso(PlataformaPPGD
				.getPlataforma().getJanelaPrincipal(),
				"Gerando arquivo PDF...");
		try {
			String diretorioDestino = janelaSelecionarPasta.getSelectedFile()
					.getParent();
			String nomeArquivoASalvar = janelaSelecionarPasta.getSelectedFile()
					.getName();

			Relatorio relatorio = (Relatorio) controleGerarRelatorio
					.gerarPDFPastasEFichas(escrituracao,
							ParametrosRelatorioPastasFichas
									.obterUnicaInstancia(), dialogProgresso);
			
			String nomeArquivoCopia = nomeArquivoASalvar;

			// ".pdf" is always appended, so typing "relatorio" in folder D gives D + separator +
			// "relatorio.pdf".
			String nomeArquivo = diretorioDestino + File.separator
					+ nomeArquivoCopia + ".pdf";

			/*
			 * Verificar a possibilidade de mudar a mensagem
			 * "Aguarde, gerando relatório..." que fica ciclando na barra de
			 * progresso
			 */

			relatorio.setMostrarProgresso(dialogProgresso);
			// With a receipt, both prints are exported in list order into one PDF, receipt pages
			// first; otherwise the report writes its own PDF.
			if (jasperPrintRecibo != null) {
				jasperPrintPastasEFichas = (JasperPrint) relatorio
						.getTodasAsPaginasComProgresso();
				List<JasperPrint> lista = new ArrayList<>();
				lista.add(jasperPrintRecibo);
				lista.add(jasperPrintPastasEFichas);
				JRPdfExporter exp = new JRPdfExporter();
				exp.setExporterInput(SimpleExporterInput.getInstance(lista));
				exp.setExporterOutput(new SimpleOutputStreamExporterOutput(
						nomeArquivo));
				exp.exportReport();

			} else {
				// Any failure while writing is reported as an invalid directory and ends the save.
				try {
					relatorio.gerarPDF(dialogProgresso, nomeArquivo);
				} catch (Exception e) {
					ExibirMensagem
							.obterUnicaInstancia()
							.exibirMensagemErro(
									MensagensSistema.MSG_DIRETORIO_INVALIDO
											.getMensagem());
					return;
				}
			}

			// The cursor and button are restored before the success message so the window is
			// usable while it is shown.
			PlataformaPPGD.getPlataforma().getJanelaPrincipal()
					.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
			jButtonSave.setEnabled(true);
			ExibirMensagem.obterUnicaInstancia().exibirMensagem(
					"Relatório gerado no diretório " + diretorioDestino,
					"Aviso", 1);

		} catch (ExcecaoComumRelatorio e) {
			// ExcecaoComumRelatorio is taken here as a cancellation by the user.
			ExibirMensagem.obterUnicaInstancia().exibirMensagem("Operação Cancelada pelo usuário", "Aviso", 1);
		} catch (ExcecaoBanco e) {
			TratadorExcecaoFronteira.getSingleton().tratarExcecao(e);
		} catch (JRException e) {
			TratadorExcecaoFronteira.getSingleton().tratarExcecao(e);
		} finally {
			// restaura o cursor e o botao tambem quando a geracao falha ou e cancelada
			PlataformaPPGD.getPlataforma().getJanelaPrincipal()
					.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
			jButtonSave.setEnabled(true);
		}

	}

	/**
	 * Prints the receipt and report together; it is wired to the viewer's print button only for
	 * transmitted or view-only escriturações, and it works through a temporary PDF file.
	 */
	protected void btnPrintClick() {
		Escrituracao escrituracao = controleGerarRelatorio.getEscrituracao();
		JasperPrint jasperPrintRecibo = null;
		JasperPrint jasperPrintPastasEFichas = null;

		File arqPDF = null;

		// Same receipt rule as btnSaveClick: without the receipt file a warning is shown and
		// nothing is printed.
		if (escrituracao.getEstado().equals(EnumEstadoEscrituracao.TRANSMITIDA)
				|| escrituracao.getEstado().equals(
						EnumEstadoEscrituracao.SOMENTE_VISUALIZACAO)) {
			if (!UtilRelatorios.existeArqRecibo(escrituracao)) {
				ExibirMensagem
						.obterUnicaInstancia()
						.exibirMensagemAviso(
								MensagensSistema.MSG_RECIBO_INEXISTENTE_RELAT_PASTAS_E_FICHAS
										.getMensagem());
				return;
			}
			jasperPrintRecibo = (JasperPrint) UtilRelatorios
					.gerarRecibo(controleGerarRelatorio);

		}

		// The finally block below restores the cursor and the button on every exit, including each
		// catch that returns.
		jButtonPrint.setEnabled(false);
		PlataformaPPGD.getPlataforma().getJanelaPrincipal().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		DialogProgresso dialogProgresso = new DialogProgresso(PlataformaPPGD
				.getPlataforma().getJanelaPrincipal(),"Imprimindo arquivo PDF...");
		try {

			if (jasperPrintRecibo != null) {

				// The temporary file goes in the system temp directory; if that path is not a
				// directory, a message is shown and printing stops.
				String diretorioDestino = System
						.getProperty("java.io.tmpdir") + File.separator;
				if (!Files.isDirectory(Paths.get(diretorioDestino))) {
					String msg = String
							.format(MensagensSistema.MSG_DIRETORIO_TEMPORARIO_INVALIDO
									.getMensagem(), diretorioDestino);
					ExibirMensagem.obterUnicaInstancia()
							.exibirMensagemSucesso(msg);
					return;
				}

				Relatorio relatorio = (Relatorio) controleGerarRelatorio
						.gerarPDFPastasEFichas(escrituracao,
								ParametrosRelatorioPastasFichas
										.obterUnicaInstancia(), dialogProgresso);
					
				String nomeArquivoCopia = escrituracao.getNomeArquivoCopia();
				// Spaces, '/' and '\\' in the taxpayer name become '_', so "Nome A/B" with copy
				// name C gives the file "Nome_A_BC.pdf" in the temp directory.
				String nomeArquivo = diretorioDestino
						+ escrituracao.getNomeContribuinte().replace(' ', '_')
								.replace('/', '_').replace('\\', '_')
						+ nomeArquivoCopia + ".pdf";

							/*
							 * Verificar a possibilidade de mudar a mensagem
							 * "Aguarde, gerando relatório..." que fica ciclando na
							 * barra de progresso
							 */

				relatorio.setMostrarProgresso(dialogProgresso);

				jasperPrintPastasEFichas = (JasperPrint) relatorio
						.getTodasAsPaginasComProgresso();
				List<JasperPrint> lista = new ArrayList<>();
				lista.add(jasperPrintRecibo);
				lista.add(jasperPrintPastasEFichas);

				// salva pdf para poder imprimir no final
				arqPDF = new File(nomeArquivo);
				// An earlier file with the same name is removed before export.
				if (arqPDF.exists()) {
					arqPDF.delete();
				}
				JRPdfExporter exp = new JRPdfExporter();
				exp.setExporterInput(SimpleExporterInput.getInstance(lista));
				exp.setExporterOutput(new SimpleOutputStreamExporterOutput(nomeArquivo));

				// The temporary PDF is exported compressed.
				SimplePdfExporterConfiguration configuration = new SimplePdfExporterConfiguration(); 
				configuration.setCompressed(true);
				exp.setConfiguration(configuration);
				
				exp.exportReport();
				
				// A partir daqui soh pra imprimir, que jah foi gerado
				PrintService printService = null;
				PrinterJob printerJob = PrinterJob.getPrinterJob();

				// If the user cancels the printer dialog, printService stays null and nothing is
				// sent, though the PDF was already written.
				if (printerJob.printDialog())
					printService = printerJob.getPrintService();

				// AUTOSENSE lets the print service detect the format from the bytes themselves.
				DocFlavor docType = DocFlavor.INPUT_STREAM.AUTOSENSE;

				if (printService != null) {

					arqPDF = new File(nomeArquivo);
					DocPrintJob printJob = printService.createPrintJob();
					// The whole file is read into memory and sent as a byte stream, so the file
					// itself is not held open while printing.
					byte[] byteStream = FileUtils.readFileToByteArray(arqPDF);

					Doc documentToBePrinted = new SimpleDoc(
							new ByteArrayInputStream(byteStream), docType, null);
					printJob.print(documentToBePrinted, null);

				}

			} else {
				jButtonPrint.doClick();
			}

		} catch (ExcecaoComumRelatorio e) {
			// As in btnSaveClick, ExcecaoComumRelatorio is taken as a user cancellation; the other
			// catches show an error for file, database, Jasper and any remaining failures.
			ExibirMensagem.obterUnicaInstancia().exibirMensagem(
					"Operação Cancelada pelo usuário", "Aviso", 1);
			return;
		} catch (IOException e) {
			ExibirMensagem.obterUnicaInstancia().exibirMensagemErro(
					MensagensSistema.MSG_DIRETORIO_INVALIDO.getMensagem());
			return;
		} catch (ExcecaoBanco e) {
			TratadorExcecaoFronteira.getSingleton().tratarExcecao(e);
			return;
		} catch (JRException e) {
			TratadorExcecaoFronteira.getSingleton().tratarExcecao(e);
			return;
		} catch (Exception e) {
			e.printStackTrace();
			ExibirMensagem.obterUnicaInstancia().exibirMensagemErro(
					MensagensSistema.MSG_ERRO_IMPRESSAO_ARQUIVO.getMensagem());
			return;
		} finally {
			// The temporary PDF exists only on the receipt path and is deleted whether printing
			// worked, failed or was cancelled.
			if (jasperPrintRecibo != null) {
				//se criou pdf pra imprimir, remove, pois estava somente salvo temp
				if( arqPDF != null && arqPDF.exists()){
					arqPDF.delete();
				}
			}
			PlataformaPPGD.getPlataforma().getJanelaPrincipal().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
			jButtonPrint.setEnabled(true);
		}

	}
	
	/**
	 * Clears the cached report for the current flags and identifier, then generates and views it
	 * again; unlike generation it adds no tab and runs no balance step.
	 */
	@Override
	protected void btnReloadClick() {
		try {
			EnumRelatoriosTitulosExibidoV1.PASTAS_E_FICHAS.limparRelatorioCache(ParametrosRelatorioPastasFichas.obterUnicaInstancia(), identificadorUnico);
			IRelatorio relatorioPastasEFichas = controleGerarRelatorio.gerarRelatorioPastasEFichas(ParametrosRelatorioPastasFichas.obterUnicaInstancia(), adicionarMostrarProgresso());
			viewRelatorio(
					relatorioPastasEFichas, 
					ParametrosRelatorioPastasFichas.obterUnicaInstancia(), 
					EnumRelatoriosTitulosExibidoV1.PASTAS_E_FICHAS,
					identificadorUnico);
			
		} catch (ExcecaoBanco e) {
			TratadorExcecaoFronteira.getSingleton().tratarExcecao(e);
		}
	}


	/**
	 * Shows an already filled print; null gives a blank panel and a visible reload button, without
	 * the warning shown by viewRelatorio.
	 */
	@Override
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
		if (jasperPrint != null) {
			getPnlRelatorio().add(criarPainelJasperPrint(jasperPrint), gridBagConstraintsRelatorio);
			getJButtonReload().setVisible(false);
		} else {
			JPanel p = new JPanel();
			getPnlRelatorio().add(p, gridBagConstraintsRelatorio);
			getJButtonReload().setVisible(true);
		}
		getPnlRelatorio().validate();
		getPnlRelatorio().repaint();

	}

	/**
	 * Builds a viewer and replaces its reload and save actions, and in some states its print
	 * action, with this class's methods; the buttons of the newest viewer are kept in jButtonPrint
	 * and jButtonSave for btnSaveClick and btnPrintClick.
	 */
	private PainelJasperPrintViewerPastasEFichas criarPainelJasperPrint(JasperPrint jasperPrint) {
		PainelJasperPrintViewerPastasEFichas painelJasperPrintViewer = new PainelJasperPrintViewerPastasEFichas(jasperPrint);
		jButtonPrint = painelJasperPrintViewer.getPrintButton();
		jButtonSave = painelJasperPrintViewer.getSaveButton();
		
		painelJasperPrintViewer.btnReloadAddActionListener(
				new ActionListener() {
					public void actionPerformed(ActionEvent evt) {
						btnReloadClick();
					}
				},
				new KeyAdapter() {
					public void keyPressed(KeyEvent keyevent) {
						if (keyevent.getKeyChar() == '\n') {
							btnReloadClick();
						}
					}
				});
		
		// Every listener already on the save button is removed first, so only btnSaveClick runs on
		// a click.
		ActionListener[] listeners = painelJasperPrintViewer.getSaveButton().getActionListeners();
		for (ActionListener l : listeners){
			painelJasperPrintViewer.getSaveButton().removeActionListener(l);
		}
		painelJasperPrintViewer.btnSaveActionListener(
				new ActionListener(){
					public void actionPerformed(ActionEvent evt){
						btnSaveClick();
					}
				}, 
				new KeyAdapter(){
					public void keyPressed(KeyEvent keyevent){
						if(keyevent.getKeyChar() == '\n'){
							btnSaveClick();
						}
					}
				});
	
		// The print action is replaced only for transmitted or view-only escriturações, where the
		// receipt must come first; in other states the viewer's own print action stays.
		if(this.controleGerarRelatorio.getEscrituracao().getEstado().equals(EnumEstadoEscrituracao.TRANSMITIDA)
				|| this.controleGerarRelatorio.getEscrituracao().getEstado().equals(EnumEstadoEscrituracao.SOMENTE_VISUALIZACAO)){
			
			ActionListener[] listenersPrint = painelJasperPrintViewer.getPrintButton().getActionListeners();
			for (ActionListener l : listenersPrint){
				painelJasperPrintViewer.getPrintButton().removeActionListener(l);
			}
			painelJasperPrintViewer.btnPrintActionListener(new ActionListener(){
				public void actionPerformed(ActionEvent evt){
					btnPrintClick();
				}
			}, 
			new KeyAdapter(){
				public void keyPressed(KeyEvent keyevent){
					if(keyevent.getKeyChar() == '\n'){
						btnPrintClick();
					}
				}
			});
		}
		return painelJasperPrintViewer;
	}
}
