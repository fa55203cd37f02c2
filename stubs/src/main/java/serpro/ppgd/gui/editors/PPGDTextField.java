/* Stand-in for serpro's PPGD platform (gui.editors.PPGDTextField), outside code that no registry serves: a small working replacement written from its callers. */
package serpro.ppgd.gui.editors;

import javax.swing.JTextField;

/** Campo de texto dos editores PPGD. */
public class PPGDTextField extends JTextField {

	private static final long serialVersionUID = 1L;

	public PPGDTextField() {
	}

	public PPGDTextField(int colunas) {
		super(colunas);
	}

	public PPGDTextField(String texto) {
		super(texto);
	}
}
