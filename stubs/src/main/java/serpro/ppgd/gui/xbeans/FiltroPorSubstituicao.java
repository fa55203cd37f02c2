/* Stand-in for serpro's PPGD platform: a helper of the stand-in editors, not part of the platform's API. */
package serpro.ppgd.gui.xbeans;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.DocumentFilter;

/** Filtro de documento dos editores: a inserção é uma substituição de tamanho 0, que a subclasse filtra em replace. */
abstract class FiltroPorSubstituicao extends DocumentFilter {

	@Override
	public void insertString(FilterBypass fb, int offset, String texto, AttributeSet atributos) throws BadLocationException {
		replace(fb, offset, 0, texto, atributos);
	}

	@Override
	public abstract void replace(FilterBypass fb, int offset, int tamanho, String texto, AttributeSet atributos) throws BadLocationException;
}
