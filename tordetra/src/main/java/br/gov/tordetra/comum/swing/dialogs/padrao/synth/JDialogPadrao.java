package br.gov.tordetra.comum.swing.dialogs.padrao.synth;

import java.awt.Dialog;
import java.awt.Frame;

import br.gov.tordetra.comum.swing.paineis.PainelPadrao;
import br.gov.tordetra.comum.swing.paineis.synth.PainelPadraoComCabecalho;

/**
 * Diálogo padrão da aparência synth: igual ao diálogo padrão, com um
 * {@link PainelPadraoComCabecalho} como painel de conteúdo.
 */
public class JDialogPadrao extends br.gov.tordetra.comum.swing.dialogs.padrao.JDialogPadrao {

	private static final long serialVersionUID = 1L;

	public JDialogPadrao(Frame janelaPai, boolean modal) {
		super(janelaPai, modal);
	}

	public JDialogPadrao(Dialog janelaPai, boolean modal) {
		super(janelaPai, modal);
	}

	/**
	 * Called from the superclass constructor before this class's fields exist, so it must build
	 * the panel without using them.
	 */
	@Override
	protected PainelPadrao criarPainelPadrao() {
		return new PainelPadraoComCabecalho();
	}
}
