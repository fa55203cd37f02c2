package br.gov.tordetra.assinatura.entidade;

import java.util.Hashtable;

import br.gov.tordetra.assinatura.excecao.ExcecaoAssinatura;

/**
 * Um bloco de assinatura anexado ao arquivo: a marca (tag) que o abre, sua posição (início logo
 * após a tag, fim exclusivo), os bytes PKCS#7, o dado assinado (o hash do arquivo), o certificado
 * e os atributos do assinante.
 */
public class Assinatura {

	private final String tag;
	private final long posicaoInicio;
	private final long posicaoFim;
	private final byte[] bytesAssinatura;
	private final byte[] dadoAssinado;
	private final Certificado certificado;
	private final Hashtable<Object, Object> atributosAssinante;

	public Assinatura(String tag, long posicaoInicio, long posicaoFim, byte[] bytesAssinatura, byte[] dadoAssinado,
			Certificado certificado, Hashtable<Object, Object> atributosAssinante) {
		this.tag = tag;
		this.posicaoInicio = posicaoInicio;
		this.posicaoFim = posicaoFim;
		this.bytesAssinatura = bytesAssinatura;
		this.dadoAssinado = dadoAssinado;
		this.certificado = certificado;
		this.atributosAssinante = atributosAssinante == null ? new Hashtable<>() : atributosAssinante;
	}

	public String getTag() { return tag; }
	/** Posição, em bytes, logo após a tag: o arquivo original tem getPosicaoInicio() - getTag().length() bytes. */
	public long getPosicaoInicio() { return posicaoInicio; }
	public long getPosicaoFim() { return posicaoFim; }
	public byte[] getBytesAssinatura() { return bytesAssinatura; }
	public byte[] getDadoAssinado() { return dadoAssinado; }
	public Certificado getCertificado() { return certificado; }
	/**
	 * Os atributos assinados do assinante (p.ex. a qualificação), lidos do bloco PKCS#7.
	 *
	 * @throws ExcecaoAssinatura os atributos não puderam ser decodificados
	 */
	public Hashtable<Object, Object> getAtributosAssinante() throws ExcecaoAssinatura {
		return atributosAssinante;
	}
}
