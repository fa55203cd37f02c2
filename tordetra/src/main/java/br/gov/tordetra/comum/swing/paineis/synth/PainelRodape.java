package br.gov.tordetra.comum.swing.paineis.synth;

import java.awt.FlowLayout;

import javax.swing.JPanel;

/**
 * Rodapé (aparência synth) das telas de edição de registro: os botões, criados pelo editor a partir
 * do descritor, são acrescentados na ordem e alinhados à direita.
 */
public class PainelRodape extends JPanel {

	private static final long serialVersionUID = 1L;

	public PainelRodape() {
		// Right-aligned with 5-pixel gaps. The buttons appear left to right in the order they are
		// added.
		super(new FlowLayout(FlowLayout.RIGHT, 5, 5));
	}
}
