/*
 * Holds what is known about one signature: two positions in the file, whether the signature and
 * the hash were verified, certificate details, the signer's identity and qualification code, and a
 * flag for legal responsibility. Almost all members are plain accessors; the few computed ones
 * read codQualificacao, responsavelLegal and ni. The qualification checks compare the code against
 * fixed strings, getResponsavelLegal turns the stored S/N flag into display text, and
 * getCpfFormatado formats the ni field.
 */
package br.gov.tordetra.sped.contabilpva.dominio.entidade.assinatura;

import br.gov.tordetra.comum.util.Formatador;

public class DadosAssinatura {
  
	/**
	 * Both positions are stored exactly as the caller gives them; nothing here checks that the
	 * start comes before the end or that either lies within tamanhoArquivoOriginal.
	 */
	private long inicioNoArquivo;
	private long fimNoArquivo;
	/**
	 * Both flags start false, so an instance that no one updates reports neither the signature nor
	 * the hash as verified.
	 */
	private boolean assinaturaOK = false;
	private boolean assinaturaHashOK = false;
	private long tamanhoArquivoOriginal;
	private String hashArquivo;
	private String tipoCertificado;
	private byte[] bytesAssinatura;
	private DadosDaEscrituracaoNaAssinatura dadosDaEscrituracaoNaAssinatura;
	private String descricaoErro;
	private String ni;
	private String numeroSerieCertificado;
	private String nomeSignatarioCertificado;
	private String autoridadeCertificadoEmissora;
	private String validade;
	private String codQualificacao;
	private String qualificacao;
	private String dataNascimento;
	private String cpfResponsavel;
	private String responsavelLegal;
	/**
	 * This is a Boolean wrapper, so it has a third state, null, until it is set; toString then
	 * prints "null".
	 */
	private Boolean assinanteTermo;
	private Integer quantidadeAssinantesEscrituracao;
	
	public String getNi() {
		return ni;
	}
	
	public void setNi(String ni) {
		this.ni = ni;
	}
	
	public String getCpfResponsavel() {
		return cpfResponsavel;
	}
	
	public void setCpfResponsavel(String cpfResponsavel) {
		this.cpfResponsavel =  cpfResponsavel;
	}
	
	public String getAutoridadeCertificadoEmissora() {
		return autoridadeCertificadoEmissora;
	}
	
	public void setAutoridadeCertificadoEmissora(String autoridadeCertificadoEmissora) {
		this.autoridadeCertificadoEmissora = autoridadeCertificadoEmissora;
	}
	
	public String getNumeroSerieCertificado() {
		return numeroSerieCertificado;
	}
	
	public void setNumeroSerieCertificado(String numeroSerieCertificado) {
		this.numeroSerieCertificado = numeroSerieCertificado;
	}
	
	public String getTipoCertificado() {
		return tipoCertificado;
	}
	
	public void setTipoCertificado(String tipoCertificado) {
		this.tipoCertificado = tipoCertificado;
	}
	
	public String getValidade() {
		return validade;
	}
	
	public void setValidade(String validade) {
		this.validade = validade;
	}
	
	public String getNomeSignatarioCertificado() {
		return nomeSignatarioCertificado;
	}
	
	public void setNomeSignatarioCertificado(String nomeSignatarioCertificado) {
		this.nomeSignatarioCertificado = nomeSignatarioCertificado;
	}
	
	public long getFimNoArquivo() {
		return fimNoArquivo;
	}
	
	public void setFimNoArquivo(long fim) {
		this.fimNoArquivo = fim;
	}
	
	public long getInicioNoArquivo() {
		return inicioNoArquivo;
	}
	
	public void setInicioNoArquivo(long inicio) {
		this.inicioNoArquivo = inicio;
	}
	
	public long getTamanhoArquivoOriginal() {
		return tamanhoArquivoOriginal;
	}
	
	public void setTamanhoArquivoOriginal(long tamanhoArquivoOriginal) {
		this.tamanhoArquivoOriginal = tamanhoArquivoOriginal;
	}
	
	public boolean isAssinaturaOK() {
		return assinaturaOK;
	}
	
	public void setAssinaturaOK(boolean assinaturaOK) {
		this.assinaturaOK = assinaturaOK;
	}
	
	public String getHashArquivo() {
		return hashArquivo;
	}
	
	public void setHashArquivo(String hashArquivo) {
		this.hashArquivo = hashArquivo;
	}
	
	/**
	 * getNI and setNI read and write the same ni field as getNi and setNi, so a value set through
	 * either pair is seen by the other, by getCpfFormatado and by toString.
	 */
	public String getNI() {
		return ni;
	}
	
	public void setNI(String ni) {
		this.ni = ni;
	}
	
	public String getDataNascimento() {
		return dataNascimento;
	}
	
