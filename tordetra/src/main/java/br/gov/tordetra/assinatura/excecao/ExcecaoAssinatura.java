package br.gov.tordetra.assinatura.excecao;

/** Falha ao ler, gravar ou validar assinaturas do arquivo. */
public class ExcecaoAssinatura extends Exception {

	/**
	 * Checked. ValidacaoArquivo.validar wraps it in ExcecaoNaoChecadaAssinatura.
	 */
	private static final long serialVersionUID = 1L;

	public ExcecaoAssinatura() {
		super();
	}

	public ExcecaoAssinatura(String mensagem) {
		super(mensagem);
	}

	public ExcecaoAssinatura(String mensagem, Throwable causa) {
		super(mensagem, causa);
	}

	public ExcecaoAssinatura(Throwable causa) {
		super(causa);
	}
}
