/* Stand-in for serpro's PPGD platform (gui.xbeans.JButtonMensagem), outside code that no registry serves: a small working replacement written from its callers. */
package serpro.ppgd.gui.xbeans;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Insets;

import javax.swing.JButton;

import serpro.ppgd.negocio.RetornoValidacao;

/** Botão pequeno ao lado do campo, que mostra a mensagem da validação como dica. */
public class JButtonMensagem extends JButton {

	private static final long serialVersionUID = 1L;

	private RetornoValidacao retornoValidacao;

	public JButtonMensagem() {
		super("!");
		setMargin(new Insets(0, 2, 0, 2));
		setFocusable(false);
		setPreferredSize(new Dimension(20, 19));
		getAccessibleContext().setAccessibleName("Mensagem de validação");
	}

	public RetornoValidacao getRetornoValidacao() {
		return retornoValidacao;
	}

	/** Guarda o retorno e mostra sua mensagem como dica; a cor indica aviso ou erro. */
	public void setRetornoValidacao(RetornoValidacao retornoValidacao) {
		this.retornoValidacao = retornoValidacao;
		if (retornoValidacao == null) {
			setToolTipText(null);
			return;
		}
		setToolTipText(retornoValidacao.getMensagemValidacao());
		setForeground(retornoValidacao.getSeveridade() >= RetornoValidacao.ERRO ? Color.RED : new Color(0xB0, 0x80, 0x00));
	}

	public String getMensagem() {
		return retornoValidacao == null ? null : retornoValidacao.getMensagemValidacao();
	}
}
