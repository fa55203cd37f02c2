/*
 * An editable combo that narrows its list on each key release to options starting with the typed
 * text, ignoring case. Filtering replaces the model with a new one built from the original array,
 * and the popup is reopened while the combo is on screen.
 */
package br.gov.tordetra.irpjpva.edicao.view.tabela.renderizador;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JTextField;

/**
 * Combo editável cuja lista mostra só as opções que começam pelo texto digitado (sem distinção de
 * caixa); com o texto vazio mostra todas.
 */
public class FiltroComboBox extends JComboBox<String> {

	private static final long serialVersionUID = 1L;

	private final String[] opcoes;

	public FiltroComboBox(String[] opcoes) {
		super(opcoes);
		this.opcoes = opcoes;
		setEditable(true);
		final JTextField texto = (JTextField) getEditor().getEditorComponent();
		texto.addKeyListener(new KeyAdapter() {
			@Override
			public void keyReleased(KeyEvent e) {
				int codigo = e.getKeyCode();
				// Enter, arrows and Escape are left to the combo so they move through or close the
				// list without refiltering.
				if (codigo == KeyEvent.VK_ENTER || codigo == KeyEvent.VK_UP || codigo == KeyEvent.VK_DOWN || codigo == KeyEvent.VK_ESCAPE) {
					return;
				}
				filtrar(texto.getText());
				texto.setText(texto.getText());
				if (isShowing()) {
					showPopup();
				}
			}
		});
	}

	private void filtrar(String prefixo) {
		DefaultComboBoxModel<String> modelo = new DefaultComboBoxModel<String>();
		// A null prefix counts as empty and keeps every option; null options are skipped. Typing
		// "ab" keeps "ABC" and "abd" but not "xab".
		String p = prefixo == null ? "" : prefixo.toUpperCase();
		for (String opcao : opcoes) {
			if (opcao != null && opcao.toUpperCase().startsWith(p)) {
				modelo.addElement(opcao);
			}
		}
		setModel(modelo);
		// Selecting the typed text keeps it in the editor instead of the first option of the new
		// model.
		setSelectedItem(prefixo);
	}
}
