/*
 * One item of MetadadosTransmissao's listaRetificacao: cnpj, scp, period, hash and formaTrib,
 * stored without checks. Gson writes them under these field names.
 */
package br.gov.tordetra.sped.irpjpva.dominio.transferobject.transmissao.v1;

import java.util.Date;

public class EcfRetificacaoMultiplaTransmissao {
	private String cnpj;
	private String scp;
	/**
	 * The Gson in MetadadosTransmissao formats these dates as yyyy-MM-dd, so any time of day is
	 * lost in the JSON.
	 */
	private Date dtIni;
	private Date dtFim;
	private String hash;
	private String formaTrib;

	public EcfRetificacaoMultiplaTransmissao() {
	}

	public EcfRetificacaoMultiplaTransmissao(String cnpj, String scp, Date dtIni, Date dtFim, String hash, String formaTrib) {
		this.cnpj = cnpj;
		this.scp = scp;
		this.dtIni = dtIni;
		this.dtFim = dtFim;
		this.hash = hash;
		this.formaTrib = formaTrib;
	}

	public String getCnpj() {
		return this.cnpj;
	}

	public void setCnpj(String cnpj) {
		this.cnpj = cnpj;
	}

	public String getScp() {
		return this.scp;
	}

	public void setScp(String scp) {
		this.scp = scp;
	}

	public Date getDtIni() {
		return this.dtIni;
	}

	public void setDtIni(Date dtIni) {
		this.dtIni = dtIni;
	}

	public Date getDtFim() {
		return this.dtFim;
	}

	public void setDtFim(Date dtFim) {
		this.dtFim = dtFim;
	}

	public String getHash() {
		return this.hash;
	}

	public void setHash(String hash) {
		this.hash = hash;
	}

	public String getFormaTrib() {
		return this.formaTrib;
	}

	public void setFormaTrib(String formaTrib) {
		this.formaTrib = formaTrib;
	}

	/**
	 * Dates print here through Date.toString, not in the yyyy-MM-dd form used in the JSON.
	 */
	@Override
	public String toString() {
		return "EcfRetificacaoMultiplaTransmissao [cnpj=" + cnpj + ", scp=" + scp + ", dtIni=" + dtIni + ", dtFim=" + dtFim + ", hash=" + hash + ", formaTrib=" + formaTrib + "]";
	}
	
	
}
