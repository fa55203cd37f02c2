/*
 * Holds the metadata of one fiscal escrituração as a plain JAXB bean.
 * MontadorEscrituracaoFiscalMetadadosV1 fills it from an EscrituracaoFiscal, marshals it to XML,
 * and later reads it back and converts it again. Every getter carries @XmlAttribute, so each
 * property becomes an attribute of a single escrituracaofiscal element, named after the
 * getter/setter pair rather than the private field. The int properties are always written, as 0
 * when unset. Null String, Date, Integer and Long values produce no attribute and come back as
 * null.
 */
package br.gov.tordetra.sped.fiscalpva.nucleo.controle.copiaseguranca.escrituracao;

import java.util.Date;

import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Deserialization accepts only documents whose root element matches this name, so changing it
 * makes XML written under the current name unreadable by deserializarMetadados.
 */
@XmlRootElement(name="escrituracaofiscal")
@XmlType(namespace="br.gov.tordetra.copiaseguranca", name="EscrituracaoFiscalMetadadosV1")
public class EscrituracaoFiscalMetadadosV1 {

	private String nomeContribuinte;
	private String ni;
	private String ie;
	private Date dataInicial;
	private Date dataFinal;
	/**
	 * finalidade, estado and perfil hold numeric codes. The converter takes them from the entity's
	 * enums through getCodigo and turns them back into enums through each enum's get method.
	 */
	private int finalidade;
	private int estado;
	private int perfil;
	private String hashArquivoEscrituracao;
	private String hashArquivoRecibo;
	private String uf;
	private String codigoMunicipio;
	/**
	 * Bound as the attribute atoCotepe, because JAXB derives the name from getAtoCotepe; the
	 * field's capital letter has no effect on the XML.
	 */
	private int AtoCotepe;
	/**
	 * Boxed so that a missing descriptor id or version can stay null; the converters check for
	 * null before copying in either direction.
	 */
	private Integer idDescritorValidacao;
	private Integer versaoDescritorValidacao;
	private String localizacaoArquivo;
	private String metadadosValidacao;
	private Long tamanhoSemAssinatura;
	private String hashArquivoDisco;

	@XmlAttribute
	public String getNomeContribuinte() {
		return nomeContribuinte;
	}
	public void setNomeContribuinte(String nomeContribuinte) {
		this.nomeContribuinte = nomeContribuinte;
	}
	
	@XmlAttribute
	public String getNi() {
		return ni;
	}
	public void setNi(String ni) {
		this.ni = ni;
	}
	
	@XmlAttribute
	public String getIe() {
		return ie;
	}
	public void setIe(String ie) {
		this.ie = ie;
	}
	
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
	
	@XmlAttribute
	public int getFinalidade() {
		return finalidade;
	}
	public void setFinalidade(int finalidade) {
		this.finalidade = finalidade;
	}
	
	@XmlAttribute
	public int getEstado() {
		return estado;
	}
	public void setEstado(int estado) {
		this.estado = estado;
	}
	
	@XmlAttribute
	public int getPerfil() {
		return perfil;
	}
	public void setPerfil(int perfil) {
		this.perfil = perfil;
	}
	
	@XmlAttribute
	public String getHashArquivoEscrituracao() {
		return hashArquivoEscrituracao;
	}
	public void setHashArquivoEscrituracao(String hashArquivoEscrituracao) {
		this.hashArquivoEscrituracao = hashArquivoEscrituracao;
	}
	
	@XmlAttribute
	public String getHashArquivoRecibo() {
		return hashArquivoRecibo;
	}
	public void setHashArquivoRecibo(String hashArquivoRecibo) {
		this.hashArquivoRecibo = hashArquivoRecibo;
	}
	
	@XmlAttribute
	public String getUf() {
		return uf;
	}
	public void setUf(String uf) {
		this.uf = uf;
	}
	
	@XmlAttribute
	public String getCodigoMunicipio() {
		return codigoMunicipio;
	}
	public void setCodigoMunicipio(String codigoMunicipio) {
		this.codigoMunicipio = codigoMunicipio;
	}
	
	@XmlAttribute
	public int getAtoCotepe() {
		return AtoCotepe;
	}
	public void setAtoCotepe(int atoCotepe) {
		AtoCotepe = atoCotepe;
	}
	
	@XmlAttribute
	public Integer getIdDescritorValidacao() {
		return idDescritorValidacao;
	}
	/**
	 * Takes the numeric id obtained from EnumXmlDescritorEscrituracao.getIdDescritor, not the enum
	 * itself.
	 */
	public void setIdDescritorValidacao(Integer enumXmlDescritorEscrituracao) {
		this.idDescritorValidacao = enumXmlDescritorEscrituracao;
	}
	
	@XmlAttribute
	public Integer getVersaoDescritorValidacao() {
		return versaoDescritorValidacao;
	}
	public void setVersaoDescritorValidacao(Integer versaoDescritorUtilizadoValidacao) {
		this.versaoDescritorValidacao = versaoDescritorUtilizadoValidacao;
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
	public String getHashArquivoDisco() {
		return hashArquivoDisco;
	}
	public void setHashArquivoDisco(String hashArquivoDisco) {
		this.hashArquivoDisco = hashArquivoDisco;
	}

}
