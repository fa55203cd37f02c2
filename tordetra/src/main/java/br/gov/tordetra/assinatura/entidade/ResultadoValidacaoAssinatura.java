package br.gov.tordetra.assinatura.entidade;

/** O resultado da validação de uma assinatura: válida ou não, o erro e o dado original verificado. */
public class ResultadoValidacaoAssinatura {

	private final Assinatura assinatura;
	/**
	 * Mutable so that validarAssinaturasDoArquivo can turn a result invalid and attach the reason.
	 */
	private boolean assinaturaValida;
	/**
	 * Null while the signature is valid.
	 */
	private String descricaoErro;
	/**
	 * Null until set; validarAssinaturasDoArquivo always sets it to getDadoAssinado().
	 */
	private byte[] mensagemOriginal;

	public ResultadoValidacaoAssinatura(Assinatura assinatura, boolean assinaturaValida) {
		this.assinatura = assinatura;
		this.assinaturaValida = assinaturaValida;
	}

	public Assinatura getAssinatura() { return assinatura; }
	public boolean isAssinaturaValida() { return assinaturaValida; }
	public void setAssinaturaValida(boolean assinaturaValida) { this.assinaturaValida = assinaturaValida; }
	public String getDescricaoErro() { return descricaoErro; }
	public void setDescricaoErro(String descricaoErro) { this.descricaoErro = descricaoErro; }
	/** O dado que a assinatura cobre (o hash do arquivo), como extraído dela. */
	public byte[] getMensagemOriginal() { return mensagemOriginal; }
	public void setMensagemOriginal(byte[] mensagemOriginal) { this.mensagemOriginal = mensagemOriginal; }
}
