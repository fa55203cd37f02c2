package br.gov.tordetra.sped.contabil.pva.fronteira.interacaousuario;

import br.gov.tordetra.comum.swing.exibirmensagem.ExibirMensagem;
import br.gov.tordetra.sped.contabilpva.infra.mensagem.MensagensSistema;
import br.gov.tordetra.sped.contabilpva.nucleo.interacaousuario.IInteracaoUsuario;
import br.gov.tordetra.sped.contabilpva.nucleo.interacaousuario.RetornoSelecaoComMarcadorDeNaoPerguntarNovamente;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

/**
 * Implementação de {@link IInteracaoUsuario}, localizada na camada de fronteiras, que trata
 * as regras e requisitos que remetem diretamente à interação direta com o usuário.
 *  
 */
public class InteracaoUsuario implements IInteracaoUsuario {

	private static IInteracaoUsuario singleton;

	public static synchronized IInteracaoUsuario getSingleton(){
		if (singleton == null){
			singleton = new InteracaoUsuario();
		}
		
		return singleton;		
	}
	
	/**
	 * Mostra uma janela de AVISO com o texto contido na mensagem
	 * @param mensagem 
	 */
	public void exibirMensagemAviso(MensagensSistema mensagem) {
		ExibirMensagem.obterUnicaInstancia().exibirMensagemAviso(mensagem.getMensagem());
	}
	
	/**
	 * Mostra uma janela de AVISO com o texto contido na mensagem
	 * @param mensagem 
	 */
	public void exibirMensagemAviso(MensagensSistema mensagem, Object ... listaParam) {
		// The message text is a format string; listaParam must match its placeholders in number
		// and type, or String.format throws.
		String msg = String.format(mensagem.getMensagem(), listaParam);
		ExibirMensagem.obterUnicaInstancia().exibirMensagemAviso(msg);
	}	
	
	
	/**
	 * Mostra uma janela de ERRO com o texto contido na mensagem
	 * @param mensagem 
	 */
	public void exibirMensagemErro(MensagensSistema mensagem) {
		ExibirMensagem.obterUnicaInstancia().exibirMensagemErro(mensagem.getMensagem());
	}

	/**
	 * Mostra uma janela de confirmação com os botões Sim e Não
	 * @param mensagem 
	 * @return [<code>true</code> se o usuário escolhe Sim] ou [<code>false</code> se o usuário escolhe Não]
	 */	
	public boolean solicitarConfirmacao(String mensagem) {
		// The result is true only for OK_OPTION, which has the same value as YES_OPTION; any other
		// return, such as closing the window, is false.
		return ExibirMensagem.obterUnicaInstancia().solicitarConfirmacao(mensagem) == JOptionPane.OK_OPTION;
	}
	
	/**
	 * Returns a RetornoSelecaoComMarcadorDeNaoPerguntarNovamente whose option is the JOptionPane
	 * value, CLOSED_OPTION (-1) when the window is closed. The checkbox is read after the modal
	 * dialog closes, and a ticked box means "do not ask again", so perguntarNovamente is false.
	 */
	public Object solicitarConfirmacaoComCheckBox(String mensagem, String mensagemCheckBox) {
		JPanel pnl = criarPainelComCheckBox(mensagem, mensagemCheckBox);
		boolean checkBoxSelecionado = false;
		// No parent is given, so the dialog is not tied to the main window. The -1 message type
		// shows no icon.
		int opcao = JOptionPane.showOptionDialog(null, pnl, "Aviso", JOptionPane.YES_NO_OPTION, -1, null, null, 0);
		
		Component[] components = pnl.getComponents();
		// The first checkbox found is taken; the panel built below holds exactly one.
		for (Component c : components) {
			if (c instanceof JCheckBox) {
				checkBoxSelecionado = ((JCheckBox) c).isSelected();
				break;
			}
		}
	
		RetornoSelecaoComMarcadorDeNaoPerguntarNovamente selecaoUsuario = new RetornoSelecaoComMarcadorDeNaoPerguntarNovamente();
		selecaoUsuario.setOpcao(opcao);
		selecaoUsuario.setPerguntarNovamente(!checkBoxSelecionado);	
		return selecaoUsuario;
	}
	
	public boolean usuarioDesejaProsseguirComDescritorInativo() {
		return solicitarConfirmacao(MensagensSistema.MSG_CONFIRMAR_VALIDAR_COM_DESCRITOR_NAO_ATIVO.getMensagem());
	}

	
	/**
	 * Método responsável por montar o painel que será utilizado no Dialog.
	 * Este painel contem uma Label com a mensagem e um checkbox com um texto.
	 * 
	 * @param mensagem
	 * @param mensagemCheckBox
	 * @return o painel montado
	 */
	private JPanel criarPainelComCheckBox(String mensagem, String mensagemCheckBox) {
		
		JPanel pnl = new JPanel();
		pnl.setLayout(new GridBagLayout());

		GridBagConstraints constraintLbl = new GridBagConstraints();
		constraintLbl.gridx = 0;
		constraintLbl.gridy = 0;
		constraintLbl.weightx = 1.0;
		constraintLbl.fill = GridBagConstraints.HORIZONTAL;
		constraintLbl.insets = new Insets(5, 5, 5, 5);
		
		GridBagConstraints constraintChkBox = new GridBagConstraints();
		constraintChkBox.gridx = 0;
		constraintChkBox.gridy = 1;
		constraintChkBox.weightx = 1.0;
		constraintChkBox.fill = GridBagConstraints.HORIZONTAL;
		constraintChkBox.insets = new Insets(10, 5, 0, 5);
		
		JLabel lbl = new JLabel(mensagem);
		JCheckBox chk = new JCheckBox(mensagemCheckBox);
		
		pnl.add(lbl, constraintLbl);
		pnl.add(chk, constraintChkBox);
		
		return pnl;
	}
	
	/**
	 * Empty by default; subclasses that react to events override it.
	 */
	public void ocorreuUmEvento(Enum codigoEvento, Object... parametros) {
	}

}
