package br.gov.tordetra.comum.swing.paineis.synth;

import br.gov.tordetra.comum.swing.paineis.PainelPadrao;

/**
 * Painel padrão (aparência synth) com cabeçalho de ajuda, painel central e rodapé; é o painel de
 * conteúdo do JDialogPadrao synth.
 */
public class PainelPadraoComCabecalho extends PainelPadrao {

	private static final long serialVersionUID = 1L;

	/**
	 * Adds nothing to PainelPadrao. The separate type is what the synth dialogs create.
	 */
	public PainelPadraoComCabecalho() {
		super();
	}
}
