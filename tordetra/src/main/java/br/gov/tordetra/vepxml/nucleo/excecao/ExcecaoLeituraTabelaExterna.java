/*
 * Checked exception for external table read failures; besides the usual constructors, one builds
 * its text from a message catalogue entry filled with parameters.
 */
package br.gov.tordetra.vepxml.nucleo.excecao;

import java.util.IllegalFormatException;

import br.gov.tordetra.comum.mensagem.IProvedorMensagem;

/** Falha ao ler uma tabela externa (arquivo ou banco). */
public class ExcecaoLeituraTabelaExterna extends Exception {

	private static final long serialVersionUID = 1L;

	public ExcecaoLeituraTabelaExterna() {
		super();
	}

	public ExcecaoLeituraTabelaExterna(String mensagem) {
		super(mensagem);
	}

	public ExcecaoLeituraTabelaExterna(String mensagem, Throwable causa) {
		super(mensagem, causa);
	}

	public ExcecaoLeituraTabelaExterna(Throwable causa) {
		super(causa == null ? null : causa.getMessage(), causa);
	}

	/** Mensagem do catálogo, com os %s preenchidos pelos parâmetros. */
	public ExcecaoLeituraTabelaExterna(IProvedorMensagem mensagem, String... parametros) {
		// A null provider yields a null message.
		super(formatar(mensagem == null ? null : mensagem.getMensagem(), parametros));
	}

	private static String formatar(String texto, String[] parametros) {
		// Without parameters the text is returned as is, so a literal %s stays in the message.
		if (texto == null || parametros == null || parametros.length == 0) {
			return texto;
		}
		try {
			return String.format(texto, (Object[]) parametros);
		} catch (IllegalFormatException e) {
			// A format that does not fit falls back to the raw text plus the parameters: "%d" with
			// "abc" gives "%d abc".
			return texto + " " + String.join(", ", parametros);
		}
	}
}
