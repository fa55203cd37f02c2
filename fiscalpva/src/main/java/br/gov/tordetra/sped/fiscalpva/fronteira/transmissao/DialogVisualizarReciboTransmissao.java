/*
 * Builds a modal dialog that shows a transmission receipt as a rendered report. The constructor
 * first sets up the title, help text, size and footer buttons. It then sets the version of the
 * escrituracao passed in on the shared control factory and reads that file's signature data. It
 * gives the report controller the receipt, application version, signature data and header/footer
 * data, generates the receipt report, and places it in a viewer panel in the central area. Callers
 * can replace the close button's action through setBtnFecharListener.
 */
package br.gov.tordetra.sped.fiscalpva.fronteira.transmissao;

import br.gov.tordetra.assinatura.excecao.ExcecaoAssinatura;
import br.gov.tordetra.bdembutido.conexao.excecao.ExcecaoBanco;
import br.gov.tordetra.comum.progresso.excecao.ExcecaoProcessoCanceladoOuFechado;
import br.gov.tordetra.comum.relatorio.swing.painel.PainelJasperPrintViewer;
import br.gov.tordetra.comum.swing.dialogs.padrao.JDialogPadrao;
import br.gov.tordetra.sped.fiscalpva.dominio.entidades.EscrituracaoFiscal;
import br.gov.tordetra.sped.fiscalpva.dominio.entidades.assinatura.DadosAssinatura;
import br.gov.tordetra.sped.fiscalpva.dominio.entidades.transmissao.recibo.Recibo;
import br.gov.tordetra.sped.fiscalpva.dominio.excecao.ExcecaoArquivo;
import br.gov.tordetra.sped.fiscalpva.fronteira.titulos.TitulosFronteira;
import br.gov.tordetra.sped.fiscalpva.fronteira.tratamentoexcecao.TratadorExcecaoFronteira;
import br.gov.tordetra.sped.fiscalpva.nucleo.controle.fabrica.FabricaControle;
import br.gov.tordetra.sped.fiscalpva.nucleo.util.VersaoCorrenteAplicativo;
import br.gov.tordetra.sped.fiscalpva.nucleo.util.assinatura.IControleRecuperarDadosAssinatura;
import br.gov.tordetra.sped.fiscalpva.relatorios.controle.IControleGerarRelatorio;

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
	 * Pages of the generated receipt; stays null when any step of report generation throws.
	 */
	private JasperPrint reciboJP = null;

	public DialogVisualizarReciboTransmissao(Recibo recibo, EscrituracaoFiscal escrituracao) {
			// The parent is the platform's main window and true makes the dialog modal, so it
			// blocks input to that window until closed.
			super(PlataformaPPGD.getPlataforma().getJanelaPrincipal(), true);

		// Runs before the try, so the dialog's frame and buttons are ready even when report
		// generation fails.
		inicializaDialog();

		try {

			// Sets the version on the factory singleton before either service below is fetched
			// from it.
			FabricaControle.getSingleton().setarVersao(escrituracao);

			IControleRecuperarDadosAssinatura controleRecuperarDadosAssinatura = (IControleRecuperarDadosAssinatura) FabricaControle.getSingleton().getServico(IControleRecuperarDadosAssinatura.class);
			// Signature data is read from the escrituracao's file location, not from the receipt.
			DadosAssinatura informacoesAssinaturasArquivo = controleRecuperarDadosAssinatura.recuperarInformacoesAssinatura(escrituracao.getLocalizacaoArquivo());

			IControleGerarRelatorio controleGerarRelatorio = (IControleGerarRelatorio)FabricaControle.getSingleton().getServico(IControleGerarRelatorio.class);

			controleGerarRelatorio.setReciboTransmissao(recibo);

			controleGerarRelatorio.setVersaoCorrenteAplicativo(VersaoCorrenteAplicativo.getVersao());
			controleGerarRelatorio.setDadosAssinatura(informacoesAssinaturasArquivo);
			controleGerarRelatorio.carregarDadosCabecalhoRodape(escrituracao);
			// All four setters run before generation; the argument is null, and every page of the
			// generated report becomes the JasperPrint shown.
			reciboJP = controleGerarRelatorio.gerarRelatorioReciboTransmissao(null).getTodasAsPaginas();
			PainelJasperPrintViewer painelRecibo = new PainelJasperPrintViewer(reciboJP);

			viewRelatorio(painelRecibo);

		} catch (ExcecaoBanco | ExcecaoArquivo | ExcecaoAssinatura | ExcecaoProcessoCanceladoOuFechado e) {
			// Any of these four failures goes to the shared front-end handler; the dialog is still
			// built, but with no report in the central panel.
			TratadorExcecaoFronteira.getSingleton().tratarExcecao(e);
			e.printStackTrace();
		}
	}

	private void inicializaDialog() {

		setTitle("Recibo de Transmissão");

		ajustarPnlAjuda();

		setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
		setModal(true);
		// Closing from the window frame disposes the dialog, as the Fechar button does.
		setDefaultCloseOperation(javax.swing.JDialog.DISPOSE_ON_CLOSE);

		int COLUNA_RELATORIO = 0;

		int LINHA_RELATORIO = 0;

		setSize(800, 600);

		GridBagConstraints constraintsPnlRecibo = new GridBagConstraints();
		constraintsPnlRecibo.fill = GridBagConstraints.HORIZONTAL;
		constraintsPnlRecibo.gridy = LINHA_RELATORIO;
		constraintsPnlRecibo.weightx = 1.0D;
		constraintsPnlRecibo.insets = new Insets(5, 5, 5, 5);
		constraintsPnlRecibo.gridx = COLUNA_RELATORIO;

		int COLUNA_BTN_CANCELAR = 1;
		int LINHA_BTN_CANCELAR = 2;

		GridBagConstraints constraintsBtnCancelar = new GridBagConstraints();
		constraintsBtnCancelar.insets = new Insets(5, 10, 5, 10);
		constraintsBtnCancelar.gridy = LINHA_BTN_CANCELAR;
		constraintsBtnCancelar.ipadx = 42;
		constraintsBtnCancelar.weightx = 1.0D;
		constraintsBtnCancelar.anchor = GridBagConstraints.WEST;
		constraintsBtnCancelar.gridx = COLUNA_BTN_CANCELAR;

		int COLUNA_BTN_EXIBIR = 0;
		int LINHA_BTN_EXIBIR = 2;

		GridBagConstraints constraintsBtnExibir = new GridBagConstraints();
		constraintsBtnExibir.insets = new Insets(5, 10, 5, 10);
		constraintsBtnExibir.gridy = LINHA_BTN_EXIBIR;
		constraintsBtnExibir.ipadx = 32;
		constraintsBtnExibir.weightx = 1.0D;
		constraintsBtnExibir.anchor = GridBagConstraints.EAST;
		constraintsBtnExibir.gridx = COLUNA_BTN_EXIBIR;
		getPnlCentral().setBackground(Color.white);

		// Hiding OK and relabelling Cancelar leaves a single footer button, which closes the
		// dialog.
		getPnlRodape().getBtnOk().setVisible(false);

		getPnlRodape().getBtnCancelar().setText("Fechar");

		setResizable(true);
		// Runs after setSize, so the 800x600 size is used when placing the dialog relative to its
		// parent.
		setLocationRelativeTo(getParent());

	}

	private void ajustarPnlAjuda() {

		getPnlAjuda().setTitulo(TitulosFronteira.VISUALIZAR_RECIBO.getTitulo());

		getPnlAjuda().setTextoAjuda(TitulosFronteira.VISUALIZAR_RECIBO.getDescricaoAjuda());

	}

	/**
	 * Handler for the footer close button: releases the window's resources, then hides it.
	 */
	protected void btnCancelarClick() {
		dispose();
		setVisible(false);
	}

	/**
	 * Every listener after index 0 of the returned array is removed, so one existing listener
	 * stays and acao is added beside it; with zero or one listener the loop removes nothing.
	 * acaoTeclado is only added, so earlier key listeners stay on repeated calls.
	 */
	public void setBtnFecharListener(ActionListener acao, KeyAdapter acaoTeclado) {
		ActionListener[]listaListener=getPnlRodape().getBtnCancelar().getActionListeners();
		for(int i=1;i<listaListener.length;i++) {
			getPnlRodape().getBtnCancelar().removeActionListener(listaListener[i]);
		}
		getPnlRodape().getBtnCancelar().addActionListener(acao);
		getPnlRodape().getBtnCancelar().addKeyListener(acaoTeclado);
	}

	/**
	 * Adds the panel at cell 0,0, spanning two columns. It fills both directions with weight 1 on
	 * each axis, so it takes the central panel's spare room when the dialog is resized.
	 */
	public void viewRelatorio(JPanel relatorio) {
		GridBagConstraints gridBagConstraintsRelatorio = new GridBagConstraints();
		gridBagConstraintsRelatorio.insets = new Insets(1, 1, 1, 1);
		gridBagConstraintsRelatorio.gridy = 0;
		gridBagConstraintsRelatorio.fill = GridBagConstraints.BOTH;
		gridBagConstraintsRelatorio.gridwidth = 2;
		gridBagConstraintsRelatorio.weightx = 1.0D;
		gridBagConstraintsRelatorio.weighty = 1.0D;
		gridBagConstraintsRelatorio.gridx = 0;
		getPnlCentral().add(relatorio, gridBagConstraintsRelatorio);
	}
}
