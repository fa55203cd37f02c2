package br.gov.tordetra.sped.contabilpva.notificacao1_0;

import br.gov.tordetra.sped.contabilpva.tiposcomuns1_0.EnumSimNaoType;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlAttribute;
import jakarta.xml.bind.annotation.XmlType;

/**
 * <p>Java class for idEscrituracaoType complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="idEscrituracaoType"&gt;
 *   &lt;complexContent&gt;
 *     &lt;extension base="{http://www.sped.fazenda.gov.br/SPEDContabil/TiposComuns}idEscrituracaoType"&gt;
 *       &lt;attribute name="especie" use="required" type="{http://www.sped.fazenda.gov.br/SPEDContabil/Notificacao}especieType" /&gt;
 *       &lt;attribute name="livrSubs" use="required" type="{http://www.sped.fazenda.gov.br/SPEDContabil/TiposComuns}enumSimNaoType" /&gt;
 *       &lt;attribute name="motSubs" type="{http://www.w3.org/2001/XMLSchema}string" /&gt;
 *     &lt;/extension&gt;
 *   &lt;/complexContent&gt;
 * &lt;/complexType&gt;
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "idEscrituracaoType")
public class IdEscrituracaoType
    extends br.gov.tordetra.sped.contabilpva.tiposcomuns1_0.IdEscrituracaoType
{

    /**
     * The required flag is checked only when the schema is validated. Unmarshalling without
     * validation can leave this field null.
     */
    @XmlAttribute(required = true)
    protected EspecieType especie;
    /**
     * The enum type comes from the shared common types package, not from this package.
     */
    @XmlAttribute(required = true)
    protected EnumSimNaoType livrSubs;
    /**
     * Optional attribute. It is not whitespace-collapsed, so any surrounding spaces are kept as
     * read.
     */
    @XmlAttribute
    protected String motSubs;

    /**
     * Gets the value of the especie property.
     * 
     * @return
     *     possible object is
     *     {@link EspecieType }
     *     
     */
    public EspecieType getEspecie() {
        return especie;
    }

    /**
     * Sets the value of the especie property.
     * 
     * @param value
     *     allowed object is
     *     {@link EspecieType }
     *     
     */
    public void setEspecie(EspecieType value) {
        this.especie = value;
    }

    /**
     * Gets the value of the livrSubs property.
     * 
     * @return
     *     possible object is
     *     {@link EnumSimNaoType }
     *     
     */
    public EnumSimNaoType getLivrSubs() {
        return livrSubs;
    }

    /**
     * Sets the value of the livrSubs property.
     * 
     * @param value
     *     allowed object is
     *     {@link EnumSimNaoType }
     *     
     */
    public void setLivrSubs(EnumSimNaoType value) {
        this.livrSubs = value;
    }

    /**
     * Gets the value of the motSubs property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getMotSubs() {
        return motSubs;
    }

    /**
     * Sets the value of the motSubs property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setMotSubs(String value) {
        this.motSubs = value;
    }

}
