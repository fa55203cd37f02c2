/* Stand-in for serpro's PPGD platform (gui.xbeans.PainelBotao), outside code that no registry serves: a small working replacement written from its callers. */
package serpro.ppgd.gui.xbeans;

import java.awt.BorderLayout;

import javax.swing.JPanel;

/** Painel que reserva o lugar do botão de mensagem, para o layout não mudar quando ele aparece. */
public class PainelBotao extends JPanel {

	private static final long serialVersionUID = 1L;

	private final JButtonMensagem botao;

	public PainelBotao(JButtonMensagem botao) {
		super(new BorderLayout());
		setOpaque(false);
		this.botao = botao;
		if (botao != null) {
			add(botao, BorderLayout.CENTER);
			setPreferredSize(botao.getPreferredSize());
			setMinimumSize(botao.getPreferredSize());
		}
	}

	public JButtonMensagem getBotao() {
		return botao;
	}
}
