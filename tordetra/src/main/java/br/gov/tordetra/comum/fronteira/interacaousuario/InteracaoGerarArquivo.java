package br.gov.tordetra.comum.fronteira.interacaousuario;

import javax.swing.JOptionPane;

import br.gov.tordetra.comum.swing.exibirmensagem.ExibirMensagem;

/** Perguntas feitas ao usuário durante a geração ou exportação do arquivo da escrituração. */
public class InteracaoGerarArquivo {

	static final String MSG_DESCRITOR_INATIVO = "A versão do leiaute desta escrituração não está mais ativa. "
			+ "O arquivo gerado poderá não ser aceito na transmissão. Deseja prosseguir?";

	private static InteracaoGerarArquivo singleton;

	protected InteracaoGerarArquivo() {
	}

	/**
	 * Synchronized so that concurrent first calls still create a single instance.
	 */
	public static synchronized InteracaoGerarArquivo getSingleton() {
		if (singleton == null) {
			singleton = new InteracaoGerarArquivo();
		}
		return singleton;
	}

	/** Pergunta se o usuário quer prosseguir com um leiaute (descritor) inativo. */
	public boolean usuarioDesejaProsseguirComDescritorInativo() {
		// Any answer other than Yes, including closing the dialog, counts as not proceeding.
		return ExibirMensagem.obterUnicaInstancia().solicitarConfirmacao(MSG_DESCRITOR_INATIVO) == JOptionPane.YES_OPTION;
	}
}
