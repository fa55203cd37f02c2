/*
 * Holds, without copying, the certificate data that AssinaturaCMS.certificado extracts from a
 * signature block, for display and checks.
 */
package br.gov.tordetra.assinatura.entidade;

import java.util.Date;

import jsignnet.crypto.X509CertificadoWrapper;

/** Os dados do certificado de uma assinatura, como lidos do bloco de assinatura. */
public class Certificado {

	/**
	 * The wrapped certificate itself, kept so callers can reach fields not copied out here.
	 */
	private final X509CertificadoWrapper x509CertificadoWrapper;
	private final TipoCertificado tipo;
	/**
	 * For certificates read from a block, this is the subject name up to its last colon.
	 */
	private final String nome;
	private final String cpf;
	private final String cnpj;
	/**
	 * Null when the certificate extension lacks a valid leading date.
	 */
	private final Date dataNascimento;
	private final String emissora;
	private final String numeroDeSerie;
	private final Date dataEmissao;
	private final Date dataVencimento;

	/**
	 * No field is validated. The Date objects are stored by reference, so changing them later
	 * changes this object.
	 */
	public Certificado(X509CertificadoWrapper x509CertificadoWrapper, TipoCertificado tipo, String nome, String cpf, String cnpj,
			Date dataNascimento, String emissora, String numeroDeSerie, Date dataEmissao, Date dataVencimento) {
		this.x509CertificadoWrapper = x509CertificadoWrapper;
		this.tipo = tipo;
		this.nome = nome;
		this.cpf = cpf;
		this.cnpj = cnpj;
		this.dataNascimento = dataNascimento;
		this.emissora = emissora;
		this.numeroDeSerie = numeroDeSerie;
		this.dataEmissao = dataEmissao;
		this.dataVencimento = dataVencimento;
	}

	public X509CertificadoWrapper getX509CertificadoWrapper() { return x509CertificadoWrapper; }
	public TipoCertificado getTipo() { return tipo; }
	public String getNome() { return nome; }
	/** CPF do titular (pessoa física) ou do responsável (pessoa jurídica). */
	public String getCpf() { return cpf; }
	/** CNPJ do titular; null para pessoa física. */
	public String getCnpj() { return cnpj; }
	public Date getDataNascimento() { return dataNascimento; }
	public String getEmissora() { return emissora; }
	public String getNumeroDeSerie() { return numeroDeSerie; }
	public Date getDataEmissao() { return dataEmissao; }
	public Date getDataVencimento() { return dataVencimento; }
}
