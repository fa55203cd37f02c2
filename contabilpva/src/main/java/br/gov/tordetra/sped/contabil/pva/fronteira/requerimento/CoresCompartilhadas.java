package br.gov.tordetra.sped.contabil.pva.fronteira.requerimento;

import javax.swing.ImageIcon;

/**
 * Classe implementada para compartilhar recursos (imagens) entre telas do PVA.
 * 
 * Imagens: [imagem_fundo = imagem de fundo da tela de requerimento]; [img_botao_avancar = botão/imagem para avançar].
 */

public class CoresCompartilhadas {

	/**
	 * Loaded from the classpath when the class is initialized. A missing resource makes
	 * getResource return null.
	 */
	public static ImageIcon imagem_fundo = new ImageIcon(CoresCompartilhadas.class.getResource("/imagens/passoapasso/background/bkg_tela_requerimento.png"));
	
	public static ImageIcon img_botao_avancar = new ImageIcon(CoresCompartilhadas.class.getResource("/imagens/passoapasso/botoes/btnAvancar.png"));

}
