/* Stand-in for serpro's PPGD platform (gui.xbeans.JEditAlfa), outside code that no registry serves: a small working replacement written from its callers. */
package serpro.ppgd.gui.xbeans;

import javax.swing.text.AbstractDocument;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.DocumentFilter;
import javax.swing.text.JTextComponent;

import serpro.ppgd.gui.editors.PPGDTextField;
import serpro.ppgd.negocio.Alfa;
import serpro.ppgd.negocio.Informacao;

/** Editor de texto livre (PPGDTextField), com limite de caracteres opcional (0 = sem limite). */
public class JEditAlfa extends JEditTexto {

	private static final long serialVersionUID = 1L;

	private int maxChars;

	public JEditAlfa() {
		this(new Alfa(), 0);
	}

	public JEditAlfa(Informacao informacao) {
		this(informacao, 0);
	}

	public JEditAlfa(Informacao informacao, int maxChars) {
		super(informacao);
		setMaxChars(maxChars);
	}

	@Override
	protected JTextComponent criarCampoTexto() {
		PPGDTextField campo = new PPGDTextField();
		((AbstractDocument) campo.getDocument()).setDocumentFilter(new FiltroPorSubstituicao() {
			@Override
			public void replace(FilterBypass fb, int offset, int tamanho, String texto, AttributeSet atributos) throws BadLocationException {
				String inserir = texto == null ? "" : texto;
				if (maxChars > 0) {
					int cabe = maxChars - (fb.getDocument().getLength() - tamanho);
					if (cabe < inserir.length()) {
						inserir = inserir.substring(0, Math.max(0, cabe));
					}
				}
				fb.replace(offset, tamanho, inserir, atributos);
			}
		});
		return campo;
	}

	public int getMaxChars() {
		return maxChars;
	}

	/** Limita o texto digitado (e o tamanho da Alfa ligada) a maxChars caracteres. */
	public void setMaxChars(int maxChars) {
		this.maxChars = maxChars;
		if (maxChars > 0 && getInformacao() instanceof Alfa) {
			((Alfa) getInformacao()).setMaximoCaracteres(maxChars);
		}
	}
}
