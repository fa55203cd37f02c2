/* Stand-in for serpro's PPGD platform (gui.xbeans.JEditInteiro), outside code that no registry serves: a small working replacement written from its callers. */
package serpro.ppgd.gui.xbeans;

import javax.swing.SwingConstants;
import javax.swing.text.AbstractDocument;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.DocumentFilter;
import javax.swing.text.JTextComponent;

import serpro.ppgd.gui.editors.PPGDTextField;
import serpro.ppgd.negocio.Informacao;
import serpro.ppgd.negocio.Inteiro;

/** Editor de número inteiro: aceita só dígitos (e o sinal, se a Inteiro aceita negativos). */
public class JEditInteiro extends JEditTexto {

	private static final long serialVersionUID = 1L;

	public JEditInteiro() {
		this(new Inteiro());
	}

	public JEditInteiro(Informacao inteiro) {
		super(inteiro);
	}

	private boolean aceitaNegativos() {
		return getInformacao() instanceof Inteiro && ((Inteiro) getInformacao()).isAceitaNegativos();
	}

	@Override
	protected JTextComponent criarCampoTexto() {
		PPGDTextField campo = new PPGDTextField();
		campo.setHorizontalAlignment(SwingConstants.RIGHT);
		((AbstractDocument) campo.getDocument()).setDocumentFilter(new FiltroPorSubstituicao() {
			@Override
			public void replace(FilterBypass fb, int offset, int tamanho, String texto, AttributeSet atributos) throws BadLocationException {
				StringBuilder aceito = new StringBuilder();
				if (texto != null) {
					for (char c : texto.toCharArray()) {
						if (Character.isDigit(c) || (c == '-' && offset == 0 && aceito.length() == 0 && aceitaNegativos())) {
							aceito.append(c);
						}
					}
				}
				fb.replace(offset, tamanho, aceito.toString(), atributos);
			}
		});
		return campo;
	}
}
