/* Stand-in for serpro's PPGD platform (gui.xbeans.JEditMascara), outside code that no registry serves: a small working replacement written from its callers. */
package serpro.ppgd.gui.xbeans;

import javax.swing.text.AbstractDocument;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.DocumentFilter;
import javax.swing.text.JTextComponent;

import serpro.ppgd.gui.editors.PPGDFormattedTextField;
import serpro.ppgd.negocio.Alfa;
import serpro.ppgd.negocio.Informacao;
import serpro.ppgd.negocio.util.UtilitariosString;

/**
 * Editor com máscara ('#' dígito, 'A' letra ou dígito, 'U' maiúscula...; o resto é literal). A
 * Informacao guarda o conteúdo sem a máscara; o campo exibe o conteúdo mascarado enquanto se digita.
 */
public class JEditMascara extends JEditTexto {

	private static final long serialVersionUID = 1L;

	private String mascara;

	public JEditMascara() {
		this(new Alfa(), null);
	}

	public JEditMascara(Informacao informacao) {
		this(informacao, null);
	}

	public JEditMascara(Informacao informacao, String mascara) {
		super(informacao);
		setMascara(mascara);
	}

	@Override
	protected JTextComponent criarCampoTexto() {
		PPGDFormattedTextField campo = new PPGDFormattedTextField();
		((AbstractDocument) campo.getDocument()).setDocumentFilter(new FiltroPorSubstituicao() {
			@Override
			public void remove(FilterBypass fb, int offset, int tamanho) throws BadLocationException {
				replace(fb, offset, tamanho, "", null);
			}

			@Override
			public void replace(FilterBypass fb, int offset, int tamanho, String texto, AttributeSet atributos) throws BadLocationException {
				if (getMascara() == null || getMascara().isEmpty()) {
					fb.replace(offset, tamanho, texto, atributos);
					return;
				}
				String atual = fb.getDocument().getText(0, fb.getDocument().getLength());
				String novo = atual.substring(0, offset) + (texto == null ? "" : texto) + atual.substring(offset + tamanho);
				String formatado = UtilitariosString.aplicaMascara(getMascara(), UtilitariosString.retiraMascara(getMascara(), novo));
				fb.replace(0, fb.getDocument().getLength(), formatado, atributos);
			}
		});
		return campo;
	}

	public String getMascara() {
		return mascara;
	}

	/** Troca a máscara e reexibe o conteúdo com ela. */
	public void setMascara(String mascara) {
		this.mascara = mascara;
		atualizarTexto();
	}

	@Override
	protected String textoParaConteudo(String texto) {
		return UtilitariosString.retiraMascara(mascara, texto);
	}

	@Override
	protected String conteudoParaTexto(Informacao informacao) {
		return UtilitariosString.aplicaMascara(mascara, UtilitariosString.retiraMascara(mascara, informacao.asString()));
	}

	/** O texto como está exibido, com a máscara. */
	public String getConteudoComMascara() {
		return getCampoTexto().getText();
	}
}
