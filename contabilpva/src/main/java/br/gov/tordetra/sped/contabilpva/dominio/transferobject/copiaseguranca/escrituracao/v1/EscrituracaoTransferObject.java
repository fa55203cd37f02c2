/*
 * Holds the data of one escrituracao as a plain JAXB bean for the backup copy, the shape that
 * ConversorEscrituracaoTransferObject fills from the entity and turns back into it. Each annotated
 * getter together with its setter becomes a child element named after the property, for example
 * getNomeContribuinte becomes nomeContribuinte, while the private underscore fields themselves are
 * not mapped. Enum-valued entity data is stored here as plain numbers, and the auxiliary entries
 * nest as a list of EscrituracaoAuxiliarTransferObject under a wrapper element.
 */
package br.gov.tordetra.sped.contabilpva.dominio.transferobject.copiaseguranca.escrituracao.v1;

import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlElementWrapper;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Classe que encapsula dados da escrituração para a cópia de segurança.
 */
@XmlRootElement(name = "escrituracao")
@XmlType(name = "EscrituracaoTransferObjectV1", namespace = "br.gov.tordetra.copiaseguranca")
public class EscrituracaoTransferObject {
    private String _nomeContribuinte;
    private String _cnpj;
    private Date _dataInicial;
    private Date _dataFinal;
    /**
     * _forma, _estado and _leiaute are primitive ints, so when their element is missing they read
     * back as 0 and the converter passes 0 to the matching enum get; Integer fields such as
     * _finalidade stay null instead, and the converter skips them.
     */
    private int _forma;
    private String _nire;
    private String _codScp;
    private String _numeroLivro;
    private String _naturezaLivro;
    private String _protocolo;
    private int _estado;
    private String _hashArquivoEscrituracaoSemAssinatura;
    private String _hashArquivoRecibo;
    /**
     * Null means no descriptor was recorded; the converter checks for null in both directions
     * before converting this id or the version below.
     */
    private Integer _idDescritorValidacao;
    private Integer _versaoDescritorValidacao;
    private String _localizacaoArquivoEscrituracao;
    private String _localizacaoArquivoComplementar;
    private String _metadadosValidacao;
    /**
     * Long rather than long, so a missing size survives a round trip as null instead of turning
     * into 0.
     */
    private Long _tamanhoSemAssinatura;
    private String _hashArquivoEscrituracaoDisco;
    private String _hashArquivoComplementar;
    private String _hashRequerimento;
    private Integer _tipoEscrituracao;
    private int _leiaute;
    private Integer _finalidade;
    private String _hashEscrituracaoSubstituida;
    /**
     * Stays non-null after construction unless replaced through the setter, which matters because
     * converterParaTransferObject appends to it directly.
     */
    private List<EscrituracaoAuxiliarTransferObject> _escrituracoesAuxiliares;
    private String _identmf;
    
    
    /**
     * The list is created eagerly so callers can add entries through the getter without first
     * calling the setter.
     */
    public EscrituracaoTransferObject() {
    	_escrituracoesAuxiliares = new ArrayList<EscrituracaoAuxiliarTransferObject>();
    }
    
    @XmlElement()
    public String getNomeContribuinte() {
      return _nomeContribuinte;
    }
    public void setNomeContribuinte(String nomeContribuinte) {
      this._nomeContribuinte = nomeContribuinte;
    }
    @XmlElement()
    public String getCnpj() {
      return _cnpj;
    }
    public void setCnpj(String cnpj) {
      this._cnpj = cnpj;
    }
    @XmlElement()
    public Date getDataInicial() {
      return _dataInicial;
    }
    public void setDataInicial(Date dataInicial) {
      this._dataInicial = dataInicial;
    }
    @XmlElement()
    public Date getDataFinal() {
      return _dataFinal;
    }
    public void setDataFinal(Date dataFinal) {
      this._dataFinal = dataFinal;
    }
    @XmlElement()
    public int getForma() {
      return _forma;
    }
    public void setForma(int forma) {
      this._forma = forma;
    }
    @XmlElement()
    public String getNire() {
      return _nire;
    }
    public void setNire(String nire) {
      this._nire = nire;
    }
    @XmlElement()
    public String getCodScp() {
      return _codScp;
    }
    public void setCodScp(String codScp) {
      this._codScp = codScp;
    }
    @XmlElement()
    public String getNumeroLivro() {
      return _numeroLivro;
    }
    public void setNumeroLivro(String numeroLivro) {
      this._numeroLivro = numeroLivro;
    }
    @XmlElement()
    public String getNaturezaLivro() {
      return _naturezaLivro;
    }
    public void setNaturezaLivro(String naturezaLivro) {
      this._naturezaLivro = naturezaLivro;
    }
    @XmlElement()
    public String getProtocolo() {
      return _protocolo;
    }
    public void setProtocolo(String protocolo) {
      this._protocolo = protocolo;
    }
    /**
     * Holds the codigo of EnumEstadoEscrituracao, produced by getCodigo on export and resolved
     * with EnumEstadoEscrituracao.get on import.
     */
    @XmlElement()
    public int getEstado() {
      return _estado;
    }
    public void setEstado(int estado) {
      this._estado = estado;
    }
	/**
	 * Several properties here are named differently from the entity's: this one maps to
	 * hashArquivoSemAssinatura, hashArquivoRecibo to hashRecibo, localizacaoArquivoEscrituracao to
	 * localizacaoArquivo and hashArquivoEscrituracaoDisco to hashArquivoDisco, which matters when
	 * renaming on either side.
	 */
	@XmlElement()
	public String getHashArquivoEscrituracaoSemAssinatura() {
		return _hashArquivoEscrituracaoSemAssinatura;
	}
	public void setHashArquivoEscrituracaoSemAssinatura(String hashArquivoEscrituracao) {
		this._hashArquivoEscrituracaoSemAssinatura = hashArquivoEscrituracao;
	}
	@XmlElement()
	public String getHashArquivoRecibo() {
		return _hashArquivoRecibo;
	}
	public void setHashArquivoRecibo(String hashArquivoRecibo) {
		this._hashArquivoRecibo = hashArquivoRecibo;
	}
	@XmlElement()
	public Integer getIdDescritorValidacao() {
		return _idDescritorValidacao;
	}
	public void setIdDescritorValidacao(Integer idDescritorValidacao) {
		this._idDescritorValidacao = idDescritorValidacao;
	}
	@XmlElement()
	public Integer getVersaoDescritorValidacao() {
		return _versaoDescritorValidacao;
	}
	public void setVersaoDescritorValidacao(Integer versaoDescritorValidacao) {
		this._versaoDescritorValidacao = versaoDescritorValidacao;
	}
	@XmlElement()
	public String getLocalizacaoArquivoEscrituracao() {
		return _localizacaoArquivoEscrituracao;
	}
	public void setLocalizacaoArquivoEscrituracao(String localizacaoArquivo) {
		this._localizacaoArquivoEscrituracao = localizacaoArquivo;
	}

