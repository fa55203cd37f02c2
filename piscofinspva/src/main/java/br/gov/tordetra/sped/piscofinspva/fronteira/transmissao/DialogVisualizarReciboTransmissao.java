/*
 * Shows the receipt of a transmitted bookkeeping as a report viewer inside a modal dialog over the
 * platform's main window. The constructor first lays out the dialog through initialize. It then
 * gets the signature and report services from FabricaControle and loads the receipt, the signature
 * data and the header/footer into the report controller. Finally it generates the receipt pages
 * and hands them to viewRelatorio, which places them in the central panel. Callers can change what
 * the close button does through setBtnFecharListener.
 */
package br.gov.tordetra.sped.piscofinspva.fronteira.transmissao;

import br.gov.tordetra.bdembutido.conexao.excecao.ExcecaoBanco;
import br.gov.tordetra.comum.progresso.excecao.ExcecaoProcessoCanceladoOuFechado;
import br.gov.tordetra.comum.relatorio.swing.painel.PainelJasperPrintViewer;
import br.gov.tordetra.comum.swing.dialogs.padrao.JDialogPadrao;
import br.gov.tordetra.sped.piscofinspva.dominio.entidade.Escrituracao;
import br.gov.tordetra.sped.piscofinspva.dominio.entidade.assinatura.DadosAssinatura;
import br.gov.tordetra.sped.piscofinspva.dominio.entidade.transmissao.ReciboEMulta;
import br.gov.tordetra.sped.piscofinspva.fronteira.titulos.TitulosFronteira;
import br.gov.tordetra.sped.piscofinspva.fronteira.tratarexcecao.TratadorExcecaoFronteira;
import br.gov.tordetra.sped.piscofinspva.infra.excecao.ExcecaoArquivo;
import br.gov.tordetra.sped.piscofinspva.infra.excecao.ExcecaoAssinaturaPis;
import br.gov.tordetra.sped.piscofinspva.infra.versao.controle.FabricaControle;
import br.gov.tordetra.sped.piscofinspva.nucleo.controle.assinatura.assinar.IControleAssinarEscrituracao;
import br.gov.tordetra.sped.piscofinspva.relatorios.controle.IControleGerarRelatorio;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;

import javax.swing.JPanel;

import net.sf.jasperreports.engine.JasperPrint;

import serpro.ppgd.infraestrutura.PlataformaPPGD;

public class DialogVisualizarReciboTransmissao extends JDialogPadrao {
	private static final long serialVersionUID = 8666179783343055790L;
	/**
	 * Holds every page of the generated receipt; it stays null when generation fails in the
	 * constructor.
	 */
	private JasperPrint reciboJP = null;

	public DialogVisualizarReciboTransmissao(ReciboEMulta recibo, Escrituracao escrituracao) {
		// The dialog is a modal child of the platform's main window, so the main window takes no
		// input while the receipt is open.
		super(PlataformaPPGD.getPlataforma().getJanelaPrincipal(), true);
		// Layout, titles and footer buttons are set before the report is built, so the dialog is
		// configured even when the try block below fails.
		initialize();
		try {
			IControleAssinarEscrituracao controleAssinarEscrituracao = 
				(IControleAssinarEscrituracao) FabricaControle.getSingleton().getServico(IControleAssinarEscrituracao.class);
			
			// The signature data read for this bookkeeping is handed to the report controller
			// below.
			DadosAssinatura informacoesAssinaturasArquivo = controleAssinarEscrituracao.recuperarInformacoesAssinatura(escrituracao);
			
			IControleGerarRelatorio controleGerarRelatorio = 
				(IControleGerarRelatorio) FabricaControle.getSingleton().getServico(IControleGerarRelatorio.class);
			// The receipt, the signature data and the header/footer are loaded into the controller
			// first, so gerarRelatorioReciboTransmissao has all three to work from.
			controleGerarRelatorio.setReciboTransmissao(recibo);
			controleGerarRelatorio.setDadosAssinatura(informacoesAssinaturasArquivo);
			controleGerarRelatorio.carregarDadosCabecalhoRodape(escrituracao);
			// getTodasAsPaginas gathers the generated pages into the single JasperPrint that the
			// viewer panel displays.
			reciboJP = controleGerarRelatorio.gerarRelatorioReciboTransmissao(null).getTodasAsPaginas(); 
			PainelJasperPrintViewer painelRecibo = new PainelJasperPrintViewer(reciboJP);
			viewRelatorio(painelRecibo);
		} catch (ExcecaoBanco | ExcecaoArquivo | ExcecaoAssinaturaPis | ExcecaoProcessoCanceladoOuFechado e) {
			// Each of the four checked failures goes to the shared handler, which shows it to the
			// user. The dialog is still built, but without a report panel, and reciboJP stays
			// null.
			TratadorExcecaoFronteira.getSingleton().tratarExcecao(e);
		}
	}
	
