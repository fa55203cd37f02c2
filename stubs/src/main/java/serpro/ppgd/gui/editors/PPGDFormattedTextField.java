/* Stand-in for serpro's PPGD platform (gui.editors.PPGDFormattedTextField), outside code that no registry serves: a small working replacement written from its callers. */
package serpro.ppgd.gui.editors;

import javax.swing.JFormattedTextField;

/** Campo formatado (máscara, data) dos editores PPGD; ao perder o foco mantém o texto digitado. */
public class PPGDFormattedTextField extends JFormattedTextField {

	private static final long serialVersionUID = 1L;

	public PPGDFormattedTextField() {
		setFocusLostBehavior(JFormattedTextField.PERSIST);
	}
}
