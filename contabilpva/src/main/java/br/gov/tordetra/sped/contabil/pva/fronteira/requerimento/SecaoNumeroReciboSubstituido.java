/*
 * Builds a panel with one tab for the receipt number of the book being replaced: a wide hash
 * field, a dash, a one-character check-digit field and a button. The button opens a file chooser
 * limited to .REC files, reads the chosen file as a Recibo and copies its original transmitted
 * hash and check digit into the two fields. A receipt error goes to the shared exception handler
 * instead of the fields. The getters expose both fields, the tab and the button so callers can
 * read or disable them.
 */
package br.gov.tordetra.sped.contabil.pva.fronteira.requerimento;

import br.gov.tordetra.comum.arquivo.Arquivo;
import br.gov.tordetra.comum.fronteira.comum.SelecionarArquivo;
import br.gov.tordetra.comum.swing.dialogs.selecionar.arquivo.FiltroExtensaoArquivo;
import br.gov.tordetra.sped.contabil.pva.fronteira.titulos.TitulosFronteira;
import br.gov.tordetra.sped.contabil.pva.fronteira.tratarexcecao.TratadorExcecaoFronteira;
import br.gov.tordetra.sped.contabil.pva.fronteira.util.DocumentHashJTextFieldLimit;
import br.gov.tordetra.sped.contabil.pva.fronteira.util.UtilLayout;
import br.gov.tordetra.sped.contabilpva.dominio.entidade.transmissao.Recibo;
import br.gov.tordetra.sped.contabilpva.infra.excecao.ExcecaoRecibo;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;

import net.miginfocom.swing.MigLayout;

public class SecaoNumeroReciboSubstituido extends JPanel {

	private JTextField txtNumRecSubstituido;
	private JTextField txtDv;
	private JButton btnObterDenarquivo;
	private JTabbedPane tabNumRec;
	
	public SecaoNumeroReciboSubstituido(final JPanel parentPanel) {
	
		criarTabedFolderNumeroReciboSubstituto();
	}
	
	private void criarTabedFolderNumeroReciboSubstituto() {
		setLayout(new MigLayout("fillx"));
		JPanel tbtmNumRec = UtilLayout.createJPanel();
		tbtmNumRec.setLayout(new MigLayout("fillx","[grow][shrink]"));
		txtNumRecSubstituido = new JTextField();
		txtNumRecSubstituido.setDocument(new DocumentHashJTextFieldLimit(40, false));
		tbtmNumRec.add(txtNumRecSubstituido, "growx");
		tbtmNumRec.add(new JLabel("-"));
		txtDv = new JTextField();
		txtDv.setDocument(new DocumentHashJTextFieldLimit(1, true));
		// Starts a split cell, so the button added after it sits in the same cell beside the
		// check-digit field.
		tbtmNumRec.add(txtDv, "width 50, split 3");
		btnObterDenarquivo = new JButton();
		btnObterDenarquivo.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent actionEvent) {
				try {
					String nomeArqRecibo = SelecionarArquivo.abrirTelaDeSelecaoDeArquivo(
							TitulosFronteira.EXTRAIR_NUMERO_DV_RECIBO.getDescricaoAjuda(),new FiltroExtensaoArquivo(
									".REC","Arquivos de Recibo (*.REC)"));
					// A null or empty name is ignored, so both fields keep whatever text they
					// already had.
					if (nomeArqRecibo != null && nomeArqRecibo.length() > 0) { 
						// If any call in this block raises ExcecaoRecibo, the assignments after it
						// are skipped and control jumps to the catch.
						Recibo recibo = new Recibo(new Arquivo(nomeArqRecibo));
						// The getters return the same fields created above, so this writes
						// directly into the visible text fields.
						getTxtNumRecSubstituido().setText(recibo.getHashArquivoOriginalTransmitido());
						getTxtDv().setText(recibo.obterDV());
					}
				} catch (ExcecaoRecibo e1) {
					// The exception is passed to the shared singleton handler rather than
					// rethrown, so the click ends normally.
					TratadorExcecaoFronteira.getSingleton(
						).tratarExcecao(e1);
							
				}
				
			}
		});
		btnObterDenarquivo.setText("Obter de Arquivo de Recibo");
		tbtmNumRec.add(btnObterDenarquivo, "growx");
		tabNumRec = new JTabbedPane();  
		// The String argument becomes the tab title and is overwritten by setTitleAt just below.
		tabNumRec.add(tbtmNumRec, "growx");
		tabNumRec.setTitleAt(0, "Número do Recibo de Entrega do Livro Substituído (Hash - DV)");
		add(tabNumRec, "growx");
	}
	
	public JTextField getTxtNumRecSubstituido() {
		return txtNumRecSubstituido;
	}
	
	public JTextField getTxtDv() {
		return txtDv;
	}
	
	public JTabbedPane getTabNumRec() {
		return tabNumRec;
	}
	
	public JButton getBtnObterDenarquivo() {
		return btnObterDenarquivo;
	}
}
