package br.gov.tordetra.sped.contabilpva.notificacao1_0;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlAttribute;
import jakarta.xml.bind.annotation.XmlType;
import jakarta.xml.bind.annotation.adapters.CollapsedStringAdapter;
import jakarta.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

/**
 * <p>Java class for dadosOutrosMotivosType complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="dadosOutrosMotivosType"&gt;
 *   &lt;complexContent&gt;
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType"&gt;
 *       &lt;attribute name="outMot" use="required" type="{http://www.w3.org/2001/XMLSchema}string" /&gt;
 *       &lt;attribute name="fundLegal" type="{http://www.w3.org/2001/XMLSchema}string" /&gt;
 *     &lt;/restriction&gt;
 *   &lt;/complexContent&gt;
 * &lt;/complexType&gt;
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "dadosOutrosMotivosType")
public class DadosOutrosMotivosType {

    /**
     * Required attribute that is whitespace-collapsed when read, so "x \t y" is stored as "x y". A
     * null value is left out when marshalling, even though the schema requires it.
     */
    @XmlAttribute(required = true)
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    protected String outMot;
    /**
     * Optional attribute. It stays null when absent, and null is never written out. Whitespace is
     * collapsed on read the same way as outMot.
     */
    @XmlAttribute
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    protected String fundLegal;

    /**
     * Gets the value of the outMot property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getOutMot() {
        return outMot;
    }

    /**
     * Sets the value of the outMot property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setOutMot(String value) {
        this.outMot = value;
    }

    /**
     * Gets the value of the fundLegal property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getFundLegal() {
        return fundLegal;
    }

    /**
     * Sets the value of the fundLegal property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setFundLegal(String value) {
        this.fundLegal = value;
    }

}
