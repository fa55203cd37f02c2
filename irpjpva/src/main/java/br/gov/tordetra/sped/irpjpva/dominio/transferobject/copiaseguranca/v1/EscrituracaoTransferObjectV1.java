/*
 * Holds one "escrituracao" entry for a backup copy as a plain JAXB bean with no logic of its own.
 * Each value sits in a private field and is reached only through its public getter and setter.
 * JAXB reads the @XmlAttribute annotations on the getters and writes most values as attributes of
 * the element. The getter names, the setter names and these annotations decide the XML shape, so
 * renaming any of them changes what is written and what can be read back.
 */
package br.gov.tordetra.sped.irpjpva.dominio.transferobject.copiaseguranca.v1;

import br.gov.tordetra.sped.irpjpva.dominio.constantes.EnumLeiauteEscrituracao;

import jakarta.xml.bind.annotation.XmlAttribute;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;

import java.util.Date;

/**
 * The root element name, the namespace and the type name are part of the XML that is written and
 * expected when reading, so changing them changes the file format.
 */
@XmlRootElement(name = "escrituracao")
@XmlType(namespace = "br.gov.tordetra.copiaseguranca", name = "EscrituracaoTransferObjectV1")
public class EscrituracaoTransferObjectV1 {

	private String _nomeContribuinte;
	private String _ni;
	private Date _dataInicial;
	private Date _dataFinal;
	/**
	 * This is a primitive int, so an estado missing from the XML reads back as 0 and is always
	 * written. The Integer, Long and Boolean fields stay null when absent and are left out of the
	 * XML while null.
	 */
	private int _estado;
	private String _hashArquivoEscrituracao;
	private String _hashArquivoRecibo;
	private Integer _idDescritorValidacao;
	private Integer _versaoDescritorValidacao;
	private String _localizacaoArquivo;
	private String _metadadosValidacao;
	private Long _tamanhoSemAssinatura;
	private String _hashArquivoDisco;

	/**
	 * This field has no leading underscore, unlike the others. The attribute name comes from the
	 * getter's property name, not from the field, so the difference does not show in the XML.
	 */
	private String retificadora;

	private EnumLeiauteEscrituracao _leiaute;
	private String _numeroReciboAnterior;
	private String _codigoScp;

	private String _hashArquivoSemAssinatura;
	private Integer _sitEspecial;
	private Boolean _efetuarTodosTransportes;

	/**
	 * Every annotation in this class sits on a getter. JAXB pairs it with the setter of the same
	 * property name to fill the value when reading, so a getter and its setter must be renamed
	 * together.
	 */
	@XmlAttribute
	public String getHashArquivoSemAssinatura() {
		return _hashArquivoSemAssinatura;
	}

	public void setHashArquivoSemAssinatura(String hashArquivoSemAssinatura) {
		_hashArquivoSemAssinatura = hashArquivoSemAssinatura;
	}

	@XmlAttribute
	public String getNomeContribuinte() {
		return _nomeContribuinte;
	}

	public void setNomeContribuinte(String nomeContribuinte) {
		_nomeContribuinte = nomeContribuinte;
	}

	@XmlAttribute
	public String getNi() {
		return _ni;
	}

	public void setNi(String ni) {
		_ni = ni;
	}

	/**
	 * JAXB writes java.util.Date as an xsd:dateTime value, so the time of day goes into the
	 * attribute too.
	 */
	@XmlAttribute
	public Date getDataInicial() {
		return _dataInicial;
	}

	public void setDataInicial(Date dataInicial) {
		_dataInicial = dataInicial;
	}

	@XmlAttribute
	public Date getDataFinal() {
		return _dataFinal;
	}

	public void setDataFinal(Date dataFinal) {
		_dataFinal = dataFinal;
	}

	@XmlAttribute
	public int getEstado() {
		return _estado;
	}

	public void setEstado(int estado) {
		_estado = estado;
	}

	@XmlAttribute
	public String getHashArquivoEscrituracao() {
		return _hashArquivoEscrituracao;
	}

	public void setHashArquivoEscrituracao(String hashArquivoEscrituracao) {
		_hashArquivoEscrituracao = hashArquivoEscrituracao;
	}

	@XmlAttribute
	public String getHashArquivoRecibo() {
		return _hashArquivoRecibo;
	}

	public void setHashArquivoRecibo(String hashArquivoRecibo) {
		_hashArquivoRecibo = hashArquivoRecibo;
	}

	@XmlAttribute
	public Integer getIdDescritorValidacao() {
		return _idDescritorValidacao;
	}

	public void setIdDescritorValidacao(Integer idDescritorValidacao) {
		_idDescritorValidacao = idDescritorValidacao;
	}

	@XmlAttribute
	public Integer getVersaoDescritorValidacao() {
		return _versaoDescritorValidacao;
	}

	public void setVersaoDescritorValidacao(Integer versaoDescritorValidacao) {
		_versaoDescritorValidacao = versaoDescritorValidacao;
	}

	@XmlAttribute
	public String getLocalizacaoArquivo() {
		return _localizacaoArquivo;
	}

	public void setLocalizacaoArquivo(String localizacaoArquivo) {
		_localizacaoArquivo = localizacaoArquivo;
	}

	@XmlAttribute
	public String getMetadadosValidacao() {
		return _metadadosValidacao;
	}

	public void setMetadadosValidacao(String metadadosValidacao) {
		_metadadosValidacao = metadadosValidacao;
	}

	@XmlAttribute
	public Long getTamanhoSemAssinatura() {
		return _tamanhoSemAssinatura;
	}

	public void setTamanhoSemAssinatura(Long tamanhoSemAssinatura) {
		_tamanhoSemAssinatura = tamanhoSemAssinatura;
	}

	@XmlAttribute
	public String getHashArquivoDisco() {
		return _hashArquivoDisco;
	}

	public void setHashArquivoDisco(String hashArquivoDisco) {
		_hashArquivoDisco = hashArquivoDisco;
	}

	public void setLeiaute(EnumLeiauteEscrituracao leiaute) {
		_leiaute = leiaute;
	}

	public EnumLeiauteEscrituracao getLeiaute() {
		return _leiaute;
	}

	public void setNumeroReciboAnterior(String numeroReciboAnterior) {
		_numeroReciboAnterior = numeroReciboAnterior;
	}

	@XmlAttribute
	public String getNumeroReciboAnterior() {
		return _numeroReciboAnterior;
	}
	
	/**
	 * The property name is what follows "get", so this attribute keeps its leading underscore in
	 * the XML. Renaming this getter or set_codigoScp changes or breaks the mapping.
	 */
	@XmlAttribute
	public String get_codigoScp() {
		return _codigoScp;
	}

	public void set_codigoScp(String _codigoScp) {
		this._codigoScp = _codigoScp;
	}
	
	@XmlAttribute
	public String getRetificadora() {
		return retificadora;
	}

	public void setRetificadora(String retificadora) {
		this.retificadora = retificadora;
	}
	
	/**
	 * The same naming rule as get_codigoScp applies, so the attribute name starts with an
	 * underscore.
	 */
	@XmlAttribute
	public Integer get_sitEspecial() {
		return _sitEspecial;
	}

	public void set_sitEspecial(Integer _sitEspecial) {
		this._sitEspecial = _sitEspecial;
	}
	
	@XmlAttribute
	public Boolean getEfetuarTodosTransportes() {
		return _efetuarTodosTransportes;
	}

	public void setEfetuarTodosTransportes(Boolean _efetuarTodosTransportes) {
		this._efetuarTodosTransportes = _efetuarTodosTransportes;
	}
}