	@XmlElement()
	public String getLocalizacaoArquivoComplementar() {
		return _localizacaoArquivoComplementar;
	}
	public void setLocalizacaoArquivoComplementar(String localizacaoArquivoComplementar) {
		this._localizacaoArquivoComplementar = localizacaoArquivoComplementar;
	}

	@XmlElement()
	public String getMetadadosValidacao() {
		return _metadadosValidacao;
	}
	public void setMetadadosValidacao(String metadadosValidacao) {
		this._metadadosValidacao = metadadosValidacao;
	}
	
	@XmlElement()
	public Long getTamanhoSemAssinatura() {
		return _tamanhoSemAssinatura;
	}
	public void setTamanhoSemAssinatura(Long tamanhoSemAssinatura) {
		this._tamanhoSemAssinatura = tamanhoSemAssinatura;
	}

	@XmlElement()
	public String getHashArquivoEscrituracaoDisco() {
		return _hashArquivoEscrituracaoDisco;
	}
	public void setHashArquivoEscrituracaoDisco(String hashArquivoEscrituracaoDisco) {
		this._hashArquivoEscrituracaoDisco = hashArquivoEscrituracaoDisco;
	}
	@XmlElement()
	public String getHashArquivoComplementar() {
		return _hashArquivoComplementar;
	}
	public void setHashArquivoComplementar(String hashArquivoComplementar) {
		this._hashArquivoComplementar = hashArquivoComplementar;
	}
	
	@XmlElement()
	public String getHashRequerimento() {
		return _hashRequerimento;
	}
	
	public void setHashRequerimento(String hashRequerimento) {
		this._hashRequerimento = hashRequerimento;
	}
	
	public void setTipoEscrituracao(Integer tipoEscrituracao) {
		this._tipoEscrituracao = tipoEscrituracao;		
	}
	
	@XmlElement()
	public Integer getTipoEscrituracao() {
		return _tipoEscrituracao;
	}
	
	public void setLeiaute(int leiaute) {
		this._leiaute = leiaute;
	}
	
	/**
	 * Holds the id from the layout enum's getIdLeiaute, resolved back with
	 * EnumLeiauteEscrituracao.get.
	 */
	@XmlElement()
	public int getLeiaute() {
		return _leiaute;
	}
	
	@XmlElement()
	public Integer getFinalidade() {
		return _finalidade;
	}
	
	public void setFinalidade(Integer finalidade) {
		this._finalidade = finalidade;
	}
	
	@XmlElement()
	public String getHashEscrituracaoSubstituida() {
		return _hashEscrituracaoSubstituida;
	}
	
	public void setHashEscrituracaoSubstituida(String hashEscrituracaoSubstituida) {
		_hashEscrituracaoSubstituida = hashEscrituracaoSubstituida;
	}

	/**
	 * Serializes as an escrituracoesauxiliares element holding one escrituracaoauxiliar element
	 * per entry; with a null list the wrapper is left out.
	 */
	@XmlElement(name = "escrituracaoauxiliar")
	@XmlElementWrapper(name = "escrituracoesauxiliares")
	public List<EscrituracaoAuxiliarTransferObject> getEscrituracoesAuxiliares() {
		return _escrituracoesAuxiliares;
	}

	/**
	 * Accepts null, which ConversorEscrituracaoTransferObject tolerates when rebuilding the entity
	 * by leaving the entity's list untouched.
	 */
	public void setEscrituracoesAuxiliares( List<EscrituracaoAuxiliarTransferObject> escrituracoesAuxiliares ) {
		_escrituracoesAuxiliares = escrituracoesAuxiliares;
	}
	
	/**
	 * The property is identMf although the field is _identmf, so the XML element follows the
	 * getter name identMf.
	 */
	@XmlElement()
	public String getIdentMf() {
		return _identmf;
	}
	public void setIdentMf(String identmf) {
		this._identmf = identmf;
	}
}
