/*
 * Builds the panel where the user enters a complementary payment guide's identification and
 * payment date, inside one titled tab. Unlike the other sections, the constructor adds the panel
 * to the parent it receives before building its contents. The getters expose both fields and their
 * labels to the caller, and the date field falls back to an unmasked field if the mask cannot be
 * built.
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
public class SecaoGuiaRecolhimento extends JPanel{

	private static final long serialVersionUID = 1L;
	public static boolean guiaRecolhimento = false;

	private JTextField txtIdGuiaRecolhimento;
	private JFormattedTextField txtDataPgtoGuiaRecolhimento;
	private JLabel lblIdentificaoDaGuia;
	private JLabel lblDataDePagamento;
	private JPanel panel;

	/**
	 * @param parentPanel painel ao qual esta seção é adicionada
	 * 
	 */
	public SecaoGuiaRecolhimento( final JPanel parentPanel ) {
		setLayout(new MigLayout("fillx"));
		// The section adds itself to the parent, so a caller only needs to construct it; adding it
		// to another container would move it out of parentPanel.
		parentPanel.add(this, "span");
		// This must run before criarTabedFolderDocumentoArrecadacao, which adds every component to
		// panel.
		panel = UtilLayout.createJPanel();
		criarTabedFolderDocumentoArrecadacao();
	}

	/**
	 * Método responsável por criar o folder da Guia de Recolhimento
	 * 
	 */
	private void criarTabedFolderDocumentoArrecadacao() {		
		final JTabbedPane tbtmIdentificaoDoDocumento  = new JTabbedPane();
		// The tab pane is attached first and gets its content at the end of the method.
		add(tbtmIdentificaoDoDocumento);
		lblIdentificaoDaGuia = new JLabel("Identificação da Guia:");
		panel.add(lblIdentificaoDaGuia);
		txtIdGuiaRecolhimento = new JTextField();
		// "span, growx" ends the row and stretches the identification field.
		panel.add(txtIdGuiaRecolhimento,"span, growx");

		lblDataDePagamento = new JLabel("Data do pagamento:");
		panel.add(lblDataDePagamento);
		try {
			// The mask allows only digits in ten positions, with fixed slashes; if the mask is
			// rejected, the error is logged and a plain field is used.
			txtDataPgtoGuiaRecolhimento = new JFormattedTextField(new MaskFormatter("##/##/####"));
		} catch (final ParseException e) {
			LoggerSistema.getLogger().log(Level.SEVERE, e.getMessage(), e);
			txtDataPgtoGuiaRecolhimento = new JFormattedTextField();
		}
		txtDataPgtoGuiaRecolhimento.setColumns(6);
		// "span" keeps the date field alone on its row, and its width is fixed at 90.
		panel.add(txtDataPgtoGuiaRecolhimento, "span, width 90");
		final JLabel lblNewLabel = new JLabel("Para obter as regras de preencimento deste campo entre em contato com a Junta Comercial de sua jurisdição.");
		UtilLayout.makeBold(lblNewLabel);
		panel.add(lblNewLabel,"span");
		tbtmIdentificaoDoDocumento.add(panel);
		// Index 0 is the inner panel added just before, the only tab.
		tbtmIdentificaoDoDocumento.setTitleAt(0,"Identificação de Guia de Recolhimento Complementar e Data de Pagamento");
	}
	/**
	 * @return the txtIdGuiaRecolhimento
	 */
	public JTextField getTxtIdGuiaRecolhimento() {
		return txtIdGuiaRecolhimento;
	}

	/**
	 * @return the txtDataPgtoGuiaRecolhimento
	 */
	public JTextField getTxtDataPgtoGuiaRecolhimento() {
		// For the masked field, getText includes the slashes and spaces for unfilled positions, so
		// empty input is not "".
		return txtDataPgtoGuiaRecolhimento;
	}

	public JLabel getLblIdentificaoDaGuia() {
		return lblIdentificaoDaGuia;
	}

	public JLabel getLblDataDePagamento() {
		return lblDataDePagamento;
	}

	
}
