/*
 * The JAXB element escrituracao, which stores a bookkeeping file's identity, period, state,
 * hashes, file location and validation data in a format-1 backup. Binding goes through the public
 * getter and setter pairs, and the annotation on each getter makes that property an attribute of
 * the single element. ConversorEscrituracaoTransferObjectV1 sets and reads every property. Enum
 * values are kept as Integer codes, and properties left null are omitted from the XML.
 */
package br.gov.tordetra.sped.piscofinspva.dominio.transferobject.copiaseguranca.v1;

import jakarta.xml.bind.annotation.XmlAttribute;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;

import java.util.Date;

/** Os dados da escrituração gravados na cópia de segurança (formato 1); enums pelo código. */
@XmlRootElement(name = "escrituracao")
@XmlType(namespace = "br.gov.tordetra.copiaseguranca", name = "EscrituracaoTransferObjectV1")
public class EscrituracaoTransferObjectV1 {

	/**
	 * Kept as the string the entity holds, with no formatting or check.
	 */
	private String cnpj;
	private String codScp;
	private String nomeContribuinte;
	private Date dataInicial;
	private Date dataFinal;
	/**
	 * Integer rather than int, so a missing attribute reads back as null, which the converter
	 * keeps as a null state.
	 */
	private Integer estado;
	private Integer tipoEscrituracao;
	/**
	 * Copied as is in both directions, with no enum lookup.
	 */
	private Integer naturezaEscrituracao;
	private String numeroReciboAnterior;
	private String hashArquivo;
	private String hashArquivoDisco;
	private String hashRecibo;
	private String localizacaoArquivo;
	/**
	 * Opaque text copied straight from the entity and back.
	 */
	private String metadadosValidacao;
	/**
	 * Long so that a missing size reads as null rather than 0.
	 */
	private Long tamanhoSemAssinatura;
	private String versaoPge;
	/**
	 * The layout id. A null value makes the converter derive the layout from dataFinal when
	 * reading.
	 */
	private Integer leiaute;
	/**
	 * When null, the converter leaves the entity's descriptor untouched.
	 */
	private Integer idDescritorValidacao;
	private Integer versaoDescritorValidacao;

	/**
	 * The annotation on the getter is what binds cnpj as an attribute. JAXB calls the matching
	 * setter when reading.
	 */
	@XmlAttribute
	public String getCnpj() {
		return cnpj;
	}

	public void setCnpj(String cnpj) {
		this.cnpj = cnpj;
	}

	@XmlAttribute
	public String getCodScp() {
		return codScp;
	}

	public void setCodScp(String codScp) {
		this.codScp = codScp;
	}

	@XmlAttribute
	public String getNomeContribuinte() {
		return nomeContribuinte;
	}

	public void setNomeContribuinte(String nomeContribuinte) {
		this.nomeContribuinte = nomeContribuinte;
	}

	/**
	 * The date is written as xsd:dateTime attribute text under JAXB's default mapping.
	 */
	@XmlAttribute
	public Date getDataInicial() {
		return dataInicial;
	}

	public void setDataInicial(Date dataInicial) {
		this.dataInicial = dataInicial;
	}

	@XmlAttribute
	public Date getDataFinal() {
		return dataFinal;
	}

	public void setDataFinal(Date dataFinal) {
		this.dataFinal = dataFinal;
	}

	/**
	 * The code comes from getCodigo of the entity's state. It is absent when the state was null.
	 */
	@XmlAttribute
	public Integer getEstado() {
		return estado;
	}

	public void setEstado(Integer estado) {
		this.estado = estado;
	}

	@XmlAttribute
	public Integer getTipoEscrituracao() {
		return tipoEscrituracao;
	}

	public void setTipoEscrituracao(Integer tipoEscrituracao) {
		this.tipoEscrituracao = tipoEscrituracao;
	}

	@XmlAttribute
	public Integer getNaturezaEscrituracao() {
		return naturezaEscrituracao;
	}

	public void setNaturezaEscrituracao(Integer naturezaEscrituracao) {
		this.naturezaEscrituracao = naturezaEscrituracao;
	}

	@XmlAttribute
	public String getNumeroReciboAnterior() {
		return numeroReciboAnterior;
	}

	public void setNumeroReciboAnterior(String numeroReciboAnterior) {
		this.numeroReciboAnterior = numeroReciboAnterior;
	}

	@XmlAttribute
	public String getHashArquivo() {
		return hashArquivo;
	}

	public void setHashArquivo(String hashArquivo) {
		this.hashArquivo = hashArquivo;
	}

	@XmlAttribute
	public String getHashArquivoDisco() {
		return hashArquivoDisco;
	}

	public void setHashArquivoDisco(String hashArquivoDisco) {
		this.hashArquivoDisco = hashArquivoDisco;
	}

	@XmlAttribute
	public String getHashRecibo() {
		return hashRecibo;
	}

	public void setHashRecibo(String hashRecibo) {
		this.hashRecibo = hashRecibo;
	}

	@XmlAttribute
	public String getLocalizacaoArquivo() {
		return localizacaoArquivo;
	}

	public void setLocalizacaoArquivo(String localizacaoArquivo) {
		this.localizacaoArquivo = localizacaoArquivo;
	}

	@XmlAttribute
	public String getMetadadosValidacao() {
		return metadadosValidacao;
	}

	public void setMetadadosValidacao(String metadadosValidacao) {
		this.metadadosValidacao = metadadosValidacao;
	}

	@XmlAttribute
	public Long getTamanhoSemAssinatura() {
		return tamanhoSemAssinatura;
	}

	public void setTamanhoSemAssinatura(Long tamanhoSemAssinatura) {
		this.tamanhoSemAssinatura = tamanhoSemAssinatura;
	}

	@XmlAttribute
	public String getVersaoPge() {
		return versaoPge;
	}

	public void setVersaoPge(String versaoPge) {
		this.versaoPge = versaoPge;
	}

	/**
	 * Written only when the entity had a layout. Otherwise the attribute is left out.
	 */
	@XmlAttribute
	public Integer getLeiaute() {
		return leiaute;
	}

	public void setLeiaute(Integer leiaute) {
		this.leiaute = leiaute;
	}

	@XmlAttribute
	public Integer getIdDescritorValidacao() {
		return idDescritorValidacao;
	}

	public void setIdDescritorValidacao(Integer idDescritorValidacao) {
		this.idDescritorValidacao = idDescritorValidacao;
	}

	/**
	 * Copied into the entity only when present, so a backup without it keeps the entity's own
	 * value.
	 */
	@XmlAttribute
	public Integer getVersaoDescritorValidacao() {
		return versaoDescritorValidacao;
	}

	public void setVersaoDescritorValidacao(Integer versaoDescritorValidacao) {
		this.versaoDescritorValidacao = versaoDescritorValidacao;
	}
}
