package br.gov.tordetra.comum.swing.dialogs.tabela.synth;

import java.awt.Dialog;
import java.awt.Frame;

import br.gov.tordetra.comum.swing.paineis.PainelPadrao;
import br.gov.tordetra.comum.swing.paineis.synth.PainelPadraoComCabecalho;

/**
 * Diálogo padrão (synth) com uma tabela (numa área rolável) no painel central: igual ao diálogo
 * com tabela padrão, com um {@link PainelPadraoComCabecalho} como painel de conteúdo.
 */
public class DialogTabela extends br.gov.tordetra.comum.swing.dialogs.tabela.DialogTabela {

	private static final long serialVersionUID = 1L;

	public DialogTabela(Frame janelaPai, boolean modal, String titulo, String textoAjuda) {
		super(janelaPai, modal, titulo, textoAjuda);
	}

	public DialogTabela(Dialog janelaPai, boolean modal, String titulo, String textoAjuda) {
		super(janelaPai, modal, titulo, textoAjuda);
	}

	/**
	 * Swaps in a PainelPadraoComCabecalho as the content panel; apart from that, the dialog
	 * behaves exactly like the base table dialog.
	 */
	@Override
	protected PainelPadrao criarPainelPadrao() {
		return new PainelPadraoComCabecalho();
	}
}
