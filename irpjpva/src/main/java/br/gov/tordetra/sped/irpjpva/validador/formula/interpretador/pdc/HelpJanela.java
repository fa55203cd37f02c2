/*
 * Dialog that shows the formula editor's help as HTML loaded from a classpath resource. Both
 * constructors pass the owner to JDialog and build the content through exibir, so the text is
 * loaded before the dialog is shown. The editor reads helpEP back to scroll it to the top.
 */
package br.gov.tordetra.sped.irpjpva.validador.formula.interpretador.pdc;

import java.awt.Color;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Window;
import java.io.IOException;
import java.io.InputStream;

import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JScrollPane;
import javax.swing.ScrollPaneConstants;
import javax.swing.border.EtchedBorder;

import org.apache.commons.io.IOUtils;

public class HelpJanela extends JDialog {
	
	private static final long serialVersionUID = 1L;
	
	private JEditorPane helpEP;

	public JEditorPane getHelpEP() {
		return helpEP;
	}

	public void setHelpEP(JEditorPane helpEP) {
		this.helpEP = helpEP;
	}

	public HelpJanela (Dialog owner) {
		super(owner);
		exibir();
	}
	
	public HelpJanela(Window owner) {
		super(owner);
		exibir();
	}

	private void exibir() {

		// Closing releases the dialog, and the editor builds a new one on the next click.
		this.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		this.setResizable(false);
		Container content = this.getContentPane();
		content.setBackground(Color.LIGHT_GRAY);

		helpEP = new JEditorPane();
		// HTML content type makes setText render the resource's markup.
		helpEP.setContentType("text/html; charset=UTF-8");
		helpEP.setBackground(Color.LIGHT_GRAY);
		// Desabilita o campo porque ninguem vai editar a ajuda
		helpEP.setEditable(false);
		
		// adiciona o campo editor na janela usando uma barra de rolagem
		JScrollPane scrollPane = new JScrollPane(helpEP);
		scrollPane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
		scrollPane.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.RAISED));
		content.add(scrollPane);

		try {

			// The leading slash resolves the path from the classpath root, not from this class's
			// package.
			InputStream input = HelpJanela.class.getResourceAsStream("/help/help_editor_formulas.html");
			// Reads the whole resource as UTF-8 text.
			String textoHelp = IOUtils.toString(input, "UTF-8");
			helpEP.setText(textoHelp);

		} catch (IOException e) {
			// A read failure is rethrown unchecked, so the constructors declare no checked
			// exception.
			throw new IllegalStateException("");
		}

		this.pack();
	}
}
