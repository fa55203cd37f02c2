/*
 * Builds the panel where the user enters the collection document's identification and payment
 * date. Both fields sit in one titled tab. The getters expose the fields and their labels so that
 * other code can read the entered values and change the labels. The date field uses a
 * dd/mm/yyyy-style digit mask and falls back to an unmasked field if the mask cannot be built.
 */
package br.gov.tordetra.sped.contabil.pva.fronteira.requerimento;

import br.gov.tordetra.sped.contabil.pva.fronteira.util.UtilLayout;
import br.gov.tordetra.sped.contabilpva.infra.log.LoggerSistema;

import java.text.ParseException;
import java.util.logging.Level;

import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.text.MaskFormatter;

import net.miginfocom.swing.MigLayout;

/**
 * Requerimento - GUI
 *
 */
public class SecaoDocumentoArrecadacao extends JPanel {

	private static final long serialVersionUID = 1L;
	public static boolean guiaRecolhimento = false;
	private JTextField txtDocArrec;
	private JFormattedTextField txtDataPgtoDocArrec;
	private JPanel tbtmIdentificaoDoDocumento;
	private JLabel lblIdentificaoDocArrec;
	private JLabel lblDataDePagamento;
	
	public SecaoDocumentoArrecadacao(final JPanel contentPanel) {
		criarTabedFolderDocumentoArrecadacao();
	}

	/**
	 * Método responsável por criar o folder Documentos de Arrecadacao
	 * 
	 */
	private void criarTabedFolderDocumentoArrecadacao() {
		setLayout(new MigLayout("fillx"));
		tbtmIdentificaoDoDocumento  = UtilLayout.createJPanel();
		// Column 0 holds the labels and column 1 grows, so the identification field stretches to
		// the panel's width.
		tbtmIdentificaoDoDocumento .setLayout(new MigLayout("fillx", "[] [grow]"));
		lblIdentificaoDocArrec = new JLabel("Identificação do Documento:");
		tbtmIdentificaoDoDocumento.add(lblIdentificaoDocArrec);
		txtDocArrec = new JTextField();
		tbtmIdentificaoDoDocumento.add(txtDocArrec, "wrap, growx");
		lblDataDePagamento = new JLabel("Data do pagamento:");
		tbtmIdentificaoDoDocumento.add(lblDataDePagamento);
		try {
			// The mask allows digits only in ten positions, with fixed slashes; a ParseException
			// here means the mask pattern itself was rejected, and a plain field takes its place.
			txtDataPgtoDocArrec = new JFormattedTextField(new MaskFormatter("##/##/####"));
		} catch (final ParseException e) {
			LoggerSistema.getLogger().log(Level.SEVERE, e.getMessage(), e);
			txtDataPgtoDocArrec = new JFormattedTextField();
		}
		// The six-column hint is overridden in practice by the "width 90" constraint when the
		// field is added.
		txtDataPgtoDocArrec.setColumns(6);
		tbtmIdentificaoDoDocumento.add(txtDataPgtoDocArrec, "width 90, wrap");
		// Posiciona o cursor no início do campo.
		txtDataPgtoDocArrec.setSelectionStart(0);
		// Setting start and end to 0 together collapses the selection, so the caret starts before
		// the first mask position.
		txtDataPgtoDocArrec.setSelectionEnd(0);
		final JLabel lblNewLabel = new JLabel("Para obter as regras de preencimento deste campo entre em contato com a Junta Comercial de sua jurisdição.");
		UtilLayout.formatJComponent(lblNewLabel);
		UtilLayout.makeBold(lblNewLabel);
		tbtmIdentificaoDoDocumento.add(lblNewLabel,"span");
		final JTabbedPane tbfDocArrec = new JTabbedPane();
		tbfDocArrec.add(tbtmIdentificaoDoDocumento);
		// Index 0 is valid because the panel above was just added as the only tab.
		tbfDocArrec.setTitleAt(0, "Identificação do Documento de Arrecadação e Data de Pagamento");
		add(tbfDocArrec);
	}

	/**
	 * @return the txtDocArrec
	 */
	public JTextField getTxtDocArrec() {
		return txtDocArrec;
	}

	/**
	 * @return the txtDataPgtoDocArrec
	 */
	public JTextField getTxtDataPgtoDocArrec() {
		// Returned as JTextField; for the masked field getText includes the slash literals, and
		// unfilled positions show as spaces, so an empty entry does not return "".
		return txtDataPgtoDocArrec;
	}
	
	public JLabel getLblDataDePagamento() {
		return lblDataDePagamento;
	}
	
	public JLabel getLblIdentificaoDocArrec() {
		return lblIdentificaoDocArrec;
	}
	
}
