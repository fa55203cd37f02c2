package br.gov.tordetra.comum.swing.dialogs.selecionar.arquivo;

import java.awt.Component;
import java.util.Locale;

import javax.swing.JFileChooser;
import javax.swing.LookAndFeel;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;
import javax.swing.plaf.metal.MetalLookAndFeel;

/** Seletor de arquivos em português, com o título dado. */
public class FileChooserSelecionarArquivo extends JFileChooser {

	private static final long serialVersionUID = 1L;

	public FileChooserSelecionarArquivo(String titulo) {
		super();
		setLocale(new Locale("pt", "BR"));
		// Calling updateUI after setLocale rebuilds the chooser's texts in Portuguese.
		updateUI();
		setDialogTitle(titulo);
	}

	/**
	 * Abre o seletor; com aparenciaPadrao o seletor usa a aparência Metal do Java, caso a da
	 * aplicação falhe ao montar a janela.
	 */
	public int showOpenDialog(Component pai, boolean aparenciaPadrao) {
		if (aparenciaPadrao) {
			LookAndFeel atual = UIManager.getLookAndFeel();
			try {
				UIManager.setLookAndFeel(new MetalLookAndFeel());
				// Calling updateUI while Metal is current gives this chooser Metal. Restoring the
				// previous look and feel afterwards leaves other components as they were.
				updateUI();
			} catch (UnsupportedLookAndFeelException e) {
				// segue com a aparência atual
			} finally {
				try {
					UIManager.setLookAndFeel(atual);
				} catch (UnsupportedLookAndFeelException e) {
					// a aparência anterior já estava em uso
				}
			}
		}
		return showOpenDialog(pai);
	}
}
