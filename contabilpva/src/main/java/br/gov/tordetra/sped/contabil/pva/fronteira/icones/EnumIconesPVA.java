/*
 * Holds one general-purpose icon, loaded from the classpath once at enum initialization and shared
 * through getIcone.
 */
package br.gov.tordetra.sped.contabil.pva.fronteira.icones;

import javax.swing.ImageIcon;

public enum EnumIconesPVA {

	ICONE_DADOAGREGADO("/imagens/icones/geral/DA_16px.png");

	protected ImageIcon icone;

	private EnumIconesPVA(String caminhoIcone) {
		this.icone = new ImageIcon(EnumIconesPVA.class.getResource(caminhoIcone));
	}

	public ImageIcon getIcone() {
		return icone;
	}
}
