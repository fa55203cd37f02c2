/*
 * Describes one replaced ECD for JSON through Gson. The SerializedName annotations fix the keys
 * Cnpj, SCP, DataInicio, DataFim, Forma and IdentificadorArquivo, whatever the field or accessor
 * names are. The dates are java.util.Date, so their text depends on how the Gson instance is
 * configured.
 */
package br.gov.tordetra.sped.contabilpva.dominio.transferobject.transmissao.v1;

import com.google.gson.annotations.SerializedName;

import java.util.Date;

public class EcdSubstituidaTransmissao {

	@SerializedName("Cnpj")
	private String cnpj;
	@SerializedName("SCP")
	private String scp;
	@SerializedName("DataInicio")
	private Date dataInicio;
	@SerializedName("DataFim")
	private Date dataFim;
	@SerializedName("Forma")
	private String forma;
	@SerializedName("IdentificadorArquivo")
	private String identificadorArquivo;
	
	public EcdSubstituidaTransmissao() {
		super();
	}
	
	/**
	 * forma comes before identificadorArquivo in the argument list. Both are strings, so swapped
	 * arguments compile and go unnoticed.
	 */
	public EcdSubstituidaTransmissao(String cnpj, String scp, Date dtIni, Date dtFim, String forma, String identificadorArquivo) {
		this.cnpj = cnpj;
		this.scp = scp;
		this.dataInicio = dtIni;
		this.dataFim = dtFim;
		this.identificadorArquivo = identificadorArquivo;
		this.forma = forma;
	}
	
	public String getCnpj() {
		return cnpj;
	}
	public void setCnpj(String cnpj) {
		this.cnpj = cnpj;
	}
	public String getScp() {
		return scp;
	}
	public void setScp(String scp) {
		this.scp = scp;
	}
	/**
	 * These accessors read dataInicio and dataFim under shorter names. Gson reads fields and
	 * ignores accessors, so renaming them does not change the JSON.
	 */
	public Date getDtIni() {
		return dataInicio;
	}
	public void setDtIni(Date dtIni) {
		this.dataInicio = dtIni;
	}
	public Date getDtFim() {
		return dataFim;
	}
	public void setDtFim(Date dtFim) {
		this.dataFim = dtFim;
	}
	public String getForma() {
		return forma;
	}
	public void setForma(String formaTrib) {
		this.forma = formaTrib;
	}
	public String getIdentificadorArquivo() {
		return identificadorArquivo;
	}
	public void setIdentificadorArquivo(String identificadorArquivo) {
		this.identificadorArquivo = identificadorArquivo;
	}
	
	@Override
	public String toString() {
		return "EcfRetificacaoMultiplaTransmissao [cnpj=" + cnpj + ", scp=" + scp + ", dtIni=" + dataInicio
				+ ", dtFim=" + dataFim + ", forma=" + forma + ", hash=" + identificadorArquivo + "]";
	}
}
