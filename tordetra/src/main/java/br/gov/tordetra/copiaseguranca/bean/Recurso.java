package br.gov.tordetra.copiaseguranca.bean;

/** Um recurso guardado numa cópia de segurança: identificador, tipo, SHA-1 e tamanho do conteúdo. */
public class Recurso {

	private final String id;

	private final String tipo;

	private final boolean compactado;

	/**
	 * hashSha1 and tamanho start unset. CopiaSeguranca fills them after reading; restoration fills
	 * them from the index.
	 */
	private String hashSha1;

	private long tamanho;

	public Recurso(String id, String tipo, boolean compactado) {
		this.id = id;
		this.tipo = tipo;
		this.compactado = compactado;
	}

	public String getId() {
		return id;
	}

	public String getTipo() {
		return tipo;
	}

	public boolean isCompactado() {
		return compactado;
	}

	/** SHA-1 (hexadecimal) do conteúdo; conhecido depois que a cópia é gravada. */
	public String getHashSha1() {
		return hashSha1;
	}

	public void setHashSha1(String hashSha1) {
		this.hashSha1 = hashSha1;
	}

	/** Tamanho do conteúdo em bytes. */
	public long getTamanho() {
		return tamanho;
	}

	public void setTamanho(long tamanho) {
		this.tamanho = tamanho;
	}
}
