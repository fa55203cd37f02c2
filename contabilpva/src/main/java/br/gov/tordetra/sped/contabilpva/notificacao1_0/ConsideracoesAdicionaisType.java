package br.gov.tordetra.sped.contabilpva.notificacao1_0;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlAttribute;
import jakarta.xml.bind.annotation.XmlType;
import jakarta.xml.bind.annotation.adapters.CollapsedStringAdapter;
import jakarta.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

/**
 * <p>Java class for consideracoesAdicionaisType complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="consideracoesAdicionaisType"&gt;
 *   &lt;complexContent&gt;
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType"&gt;
 *       &lt;attribute name="consAdic" use="required" type="{http://www.w3.org/2001/XMLSchema}string" /&gt;
 *     &lt;/restriction&gt;
 *   &lt;/complexContent&gt;
 * &lt;/complexType&gt;
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "consideracoesAdicionaisType")
public class ConsideracoesAdicionaisType {

    /**
     * Marshalled as an XML attribute named consAdic. The collapsing adapter turns tabs and
     * newlines into spaces, merges runs of spaces and trims the ends when reading. An input of "
     * a\n\n b " becomes "a b". The required flag is not enforced when reading unless schema
     * validation is turned on.
     */
    @XmlAttribute(required = true)
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    protected String consAdic;

    /**
     * Gets the value of the consAdic property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getConsAdic() {
        return consAdic;
    }

    /**
     * Sets the value of the consAdic property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setConsAdic(String value) {
        this.consAdic = value;
    }

}
