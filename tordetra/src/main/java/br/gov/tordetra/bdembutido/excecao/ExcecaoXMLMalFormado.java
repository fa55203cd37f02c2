package br.gov.tordetra.bdembutido.excecao;

/** XML (de consultas ou de dados) fora do formato esperado. Não verificada. */
public class ExcecaoXMLMalFormado extends RuntimeException {

	private static final long serialVersionUID = 1L;

	public ExcecaoXMLMalFormado(String mensagem) {
		super(mensagem);
	}

	public ExcecaoXMLMalFormado(String mensagem, Throwable causa) {
		super(mensagem, causa);
	}

	public ExcecaoXMLMalFormado(Throwable causa) {
		// Takes only the cause's message, not its toString(); a null cause gives a null message.
		super(causa == null ? null : causa.getMessage(), causa);
	}
}