	public void setDataNascimento(String dataNascimento) {
		this.dataNascimento = dataNascimento;
	}
	
	public boolean isAssinaturaHashOK() {
		return assinaturaHashOK;
	}
	
	public void setAssinaturaHashOK(boolean assinaturaHashOK) {
		this.assinaturaHashOK = assinaturaHashOK;
	}
	
	public String getDescricaoErro() {
		return descricaoErro;
	}
	
	public void setDescricaoErro(String descricaoErro) {
		this.descricaoErro = descricaoErro;
	}
	
	public DadosDaEscrituracaoNaAssinatura getDadosDaEscrituracaoNaAssinatura() {
		return dadosDaEscrituracaoNaAssinatura;
	}
	
	public void setDadosDaEscrituracaoNaAssinatura(DadosDaEscrituracaoNaAssinatura dadosDaEscrituracaoNaAssinatura) {
		this.dadosDaEscrituracaoNaAssinatura = dadosDaEscrituracaoNaAssinatura;
	}
	
	public String getCodQualificacao() {
		return codQualificacao;
	}
	
	public void setCodQualificacao(String codQualificacao) {
		this.codQualificacao = codQualificacao;
	}
	
	public String getQualificacao() {
		return qualificacao;
	}
	
	public void setQualificacao(String qualificacao) {
		this.qualificacao = qualificacao;
	}
	
	public String getCpfFormatado() {
		// The result depends entirely on Formatador.getCPF_CNPJ, including what comes back when ni
		// is null or has an unusual length.
		return Formatador.getCPF_CNPJ(this.getNI());
	}

	/**
	 * Contador (qualificação 900)
	 */
	public boolean isContador() {
		return "900".equals(this.codQualificacao);
	}

	/**
	 * Contador - Termo (qualificação 910)
	 */
	public boolean isContadorTermo() {
		return "910".equals(this.codQualificacao);
	}
	
	/**
	 * Contador - Signatário (qualificação 920)
	 */
	public boolean isContadorSignatario() {
		return "920".equals(this.codQualificacao);
	}

	/**
	 * Contador - Signatário para transmissão do arquivo:
	 * qualificações 900, 910, 920 e 940
	 */
	public boolean isContadorSignatarioTransmissao() {
		// String.matches must match the whole code, so "900" passes and "9000" fails; 940 is
		// accepted here but not by isQualquerContador. This check calls a method on the field
		// itself, so a null codQualificacao throws NullPointerException, whereas the other checks
		// return false.
		return this.codQualificacao.matches("900|910|920|940");
	}
	
	/**
	 * Qualquer contador
	 * @see #isContador()
	 * @see #isContadorSignatario()
	 * @see #isContadorTermo()
	 */
	public boolean isQualquerContador(){	
		// Covers only the codes 900, 920 and 910, through the three single-code checks.
		return isContador() || isContadorSignatario() || isContadorTermo();
	}
	
	public byte[] getBytesAssinatura() {
		return bytesAssinatura;
	}
	
	public void setBytesAssinatura(byte[] bytesAssinatura) {
		this.bytesAssinatura = bytesAssinatura;
	}

	public boolean isResponsavel() {
		// The comparison ignores case, so "s" also counts; null and any other value give false.
		return "S".equalsIgnoreCase(responsavelLegal);
	}
	
	/**
	 * "S" or "s" gives "Sim", "N" or "n" gives "Não", and anything else, null included, gives "-";
	 * the raw stored value cannot be read back through a getter.
	 */
	public String getResponsavelLegal(){
		if ("S".equalsIgnoreCase(responsavelLegal)){
			return "Sim";
		}else if ("N".equalsIgnoreCase(responsavelLegal)){
			return "Não";			
		}else{
			return "-";
		}
	}
	
	public void setResponsavelLegal(String responsavelLegal) {
		this.responsavelLegal = responsavelLegal;
	}
	
	public Boolean getAssinanteTermo() {
		return assinanteTermo;
	}
	
	public void setAssinanteTermo(Boolean assinanteTermo) {
		this.assinanteTermo = assinanteTermo;
	}
	
	@Override
	public String toString() {
		// Uses the display form from getResponsavelLegal rather than the raw flag; null fields are
		// printed as the text "null".
		return "["+ni+","+nomeSignatarioCertificado+","+codQualificacao+","+getResponsavelLegal()+","+assinanteTermo+"]";
	}
	
	public Integer getQuantidadeAssinantesEscrituracao() {
		return quantidadeAssinantesEscrituracao;
	}
	
	public void setQuantidadeAssinantesEscrituracao(Integer quantidadeAssinantesEscrituracao) {
		this.quantidadeAssinantesEscrituracao = quantidadeAssinantesEscrituracao;
	}

}
