/*
 * Holds what is known about one signature found in an escrituração file: where its block sits in
 * the file, whether the signature and the hash checks passed, the original file size and hash, the
 * signature bytes, and the signer's certificate and qualification data. Every field is set one by
 * one through its setter, with no check or conversion, so the object holds whatever the caller
 * wrote. The only derived answers are isContador, which compares the stored qualification code
 * with QUALIFICACAO_CONTADOR, and toString, which shows the signer id, that code and the two check
 * flags.
 */
package br.gov.tordetra.comum.dominio.entidade.assinatura;

/** Dados de uma assinatura encontrada no arquivo da escrituração e o resultado da sua verificação. */
public class DadosAssinatura {

	/** Código de qualificação do contador. */
	public static final String QUALIFICACAO_CONTADOR = "900";

	/**
	 * Starts at 0 until set, so 0 cannot be told apart from a block that really begins at the
	 * first byte.
	 */
	private long inicioNoArquivo;
	private long fimNoArquivo;
	/**
	 * The signature check and the hash check are two separate flags; both start false and neither
	 * is derived from the other.
	 */
	private boolean assinaturaOK;
	private boolean assinaturaHashOK;
	private long tamanhoArquivoOriginal;
	private String hashArquivo;
	private String tipoCertificado;
	/**
	 * Only a reference to the array is kept, and the getter hands back that same array, so changes
	 * made through either side are shared.
	 */
	private byte[] bytesAssinatura;
	private DadosDaEscrituracaoNaAssinatura dadosDaEscrituracaoNaAssinatura;
	/**
	 * Stays null when no error was recorded.
	 */
	private String descricaoErro;
	private String ni;
	private String numeroSerieCertificado;
	private String nomeSignatarioCertificado;
	private String autoridadeCertificadoEmissora;
	/**
	 * Validity and birth date are kept as plain text, with no date format enforced here.
	 */
	private String validade;
	/**
	 * The only field that isContador looks at; the descriptive qualificacao text below plays no
	 * part in it.
	 */
	private String codQualificacao;
	private String qualificacao;
	private String dataNascimento;
	private String cpfResponsavel;

	/**
	 * All fields start at the Java defaults: 0 for positions and size, false for both checks, null
	 * for the rest.
	 */
	public DadosAssinatura() {
	}

	/** Posição do início da assinatura no arquivo. */
	public long getInicioNoArquivo() {
		return inicioNoArquivo;
	}

	public void setInicioNoArquivo(long inicioNoArquivo) {
		this.inicioNoArquivo = inicioNoArquivo;
	}

	/** Posição do fim da assinatura no arquivo. */
	public long getFimNoArquivo() {
		return fimNoArquivo;
	}

	public void setFimNoArquivo(long fimNoArquivo) {
		this.fimNoArquivo = fimNoArquivo;
	}

	public boolean isAssinaturaOK() {
		return assinaturaOK;
	}

	public void setAssinaturaOK(boolean assinaturaOK) {
		this.assinaturaOK = assinaturaOK;
	}

	public boolean isAssinaturaHashOK() {
		return assinaturaHashOK;
	}

	public void setAssinaturaHashOK(boolean assinaturaHashOK) {
		this.assinaturaHashOK = assinaturaHashOK;
	}

	/** Tamanho do arquivo sem as assinaturas. */
	public long getTamanhoArquivoOriginal() {
		return tamanhoArquivoOriginal;
	}

	public void setTamanhoArquivoOriginal(long tamanhoArquivoOriginal) {
		this.tamanhoArquivoOriginal = tamanhoArquivoOriginal;
	}

	public String getHashArquivo() {
		return hashArquivo;
	}

	public void setHashArquivo(String hashArquivo) {
		this.hashArquivo = hashArquivo;
	}

	public String getTipoCertificado() {
		return tipoCertificado;
	}

	public void setTipoCertificado(String tipoCertificado) {
		this.tipoCertificado = tipoCertificado;
	}

	public byte[] getBytesAssinatura() {
		return bytesAssinatura;
	}

	/**
	 * The caller's array is stored as is, not copied.
	 */
	public void setBytesAssinatura(byte[] bytesAssinatura) {
		this.bytesAssinatura = bytesAssinatura;
	}

	public DadosDaEscrituracaoNaAssinatura getDadosDaEscrituracaoNaAssinatura() {
		return dadosDaEscrituracaoNaAssinatura;
	}

	public void setDadosDaEscrituracaoNaAssinatura(DadosDaEscrituracaoNaAssinatura dadosDaEscrituracaoNaAssinatura) {
		this.dadosDaEscrituracaoNaAssinatura = dadosDaEscrituracaoNaAssinatura;
	}

	public String getDescricaoErro() {
		return descricaoErro;
	}

	public void setDescricaoErro(String descricaoErro) {
		this.descricaoErro = descricaoErro;
	}

	/** CPF ou CNPJ do signatário. */
	public String getNi() {
		return ni;
	}

	public void setNi(String ni) {
		this.ni = ni;
	}

	public String getNumeroSerieCertificado() {
		return numeroSerieCertificado;
	}

	public void setNumeroSerieCertificado(String numeroSerieCertificado) {
		this.numeroSerieCertificado = numeroSerieCertificado;
	}

	public String getNomeSignatarioCertificado() {
		return nomeSignatarioCertificado;
	}

	public void setNomeSignatarioCertificado(String nomeSignatarioCertificado) {
		this.nomeSignatarioCertificado = nomeSignatarioCertificado;
	}

	public String getAutoridadeCertificadoEmissora() {
		return autoridadeCertificadoEmissora;
	}

	public void setAutoridadeCertificadoEmissora(String autoridadeCertificadoEmissora) {
		this.autoridadeCertificadoEmissora = autoridadeCertificadoEmissora;
	}

	public String getValidade() {
		return validade;
	}

	public void setValidade(String validade) {
		this.validade = validade;
	}

	public String getCodQualificacao() {
		return codQualificacao;
	}

	/**
	 * Stored as given; a code with padding or another spelling, such as " 900" or "0900", will not
	 * count as contador.
	 */
	public void setCodQualificacao(String codQualificacao) {
		this.codQualificacao = codQualificacao;
	}

	public String getQualificacao() {
		return qualificacao;
	}

	public void setQualificacao(String qualificacao) {
		this.qualificacao = qualificacao;
	}

	public String getDataNascimento() {
		return dataNascimento;
	}

	public void setDataNascimento(String dataNascimento) {
		this.dataNascimento = dataNascimento;
	}

	public String getCpfResponsavel() {
		return cpfResponsavel;
	}

	public void setCpfResponsavel(String cpfResponsavel) {
		this.cpfResponsavel = cpfResponsavel;
	}

	/** Qualificação 900: contador. */
	public boolean isContador() {
		// Calling equals on the constant keeps a null code from failing: with no code set the
		// answer is false. "900" gives true, "0900" gives false.
		return QUALIFICACAO_CONTADOR.equals(codQualificacao);
	}

	@Override
	public String toString() {
		// Leaves out the certificate, the CPF, the bytes and the error text, so the output shows
		// only the signer id, the qualification code and the two check flags.
		return "DadosAssinatura [ni=" + ni + ", codQualificacao=" + codQualificacao + ", assinaturaOK=" + assinaturaOK
				+ ", assinaturaHashOK=" + assinaturaHashOK + "]";
	}
}
