package br.gov.tordetra.assinatura.entidade;

/** A validação de uma assinatura de arquivo LRTT/OIE: válida ou não, o erro e o dado original. */
public class ValidacaoAssinatura {

	/**
	 * Immutable copy of a ResultadoValidacaoAssinatura, returned by ValidacaoArquivo.validar.
	 */
	private final Assinatura assinatura;
	private final boolean assinaturaValida;
	/**
	 * Null when the signature is valid.
	 */
	private final String descricaoErro;
	private final byte[] mensagemOriginal;

	public ValidacaoAssinatura(Assinatura assinatura, boolean assinaturaValida, String descricaoErro, byte[] mensagemOriginal) {
		this.assinatura = assinatura;
		this.assinaturaValida = assinaturaValida;
		this.descricaoErro = descricaoErro;
		this.mensagemOriginal = mensagemOriginal;
	}

	public Assinatura getAssinatura() { return assinatura; }
	public boolean isAssinaturaValida() { return assinaturaValida; }
	public String getDescricaoErro() { return descricaoErro; }
	public byte[] getMensagemOriginal() { return mensagemOriginal; }
}