	/**
	 * Sets the title, help text, cursor, modality, close behaviour and size. setLocationRelativeTo
	 * runs last because it positions the window using the size already set, here 800 by 600.
	 */
	private void initialize() {
		this.setTitle("Recibo de Transmissão");
		ajustarPnlAjuda();
		this.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
		this.setModal(true);
		this.setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
		this.setSize(800, 600);
		GridBagConstraints constraintsPnlRecibo = new GridBagConstraints();
		constraintsPnlRecibo.fill = GridBagConstraints.HORIZONTAL;
		constraintsPnlRecibo.gridy = 0;
		constraintsPnlRecibo.weightx = 1.0;
		constraintsPnlRecibo.insets = new Insets(5, 5, 5, 5);
		constraintsPnlRecibo.gridx = 0;
		GridBagConstraints constraintsBtnCancelar = new GridBagConstraints();
		constraintsBtnCancelar.insets = new Insets(5, 10, 5, 10);
		constraintsBtnCancelar.gridy = 2;
		constraintsBtnCancelar.ipadx = 42;
		constraintsBtnCancelar.weightx = 1.0;
		constraintsBtnCancelar.anchor = GridBagConstraints.WEST;
		constraintsBtnCancelar.gridx = 1;
		GridBagConstraints constraintsBtnExibir = new GridBagConstraints();
		constraintsBtnExibir.insets = new Insets(5, 10, 5, 10);
		constraintsBtnExibir.gridy = 2;
		constraintsBtnExibir.ipadx = 32;
		constraintsBtnExibir.weightx = 1.0;
		constraintsBtnExibir.anchor = GridBagConstraints.EAST;
		constraintsBtnExibir.gridx = 0;
		getPnlCentral().setBackground(Color.WHITE);
		// The footer keeps one button: OK is hidden and Cancel is relabelled as the close button.
		getPnlRodape().getBtnOk().setVisible(false);
		getPnlRodape().getBtnCancelar().setText("Fechar");
		this.setResizable(true);
		this.setLocationRelativeTo(this.getParent());
	}

	private void ajustarPnlAjuda() {
		this.getPnlAjuda().setTitulo(TitulosFronteira.VISUALIZAR_RECIBO.getTitulo());
		this.getPnlAjuda().setTextoAjuda(TitulosFronteira.VISUALIZAR_RECIBO.getDescricaoAjuda());
	}

	/**
	 * Disposes the dialog, which releases its window resources, and then hides it.
	 */
	protected void btnCancelarClick() {
		this.dispose();
		this.setVisible(false);
	}

	/**
	 * Keeps the close button's first action listener (index 0), removes all the others and adds
	 * acao, so a second call replaces the acao of the first. Key adapters are only ever added, so
	 * each call adds one more.
	 */
	public void setBtnFecharListener(ActionListener acao, KeyAdapter acaoTeclado){
		ActionListener[] listaListener;
		listaListener = ((ActionListener[])this.getPnlRodape().getBtnCancelar().getActionListeners());

		for(int i=1;i<listaListener.length;i++){
			this.getPnlRodape().getBtnCancelar().removeActionListener((ActionListener)listaListener[i]);

		}		
		this.getPnlRodape().getBtnCancelar().addActionListener(acao);
		this.getPnlRodape().getBtnCancelar().addKeyListener(acaoTeclado);
	}

	/**
	 * Puts the report in grid cell 0,0 spanning two columns. It fills both directions with weight
	 * 1, so it takes all extra space when the resizable dialog grows.
	 */
	public void viewRelatorio(JPanel relatorio){
		GridBagConstraints gridBagConstraintsRelatorio = new GridBagConstraints();
		gridBagConstraintsRelatorio.insets = new Insets(1, 1, 1, 1);
		gridBagConstraintsRelatorio.gridy = 0;
		gridBagConstraintsRelatorio.fill = GridBagConstraints.BOTH;
		gridBagConstraintsRelatorio.gridwidth = 2;
		gridBagConstraintsRelatorio.weightx = 1.0;
		gridBagConstraintsRelatorio.weighty = 1.0;
		gridBagConstraintsRelatorio.gridx = 0;
		
		this.getPnlCentral().add(relatorio, gridBagConstraintsRelatorio);
	}

}
