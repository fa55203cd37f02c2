/*
 * Builds a panel with a single tab, titled as required fields, holding a free-text place field and
 * a masked date field whose text starts as the date the panel was created. All widgets are built
 * in the constructor, so the getters return ready components. Callers read the entered values or
 * change the labels through those getters; the panel keeps no other state.
 */
package br.gov.tordetra.sped.contabil.pva.fronteira.requerimento;

import br.gov.tordetra.sped.contabil.pva.fronteira.util.UtilLayout;
import br.gov.tordetra.sped.contabilpva.infra.log.LoggerSistema;

import java.text.DateFormat;
import java.text.ParseException;
import java.util.Date;
import java.util.Locale;
import java.util.logging.Level;

import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.text.MaskFormatter;

import net.miginfocom.swing.MigLayout;

public class SecaoLocalData extends JPanel {

	private static final long serialVersionUID = 1L;
	private JTextField txtLocal;
	private JFormattedTextField txtData;
	/**
	 * Captured when the instance is created, so the date field starts with the construction date,
	 * not the date the panel is first shown.
	 */
	private Date dataAtual = new Date();
	private Locale brasil = new Locale("pt", "BR");
	/**
	 * Medium-length Brazilian Portuguese date style, used only to produce the field's starting
	 * text.
	 */
	private DateFormat dateFormat = DateFormat.getDateInstance(DateFormat.MEDIUM, brasil);
    private JLabel lblLocal;
    private JLabel lblData;
    
	public SecaoLocalData() {		
		criarTabedFolderLocaleData();
	}
	
    private void criarTabedFolderLocaleData() {
    	setLayout(new MigLayout("fillx"));
		JPanel tbtmIdentificaoDoDocumento = UtilLayout.createJPanel();
		tbtmIdentificaoDoDocumento.setLayout(new MigLayout("fillx","[] [grow]"));
		lblLocal = new JLabel("Local:");
		tbtmIdentificaoDoDocumento.add(lblLocal,"shrink");
		txtLocal = new JTextField();
		tbtmIdentificaoDoDocumento.add(txtLocal, "growx, span");
		lblData = new JLabel("Data:");
		tbtmIdentificaoDoDocumento.add(lblData);
		// The MaskFormatter constructor declares ParseException for a bad mask; the fallback keeps
		// txtData non-null, so the lines below and getTxtData still work, just without the mask.
		try {
			txtData = new JFormattedTextField(new MaskFormatter("##/##/####"));
		} catch (ParseException e) {
			LoggerSistema.getLogger().log(Level.SEVERE,e.getMessage(),e);
			txtData = new JFormattedTextField();
		}
		txtData.setText(dateFormat.format(dataAtual));
		txtData.setColumns(6);
		tbtmIdentificaoDoDocumento.add(txtData, "width 90");
		JTabbedPane tbfLocalData = new JTabbedPane();
		// JTabbedPane uses a String passed here as the tab title, so setTitleAt on the next line
		// replaces it with the real title.
		tbfLocalData.add(tbtmIdentificaoDoDocumento, "growx");
		tbfLocalData.setTitleAt(0, "Local e Data (Campos Obrigatórios)");
		add(tbfLocalData, "growx");
	}
	
	/**
	 * Returned as a plain JTextField, so callers get the field's text and must parse the date
	 * themselves.
	 */
	public JTextField getTxtData() {
		return txtData;
	}
	
	public JTextField getTxtLocal() {
		return txtLocal;
	}
	
	public JLabel getLblLocal() {
		return lblLocal;
	}
	
	public JLabel getLblData() {
		return lblData;
	}
}
