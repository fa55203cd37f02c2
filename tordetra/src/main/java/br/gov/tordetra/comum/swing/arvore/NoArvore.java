package br.gov.tordetra.comum.swing.arvore;

import java.awt.event.ActionEvent;

import javax.swing.Action;
import javax.swing.JComponent;

/**
 * Nó da {@link Arvore}, a tag "no" do swixml: o texto mostrado, o comando e a ação (o
 * {@code initclass} do elemento) que o clique no nó dispara; os nós filhos são os seus elementos
 * filhos. Não é mostrado como componente: a árvore o guarda como objeto do seu nó.
 */
public class NoArvore extends JComponent {

	private static final long serialVersionUID = 1L;

	private final Action acao;

	private String text;

	private String actionCommand;

	public NoArvore() {
		this(null);
	}

	public NoArvore(Action acao) {
		this.acao = acao;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public String getActionCommand() {
		return actionCommand;
	}

	public void setActionCommand(String actionCommand) {
		this.actionCommand = actionCommand;
	}

	/** Um nó sem ação ou sem comando (um grupo) não faz nada. */
	public void executar(Object origem) {
		if (acao != null && actionCommand != null) {
			// The event source is origem and the command is actionCommand, so one action can serve
			// many nodes by command.
			acao.actionPerformed(new ActionEvent(origem, ActionEvent.ACTION_PERFORMED, actionCommand));
		}
	}

	@Override
	public String toString() {
		// JTree shows this text as the node label, taken from the user object of its
		// DefaultMutableTreeNode.
		return text;
	}
}
