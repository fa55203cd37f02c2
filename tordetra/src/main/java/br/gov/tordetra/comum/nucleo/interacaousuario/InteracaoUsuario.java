/*
 * Shows messages and asks questions through Swing dialogs. Warnings, errors and plain yes/no
 * confirmations go to the ExibirMensagem single instance. The confirmation with a "don't ask
 * again" checkbox builds its own option dialog instead. getSingleton lazily creates one shared
 * instance under the class lock, but the public constructor still lets callers create others.
 */
package br.gov.tordetra.comum.nucleo.interacaousuario;

import br.gov.tordetra.comum.infra.mensagem.MensagensSistema;
import br.gov.tordetra.comum.swing.exibirmensagem.ExibirMensagem;

import java.awt.BorderLayout;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

/** Interação com o usuário por caixas de diálogo Swing; base das interações específicas. */
public class InteracaoUsuario implements IInteracaoUsuario {

	private static InteracaoUsuario singleton;

	public InteracaoUsuario() {
	}

	public static synchronized InteracaoUsuario getSingleton() {
		if (singleton == null) {
			singleton = new InteracaoUsuario();
		}
		return singleton;
	}

	@Override
	public void exibirMensagemAviso(MensagensSistema mensagem) {
		ExibirMensagem.obterUnicaInstancia().exibirMensagemAviso(mensagem.getMensagem());
	}

	@Override
	public void exibirMensagemErro(MensagensSistema mensagem) {
		ExibirMensagem.obterUnicaInstancia().exibirMensagemErro(mensagem.getMensagem());
	}

	@Override
	public boolean solicitarConfirmacao(String mensagem) {
		// Only JOptionPane.YES_OPTION counts as consent; any other code the dialog returns gives
		// false.
		return ExibirMensagem.obterUnicaInstancia().solicitarConfirmacao(mensagem) == JOptionPane.YES_OPTION;
	}

	@Override
	public Object solicitarConfirmacaoComCheckBox(String mensagem, String textoCheckBox) {
		JPanel painel = new JPanel(new BorderLayout(0, 10));
		// A JLabel in HTML mode ignores "\n", so each newline becomes "<br>" to keep the line
		// breaks of the message.
		painel.add(new JLabel("<html>" + mensagem.replace("\n", "<br>") + "</html>"), BorderLayout.CENTER);
		JCheckBox marcador = new JCheckBox(textoCheckBox);
		painel.add(marcador, BorderLayout.SOUTH);
		// With null options, YES_NO_OPTION shows the standard Yes and No buttons centred on the
		// main window. Closing the window yields JOptionPane.CLOSED_OPTION, which is stored as
		// given.
		int opcao = JOptionPane.showOptionDialog(ExibirMensagem.obterUnicaInstancia().getJanelaPrincipal(), painel, "Aviso",
				JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE, null, null, null);
		RetornoSelecaoComMarcadorDeNaoPerguntarNovamente retorno = new RetornoSelecaoComMarcadorDeNaoPerguntarNovamente();
		retorno.setOpcao(opcao);
		// A ticked box means "don't ask again", so perguntarNovamente is its negation.
		retorno.setPerguntarNovamente(!marcador.isSelected());
		return retorno;
	}
}
