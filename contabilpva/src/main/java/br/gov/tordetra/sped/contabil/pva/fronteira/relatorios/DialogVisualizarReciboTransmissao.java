/*
 * Modal dialog that shows a transmission receipt as a Jasper report inside a viewer panel. Both
 * constructors run init for the title, size and footer, then ask IControleGerarRelatorios for the
 * receipt report. They take all its pages as a JasperPrint and add a PainelJasperPrintViewer to
 * the central panel through viewRelatorio. The constructors differ only in where the controller
 * comes from: it is either passed in or fetched from FabricaControle. The footer's OK button is
 * hidden and Cancelar, relabelled Fechar, closes the dialog, while setBtnFecharListener lets a
 * caller attach its own close behaviour.
 */
package br.gov.tordetra.sped.contabil.pva.fronteira.relatorios;

import br.gov.tordetra.comum.relatorio.IRelatorio;
import br.gov.tordetra.comum.relatorio.swing.painel.PainelJasperPrintViewer;
import br.gov.tordetra.comum.swing.dialogs.padrao.JDialogPadrao;
import br.gov.tordetra.sped.contabilpva.dominio.entidade.transmissao.Recibo;
import br.gov.tordetra.sped.contabilpva.infra.versao.controle.FabricaControle;
import br.gov.tordetra.sped.contabilpva.relatorios.controle.IControleGerarRelatorios;
import br.gov.tordetra.sped.contabilpva.relatorios.v1.EnumRelatoriosTitulosExibidoV1;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;

import javax.swing.JPanel;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JasperPrint;

public class DialogVisualizarReciboTransmissao extends JDialogPadrao {

	private static final long serialVersionUID = 8666179783343055790L;
	private JasperPrint reciboJP = null;

	public DialogVisualizarReciboTransmissao(IControleGerarRelatorios controle, Recibo reciboTransmissao) throws JRException{
		// A new Frame that is never shown is the owner, so the dialog is not bound to an existing
		// window, and true makes it modal.
		super( new Frame(), true );
		init();
		// A JRException from report generation leaves the constructor, so no dialog is handed back
		// to the caller.
		IRelatorio relatorio = controle.gerarRelatorioReciboTransmissao(reciboTransmissao);
		reciboJP = relatorio.getTodasAsPaginas();
		PainelJasperPrintViewer painelRecibo = new PainelJasperPrintViewer(reciboJP);
		viewRelatorio(painelRecibo);
	}
	
	public DialogVisualizarReciboTransmissao(Recibo reciboTransmissao) throws JRException{
		super( new Frame(), true );
		init();
		// Same flow as the other constructor, except that the controller is looked up in the
		// FabricaControle singleton.
		IControleGerarRelatorios controle = (IControleGerarRelatorios)FabricaControle.getSingleton().getServico( IControleGerarRelatorios.class );
		IRelatorio relatorio = controle.gerarRelatorioReciboTransmissao(reciboTransmissao);
		reciboJP = relatorio.getTodasAsPaginas();
		PainelJasperPrintViewer painelRecibo = new PainelJasperPrintViewer(reciboJP);
		viewRelatorio(painelRecibo);
	}

	private void init(){
		setTitle( "Recibo de Transmissão" );
		ajustarPnlAjuda();
		this.setCursor(new java.awt.Cursor(Cursor.DEFAULT_CURSOR));
		this.setModal(true);
		this.setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		this.setSize(800, 600);
		GridBagConstraints constraintsPnlRecibo = new GridBagConstraints();
		constraintsPnlRecibo.fill = GridBagConstraints.HORIZONTAL;
		constraintsPnlRecibo.gridy = 0;
		constraintsPnlRecibo.weightx = 1.0;
		constraintsPnlRecibo.insets = new Insets(5, 5, 5, 5);
		constraintsPnlRecibo.gridx = 0;
		GridBagConstraints constraintsBtnCancelar = new GridBagConstraints();
		constraintsBtnCancelar.insets =new Insets(5, 10, 5, 10);
		constraintsBtnCancelar.gridy = 2;
		constraintsBtnCancelar.ipadx = 42;
		constraintsBtnCancelar.weightx = 1.0;
		constraintsBtnCancelar.anchor = GridBagConstraints.WEST;     
		constraintsBtnCancelar.gridx = 1;
		GridBagConstraints constraintsBtnExibir = new GridBagConstraints();
		constraintsBtnExibir.insets =new Insets(5, 10, 5, 10);
		constraintsBtnExibir.gridy = 2;
		constraintsBtnExibir.ipadx = 32;
		constraintsBtnExibir.weightx = 1.0;
		constraintsBtnExibir.anchor = GridBagConstraints.EAST; 
		constraintsBtnExibir.gridx = 0;
		getPnlCentral().setBackground(Color.WHITE);
		// With OK hidden, the footer offers a single button, and that button closes the dialog.
		getPnlRodape().getBtnOk().setVisible(false);
		getPnlRodape().getBtnCancelar().setText("Fechar");
		this.setResizable(true);
		this.setLocationRelativeTo(getParent());
	}


	private void ajustarPnlAjuda() {
		getPnlAjuda().setTitulo(EnumRelatoriosTitulosExibidoV1.RECIBO_TRANSMISSAO.getTitulo());
		getPnlAjuda().setTextoAjuda("");
	}

	/**
	 * Handler for the footer's Cancelar button, shown as Fechar; it disposes the dialog to release
	 * its window resources.
	 */
	protected void btnCancelarClick() {
		this.dispose();
		this.setVisible(false);
	}

	public void setBtnFecharListener(ActionListener acao, KeyAdapter acaoTeclado) {
		ActionListener[] listaListener = getPnlRodape().getBtnCancelar().getActionListeners();
		// The loop starts at index 1, so the listener at index 0 stays and every later one is
		// removed, including an action added by an earlier call. Key listeners are only ever
		// added, so each call adds one more.
		for (int i = 1; i < listaListener.length; i++) {
			getPnlRodape().getBtnCancelar().removeActionListener(listaListener[i]);
		}
		getPnlRodape().getBtnCancelar().addActionListener(acao);
		getPnlRodape().getBtnCancelar().addKeyListener(acaoTeclado);
	}

	public void viewRelatorio(JPanel relatorio){
		// The report takes row 0 across two columns and fills both directions with full weight, so
		// it takes up all extra space when the resizable dialog grows.
		GridBagConstraints gridBagConstraintsRelatorio = new GridBagConstraints();
		gridBagConstraintsRelatorio.insets = new Insets(1, 1, 1, 1);
		gridBagConstraintsRelatorio.gridy = 0;
		gridBagConstraintsRelatorio.fill = GridBagConstraints.BOTH;
		gridBagConstraintsRelatorio.gridwidth = 2;
		gridBagConstraintsRelatorio.weightx = 1.0;
		gridBagConstraintsRelatorio.weighty = 1.0;
		gridBagConstraintsRelatorio.gridx = 0;
		getPnlCentral().add(relatorio, gridBagConstraintsRelatorio);
	}
}
