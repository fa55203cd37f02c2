package br.gov.tordetra.sped.fiscalpva.fronteira.transmissao;

import javax.swing.JDialog;
import javax.swing.JFrame;

/**
 * Diálogo em que o usuário localiza um recibo de transmissão e o arquivo da escrituração, para
 * exibir o recibo.
 */
public class DialogLocalizarReciboEArquivoEscrituracao extends JDialog {

	private static final long serialVersionUID = 1L;

	public DialogLocalizarReciboEArquivoEscrituracao(JFrame janelaPai, boolean modal) {
		throw new UnsupportedOperationException("TODO");
	}
}
