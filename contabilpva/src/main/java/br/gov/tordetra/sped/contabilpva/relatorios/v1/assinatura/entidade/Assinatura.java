/*
 * Holds one signature's data for the signature report as a plain bean. Each setter stores its
 * value as given and each getter returns it. The one exception is getCpfCnpjFormatado, which
 * passes the stored cpfCnpj through Formatador.getCPF_CNPJ each time it is read.
 */
package br.gov.tordetra.sped.contabilpva.relatorios.v1.assinatura.entidade;

import br.gov.tordetra.comum.util.Formatador;

/**
 * Data of one signature for the signature report; validade is kept as text exactly as set.
 */
public class Assinatura{

	/**
	 * No setter exists, so this always reads 0.
	 */
	private long fimNoArquivo;
	/**
	 * Starts false; only setAssinaturaOK marks the signature as valid.
	 */
	private boolean AssinaturaOK = false;
	/**
	 * These String fields start null until their setters run, and nothing here checks, trims or
	 * converts what is stored.
	 */
	private String hashArquivo;
	private String tipoCertificado;
	private String cpfCnpj;
	private String numeroSerieCertificado;
	private String nomeSignatarioCertificado;
	private String autoridadeCertificadoEmissora;
	private String validade;
	private String qualificacao;
	
	public String getAutoridadeCertificadoEmissora() {
		return autoridadeCertificadoEmissora;
	}
	
	public void setAutoridadeCertificadoEmissora(
			String autoridadeCertificadoEmissora) {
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
	
	/**
	 * Formats on every call; the stored cpfCnpj stays raw.
	 */
	public String getCpfCnpjFormatado(){
		// Reads through getCpfCnpj rather than the field, so a subclass overriding that getter
		// also changes the formatted value.
		return Formatador.getCPF_CNPJ(getCpfCnpj());
	}

	public long getFimNoArquivo() {
		return fimNoArquivo;
	}

	public boolean isAssinaturaOK() {
		return AssinaturaOK;
	}

	/**
	 * The parameter differs from the field only by case; the capitalised field AssinaturaOK is the
	 * one assigned.
	 */
	public void setAssinaturaOK(boolean assinaturaOK) {
		AssinaturaOK = assinaturaOK;
	}

	public String getHashArquivo() {
		return hashArquivo;
	}

	public void setHashArquivo(String hashArquivo) {
		this.hashArquivo = hashArquivo;
	}

	public String getCpfCnpj() {
		return cpfCnpj;
	}

	/**
	 * The value is stored unformatted; only getCpfCnpjFormatado formats it for display.
	 */
	public void setCpfCnpj(String cpfCnpj) {
		this.cpfCnpj = cpfCnpj;
	}

	public String getQualificacao() {
		return qualificacao;
	}

	public void setQualificacao(String qualificacao) {
		this.qualificacao = qualificacao;
	}
}
