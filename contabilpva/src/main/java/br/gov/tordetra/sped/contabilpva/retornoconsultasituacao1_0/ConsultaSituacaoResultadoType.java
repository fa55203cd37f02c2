package br.gov.tordetra.sped.contabilpva.retornoconsultasituacao1_0;

import br.gov.tordetra.sped.contabilpva.tiposcomuns1_0.SituacaoType;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlAttribute;
import jakarta.xml.bind.annotation.XmlType;
import jakarta.xml.bind.annotation.adapters.CollapsedStringAdapter;
import jakarta.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

import java.math.BigInteger;

import javax.xml.datatype.XMLGregorianCalendar;

/**
 * Resultado retornado pela consulta de situação
 * 
 * <p>
 * Classe Java de consultaSituacaoResultadoType complex type.
 * 
 * <p>
 * O seguinte fragmento do esquema especifica o conteúdo esperado contido dentro
 * desta classe.
 * 
 * <pre>
 * &lt;complexType name="consultaSituacaoResultadoType">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;attribute name="versao" use="required" type="{http://www.sped.fazenda.gov.br/SPEDContabil/RetornoConsultaSituacao}versaoType" />
 *       &lt;attribute name="nire" use="required" type="{http://www.sped.fazenda.gov.br/SPEDContabil/RetornoConsultaSituacao}nireType" />
 *       &lt;attribute name="hashEsc" use="required" type="{http://www.sped.fazenda.gov.br/SPEDContabil/RetornoConsultaSituacao}noEmptyText" />
 *       &lt;attribute name="retVerif" use="required" type="{http://www.sped.fazenda.gov.br/SPEDContabil/RetornoConsultaSituacao}retornoVerificadoType" />
 *       &lt;attribute name="situacao" type="{http://www.sped.fazenda.gov.br/SPEDContabil/RetornoConsultaSituacao}situacaoType" />
 *       &lt;attribute name="hashEscSubst" type="{http://www.sped.fazenda.gov.br/SPEDContabil/Requerimento}noEmptyText" />
 *       &lt;attribute name="protocolo" use="required" type="{http://www.sped.fazenda.gov.br/SPEDContabil/RetornoConsultaSituacao}noEmptyText" />
 *       &lt;attribute name="dtCons" use="required" type="{http://www.w3.org/2001/XMLSchema}dateTime" />
 *       &lt;attribute name="dtEnvio" use="required" type="{http://www.w3.org/2001/XMLSchema}date" />
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "consultaSituacaoResultadoType")
public class ConsultaSituacaoResultadoType {
	/**
	 * Required by the schema, but without validation a missing attribute still unmarshals as null.
	 */
	@XmlAttribute(required = true)
    protected String versao;
    /**
     * Bound as BigInteger, so any leading zeros in the nire text are lost on read. A value that is
     * not an integer makes unmarshalling fail or report an event instead of yielding a string.
     */
    @XmlAttribute(required = true)
    protected BigInteger nire;
    @XmlAttribute(required = true)
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    protected String hashEsc;
    /**
     * The retVerif attribute is kept as a raw String with no whitespace collapsing. Values such as
     * " X" are not trimmed.
     */
    @XmlAttribute(required = true)
    protected String retVerif;
    /**
     * The situacao attribute maps to the SituacaoType enum. A value that matches no constant
     * unmarshals as null and no exception is thrown.
     */
    @XmlAttribute
    protected SituacaoType situacao;
    @XmlAttribute
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    protected String hashEscSubst;
    @XmlAttribute(required = true)
    protected XMLGregorianCalendar dtCons;
    /**
     * The schema places protocolo before dtCons, but order does not matter for attributes. The
     * declared field order has no effect on attribute output.
     */
    @XmlAttribute(required = true)
    protected String protocolo;
    @XmlAttribute(required = true)
    protected XMLGregorianCalendar dtEnvio;
    /**
     * The scp attribute is not in the schema fragment above. It is optional, so absent means null.
     */
    @XmlAttribute
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    protected String scp;

    /**
     * Obtém o valor da propriedade versao.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getVersao() {
        return versao;
    }

    /**
     * Define o valor da propriedade versao.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setVersao(String value) {
        this.versao = value;
    }

    /**
     * Obtém o valor da propriedade nire.
     * 
     * @return
     *     possible object is
     *     {@link java.math.BigInteger }
     *     
     */
    public BigInteger getNire() {
        return nire;
    }

    /**
     * Define o valor da propriedade nire.
     * 
     * @param value
     *     allowed object is
     *     {@link java.math.BigInteger }
     *     
     */
    public void setNire(BigInteger value) {
        this.nire = value;
    }

    /**
     * Obtém o valor da propriedade hashEsc.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getHashEsc() {
        return hashEsc;
    }

    /**
     * Define o valor da propriedade hashEsc.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setHashEsc(String value) {
        this.hashEsc = value;
    }
    
    /**
     * Obtém o valor da propriedade retVerif.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getRetVerif() {
        return retVerif;
    }

    /**
     * Define o valor da propriedade retVerif.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setRetVerif(String value) {
        this.retVerif = value;
    }

    /**
     * Obtém o valor da propriedade situacao.
     * 
     * @return
     *     possible object is
     *     {@link SituacaoType }
     *     
     */
    public SituacaoType getSituacao() {
        return situacao;
    }

    /**
     * Define o valor da propriedade situacao.
     * 
     * @param value
     *     allowed object is
     *     {@link SituacaoType }
     *     
     */
    public void setSituacao(SituacaoType value) {
        this.situacao = value;
    }

    /**
     * Obtém o valor da propriedade hashEscSubst.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getHashEscSubst() {
        return hashEscSubst;
    }

    /**
     * Define o valor da propriedade hashEscSubst.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setHashEscSubst(String value) {
        this.hashEscSubst = value;
    }

    /**
     * Obtém o valor da propriedade dtCons.
     * 
     * @return
     *     possible object is
     *     {@link XMLGregorianCalendar }
     *     
     */
    public XMLGregorianCalendar getDtCons() {
        return dtCons;
    }

    /**
     * Define o valor da propriedade dtCons.
     * 
     * @param value
     *     allowed object is
     *     {@link XMLGregorianCalendar }
     *     
     */
    public void setDtCons(XMLGregorianCalendar value) {
        this.dtCons = value;
    }

	public String getProtocolo() {
		return protocolo;
	}

	public void setProtocolo(String protocolo) {
		this.protocolo = protocolo;
	}

	public XMLGregorianCalendar getDtEnvio() {
		return dtEnvio;
	}

	public void setDtEnvio(XMLGregorianCalendar dtEnvio) {
		this.dtEnvio = dtEnvio;
	}

	public String getScp() {
		return scp;
	}

	public void setScp(String scp) {
		this.scp = scp;
	}

}
