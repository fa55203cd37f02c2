/*
 * Holds the metadata sent with a bookkeeping file on transmission and converts it to and from
 * JSON. obterJson writes every non-static field through Gson using the date pattern in
 * FORMATO_DATA, and obterMetadados rebuilds an instance from such text. The getters and setters
 * hold no logic, so the JSON keys are the field names themselves: renaming a field changes the
 * format and breaks reading of JSON already written.
 */
package br.gov.tordetra.sped.piscofinspva.dominio.metadados.v1;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * Metadados enviados com a escrituração na transmissão (dados do validador), em JSON. O Gson lê
 * e grava os campos por reflexão, com datas em yyyy-MM-dd.
 */
public class MetadadosTransmissao {

	/**
	 * Both directions build their Gson with this pattern, so only the day survives. A Date with a
	 * time of day is read back as the start of that day in the default time zone.
	 */
	private static final String FORMATO_DATA = "yyyy-MM-dd";

	/**
	 * A primitive, so JSON that lacks versao leaves 0, and the same holds for the boolean fields,
	 * which stay false.
	 */
	private int versao;
	private String versaoPVA;
	private String versaoXML;
	private String indicadorRecuperacaoRecibo;
	private Date dataInicio;
	private Date dataFim;
	/**
	 * JSON object keys are strings, so Gson writes a key such as 12 as "12" and parses it back to
	 * Integer when reading.
	 */
	private Map<Integer, Long> inconsistencias;
	private String situacaoEspecial;
	private String hashSubstituida;
	private String scp;
	private boolean desabilitarRegra;
	private List<String> listaInfComp;
	private boolean possuiRegistro0900;
	private String receitaBruta;
	private boolean possuiRegistro0120;
	private boolean possuiRegistro1010;
	private boolean possuiRegistro1020;
	private List<String> tabelas;
	private String dvRecibo;
	/**
	 * Long rather than long, so an unset value is left out of the JSON instead of being written as
	 * 0.
	 */
	private Long hashArquivoCRC;
	/**
	 * Initialised so addRegistro0120 can append at once. Because the class has a no-argument
	 * constructor, Gson runs this initialiser and keeps the empty list when the JSON has no such
	 * key.
	 */
	private List<String> registros0120 = new ArrayList<String>();

	public int getVersao() {
		return versao;
	}

	public void setVersao(int versao) {
		this.versao = versao;
	}

	public String getVersaoPVA() {
		return versaoPVA;
	}

	public void setVersaoPVA(String versaoPVA) {
		this.versaoPVA = versaoPVA;
	}

	public String getVersaoXML() {
		return versaoXML;
	}

	public void setVersaoXML(String versaoXML) {
		this.versaoXML = versaoXML;
	}

	public String getIndicadorRecuperacaoRecibo() {
		return indicadorRecuperacaoRecibo;
	}

	public void setIndicadorRecuperacaoRecibo(String indicadorRecuperacaoRecibo) {
		this.indicadorRecuperacaoRecibo = indicadorRecuperacaoRecibo;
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

	public Map<Integer, Long> getInconsistencias() {
		return inconsistencias;
	}

	public void setInconsistencias(Map<Integer, Long> inconsistencias) {
		this.inconsistencias = inconsistencias;
	}

	public String getSituacaoEspecial() {
		return situacaoEspecial;
	}

	public void setSituacaoEspecial(String situacaoEspecial) {
		this.situacaoEspecial = situacaoEspecial;
	}

	public String getHashSubstituida() {
		return hashSubstituida;
	}

	public void setHashSubstituida(String hashSubstituida) {
		this.hashSubstituida = hashSubstituida;
	}

	public String getScp() {
		return scp;
	}

	public void setScp(String scp) {
		this.scp = scp;
	}

	public boolean isDesabilitarRegra() {
		return desabilitarRegra;
	}

	public void setDesabilitarRegra(boolean desabilitarRegra) {
		this.desabilitarRegra = desabilitarRegra;
	}

	public List<String> getListaInfComp() {
		return listaInfComp;
	}

	public void setListaInfComp(List<String> listaInfComp) {
		this.listaInfComp = listaInfComp;
	}

	public boolean isPossuiRegistro0900() {
		return possuiRegistro0900;
	}

	public void setPossuiRegistro0900(boolean possuiRegistro0900) {
		this.possuiRegistro0900 = possuiRegistro0900;
	}

	public String getReceitaBruta() {
		return receitaBruta;
	}

	public void setReceitaBruta(String receitaBruta) {
		this.receitaBruta = receitaBruta;
	}

	public boolean isPossuiRegistro0120() {
		return possuiRegistro0120;
	}

	public void setPossuiRegistro0120(boolean possuiRegistro0120) {
		this.possuiRegistro0120 = possuiRegistro0120;
	}

	public boolean isPossuiRegistro1010() {
		return possuiRegistro1010;
	}

	public void setPossuiRegistro1010(boolean possuiRegistro1010) {
		this.possuiRegistro1010 = possuiRegistro1010;
	}

	public boolean isPossuiRegistro1020() {
		return possuiRegistro1020;
	}

	public void setPossuiRegistro1020(boolean possuiRegistro1020) {
		this.possuiRegistro1020 = possuiRegistro1020;
	}

	public List<String> getTabelas() {
		return tabelas;
	}

	public void setTabelas(List<String> tabelas) {
		this.tabelas = tabelas;
	}

	public String getDvRecibo() {
		return dvRecibo;
	}

	public void setDvRecibo(String dvRecibo) {
		this.dvRecibo = dvRecibo;
	}

	public Long getHashArquivoCRC() {
		return hashArquivoCRC;
	}

	public void setHashArquivoCRC(Long hashArquivoCRC) {
		this.hashArquivoCRC = hashArquivoCRC;
	}

	/** Registro 0120 do período (INF_COMP|descrição). */
	public void addRegistro0120(String registro0120) {
		// Appends to the live list, keeping duplicates and null as given.
		registros0120.add(registro0120);
	}

	/**
	 * Returns the internal list itself, so a caller's changes alter what obterJson writes.
	 */
	public List<String> getRegistros0120() {
		return registros0120;
	}

	public String obterJson() {
		// Null fields are omitted from the output because serializeNulls is not turned on.
		Gson gson = new GsonBuilder().setDateFormat(FORMATO_DATA).create();
		return gson.toJson(this);
	}

	/** null para texto vazio ou null, como o Gson. */
	public static MetadadosTransmissao obterMetadados(String json) {
		Gson gson = new GsonBuilder().setDateFormat(FORMATO_DATA).create();
		// Keys that match no field are ignored, and malformed JSON throws a JsonSyntaxException.
		return gson.fromJson(json, MetadadosTransmissao.class);
	}
}
