/*
 * Gathers the metadata sent with a transmission and converts it to and from JSON with Gson.
 * Callers fill the fields through setters, then obterJson writes every non-null field, lists and
 * nested objects included, under its Java field name. obterMetadados builds a new instance from
 * such JSON. Gson reads and writes the fields directly, so setter logic such as the copy in
 * setTabelasExternas does not run when reading. Both directions use the same yyyy-MM-dd date
 * pattern, which keeps them in step.
 */
package br.gov.tordetra.sped.irpjpva.dominio.transferobject.transmissao.v1;

import br.gov.tordetra.comum.dominio.transferobject.transmissao.v1.ErroValidacaoServer;
import br.gov.tordetra.comum.dominio.transferobject.transmissao.v1.TabelaExternaMetadados;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public class MetadadosTransmissao {

	/**
	 * This is a primitive, so obterJson always writes it and a JSON without versao reads back as
	 * 0.
	 */
	private int versao;
	private String indicadorRecuperacaoRecibo;
	private String indicadorValidacaoAvisos;
	private String hashEscrituracao;
	private String dvRecibo;
	private String codSCP;

	/**
	 * obterJson writes these dates as yyyy-MM-dd, dropping the time of day. Reading gives the
	 * start of that day in the JVM's default time zone.
	 */
	private Date dataInicio;
	private Date dataFim;
	private String versaoPva;
	private String versaoXml;
	private Integer indSitIniPer;
	private Integer situacaoEspecial;
	private String nroReciboAnterior;
	private String hashEcfAnterior;
	private String formaTrib;
	private String formaTribPer;
	private String tipEscPre;
	private Integer tipEcf;
	private String retificadoraTributacao;

	/**
	 * Gson writes and reads the nested objects in these lists field by field, so their field names
	 * are part of the JSON too.
	 */
	private List<HashEcdTransmissao> hashEcds;
	private List<Reg9900Transmissao> regs9900;
	private Collection<TabelaExternaMetadados> tabelasExternas;
	private DadosMulta dadosMulta;
	private Long hashArquivoCRC;

	/**
	 * This field stays null unless it is set or present in the JSON. getAvisos hides the null, but
	 * toString prints the raw field.
	 */
	private List<ErroValidacaoServer> avisos;
	 /**
	  * The getter and setter share this list object with the caller, so later changes to it show
	  * up in obterJson.
	  */
	 private List<EcfRetificacaoMultiplaTransmissao> listaRetificacao;

	public List<EcfRetificacaoMultiplaTransmissao> getListaRetificacao() {
		return listaRetificacao;
	}

	public void setListaRetificacao(List<EcfRetificacaoMultiplaTransmissao> listaRetificacao) {
		this.listaRetificacao = listaRetificacao;
	}

	public int getVersao() {
		return versao;
	}

	public void setVersao(int versao) {
		this.versao = versao;
	}

	public String getIndicadorRecuperacaoRecibo() {
		return indicadorRecuperacaoRecibo;
	}

	public void setIndicadorRecuperacaoRecibo(String indicadorRecuperacaoRecibo) {
		this.indicadorRecuperacaoRecibo = indicadorRecuperacaoRecibo;
	}

	public String getIndicadorValidacaoAvisos() {
		return indicadorValidacaoAvisos;
	}

	public void setIndicadorValidacaoAvisos(String indicadorValidacaoAvisos) {
		this.indicadorValidacaoAvisos = indicadorValidacaoAvisos;
	}

	public String getHashEscrituracao() {
		return hashEscrituracao;
	}

	public void setHashEscrituracao(String hashEscrituracao) {
		this.hashEscrituracao = hashEscrituracao;
	}

	public String getDvRecibo() {
		return dvRecibo;
	}

	public void setDvRecibo(String dvRecibo) {
		this.dvRecibo = dvRecibo;
	}

	public String getCodSCP() {
		return codSCP;
	}

	public void setCodSCP(String codSCP) {
		this.codSCP = codSCP;
	}

	public Date getDataInicio() {
		return dataInicio;
	}

	public void setDataInicio(Date dataInicio) {
		this.dataInicio = dataInicio;
	}

	public Date getDataFim() {
		return dataFim;
	}

	public void setDataFim(Date dataFim) {
		this.dataFim = dataFim;
	}

	public String getVersaoPva() {
		return versaoPva;
	}

	public void setVersaoPva(String versaoPva) {
		this.versaoPva = versaoPva;
	}

	public String getVersaoXml() {
		return versaoXml;
	}

	public void setVersaoXml(String versaoXml) {
		this.versaoXml = versaoXml;
	}

	public Integer getSituacaoEspecial() {
		return situacaoEspecial;
	}

	public void setSituacaoEspecial(Integer situacaoEspecial) {
		this.situacaoEspecial = situacaoEspecial;
	}

	public Integer getIndSitIniPer() {
		return indSitIniPer;
	}

	public void setIndSitIniPer(Integer indSitIniPer) {
		this.indSitIniPer = indSitIniPer;
	}

	public String getNroReciboAnterior() {
		return nroReciboAnterior;
	}

	public void setNroReciboAnterior(String nroReciboAnterior) {
		this.nroReciboAnterior = nroReciboAnterior;
	}

	public String getHashEcfAnterior() {
		return hashEcfAnterior;
	}

	public void setHashEcfAnterior(String hashEcfAnterior) {
		this.hashEcfAnterior = hashEcfAnterior;
	}

	public String getFormaTrib() {
		return formaTrib;
	}

	public void setFormaTrib(String formaTrib) {
		this.formaTrib = formaTrib;
	}

	public String getFormaTribPer() {
		return formaTribPer;
	}

	public void setFormaTribPer(String formaTribPer) {
		this.formaTribPer = formaTribPer;
	}

	public String getTipEscPre() {
		return tipEscPre;
	}

	public void setTipEscPre(String tipEscPre) {
		this.tipEscPre = tipEscPre;
	}

	public Integer getTipEcf() {
		return tipEcf;
	}

	public void setTipEcf(Integer tipEcf) {
		this.tipEcf = tipEcf;
	}

	public List<HashEcdTransmissao> getHashEcds() {
		return hashEcds;
	}

	public void setHashEcds(List<HashEcdTransmissao> hashEcds) {
		this.hashEcds = hashEcds;
	}

	public List<Reg9900Transmissao> getRegs9900() {
		return regs9900;
	}

	public void setRegs9900(List<Reg9900Transmissao> regs9900) {
		this.regs9900 = regs9900;
	}

	/**
	 * With no avisos set, or none in the JSON, the list is empty. The returned view blocks changes,
	 * but it still reflects later changes to the list given to setAvisos.
	 */
	public List<ErroValidacaoServer> getAvisos() {
		if (avisos == null) {
			return Collections.emptyList();
		}
		return Collections.unmodifiableList(avisos);
	}

	public void setAvisos(List<ErroValidacaoServer> avisos) {
		this.avisos = avisos;
	}

	/**
	 * This returns the internal collection itself, so a caller that changes it also changes what
	 * obterJson writes.
	 */
	public Collection<TabelaExternaMetadados> getTabelasExternas() {
		return tabelasExternas;
	}

	/**
	 * The given collection is copied into a new ArrayList, so later changes to the caller's
	 * collection do not reach this object. A null argument throws NullPointerException from the
	 * ArrayList constructor.
	 */
	public void setTabelasExternas(Collection<TabelaExternaMetadados> tabelas) {
		this.tabelasExternas = new ArrayList<TabelaExternaMetadados>(tabelas);
	}

	public DadosMulta getDadosMulta() {
		return dadosMulta;
	}

	public void setDadosMulta(DadosMulta dadosMulta) {
		this.dadosMulta = dadosMulta;
	}

	public String getRetificadoraTributacao() {
		return retificadoraTributacao;
	}

	public void setRetificadoraTributacao(String retificadoraTributacao) {
		this.retificadoraTributacao = retificadoraTributacao;
	}

	public Long getHashArquivoCRC() {
		return hashArquivoCRC;
	}

	public void setHashArquivoCRC(Long hashArquivoCRC) {
		this.hashArquivoCRC = hashArquivoCRC;
	}

	/**
	 * A new Gson is built on each call, with the same date pattern as obterMetadados. Null fields
	 * are left out of the output because Gson does not serialize nulls by default.
	 */
	public String obterJson() {
		Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd").create();
		return gson.toJson(this);
	}

	/**
	 * This returns null when json is null or empty, and a JsonSyntaxException is thrown when json
	 * is malformed. Fields absent from the JSON keep their defaults, null or 0, and no setter
	 * runs.
	 */
	public static MetadadosTransmissao obterMetadados(String json) {
		Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd").create();
		return gson.fromJson(json, MetadadosTransmissao.class);
	}

	/**
	 * The output starts with a line break, so each instance begins on its own line when logged.
	 * Lists and dadosMulta print through their elements' own toString.
	 */
	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("\nMetadadosTransmissao [versao=");
		builder.append(versao);
		builder.append(", indicadorRecuperacaoRecibo=");
		builder.append(indicadorRecuperacaoRecibo);
		builder.append(", indicadorValidacaoAvisos=");
		builder.append(indicadorValidacaoAvisos);
		builder.append(", hashEscrituracao=");
		builder.append(hashEscrituracao);
		builder.append(", dvRecibo=");
		builder.append(dvRecibo);
		builder.append(", codSCP=");
		builder.append(codSCP);
		builder.append(", dataInicio=");
		builder.append(dataInicio);
		builder.append(", dataFim=");
		builder.append(dataFim);
		builder.append(", versaoPva=");
		builder.append(versaoPva);
		builder.append(", versaoXml=");
		builder.append(versaoXml);
		builder.append(", situacaoEspecial=");
		builder.append(situacaoEspecial);
		builder.append(", indSitIniPer=");
		builder.append(indSitIniPer);
		builder.append(", nroReciboAnterior=");
		builder.append(nroReciboAnterior);
		builder.append(", hashEcfAnterior=");
		builder.append(hashEcfAnterior);
		builder.append(", formaTrib=");
		builder.append(formaTrib);
		builder.append(", formaTribPer=");
		builder.append(formaTribPer);
		builder.append(", tipEscPre=");
		builder.append(tipEscPre);
		builder.append(", tipEcf=");
		builder.append(tipEcf);
		builder.append(", hashEcds=");
		builder.append(hashEcds);
		builder.append(", regs9900=");
		builder.append(regs9900);
		builder.append(", tabelasExternas=");
		builder.append(tabelasExternas);
		builder.append(", avisos=");
		builder.append(avisos);
		builder.append(", hashArquivoCRC=");
		builder.append(hashArquivoCRC);
		builder.append(", dadosMulta=");
		builder.append(dadosMulta);
		builder.append("]");
		return builder.toString();
	}
}
