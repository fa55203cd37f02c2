package br.gov.tordetra.sped.contabilpva.requerimento3_0;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlAttribute;
import jakarta.xml.bind.annotation.XmlType;
import jakarta.xml.bind.annotation.adapters.CollapsedStringAdapter;
import jakarta.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

/**
 * Informações sobre o documento eletrônico objeto do requerimento
 * 
 * <p>
 * Classe Java de idArqType complex type.
 * 
 * <p>
 * O seguinte fragmento do esquema especifica o conteúdo esperado contido dentro
 * desta classe.
 * 
 * <pre>
 * &lt;complexType name="idArqType">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;attribute name="hash" use="required" type="{http://www.sped.fazenda.gov.br/SPEDContabil/Requerimento}noEmptyText" />
 *       &lt;attribute name="tipo" use="required" type="{http://www.sped.fazenda.gov.br/SPEDContabil/Requerimento}noEmptyText" />
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "idArqType")
public class IdArqType3_0 {

    /**
     * Both attributes are required by the schema, but without validation a missing one unmarshals
     * as null. Callers reading tipo or hash must allow for that.
     */
    @XmlAttribute(required = true)
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    protected String tipo;
    /**
     * Collapsing whitespace means a hash split across lines or padded with spaces reads back as
     * one trimmed string with single spaces. Inner spaces are kept, not removed.
     */
    @XmlAttribute(required = true)
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    protected String hash;

    /**
     * Obtém o valor da propriedade tipo.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getTipo() {
        return tipo;
    }

    /**
     * Define o valor da propriedade tipo.
     * 
     * @param value allowed object is {@link String }
     * 
     */
    public void setTipo(String value) {
        this.tipo = value;
    }

    /**
     * Obtém o valor da propriedade hash.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getHash() {
        return hash;
    }

    /**
     * Define o valor da propriedade hash.
     * 
     * @param value allowed object is {@link String }
     * 
     */
    public void setHash(String value) {
        this.hash = value;
    }

}
