package br.gov.tordetra.sped.irpjpva.dominio.transferobject.transmissao.v1;

/**
 * Hash de uma ECD usada na ECF (registro C040), com o período, enviado nos metadados da transmissão
 * (serializado pelo Gson: os nomes dos campos são as chaves do JSON).
 */
public class HashEcdTransmissao {

	/**
	 * Gson uses these field names as the JSON keys, so renaming one changes the metadata that is
	 * sent.
	 */
	private String dtIni;
	private String dtFin;
	private String hash;

	public HashEcdTransmissao() {
	}

	public String getDtIni() {
		return dtIni;
	}

	public void setDtIni(String dtIni) {
		this.dtIni = dtIni;
	}

	public String getDtFin() {
		return dtFin;
	}

	public void setDtFin(String dtFin) {
		this.dtFin = dtFin;
	}

	public String getHash() {
		return hash;
	}

	public void setHash(String hash) {
		this.hash = hash;
	}
}
