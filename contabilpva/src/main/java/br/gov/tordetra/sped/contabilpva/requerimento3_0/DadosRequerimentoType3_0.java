package br.gov.tordetra.sped.contabilpva.requerimento3_0;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlAttribute;
import jakarta.xml.bind.annotation.XmlSchemaType;
import jakarta.xml.bind.annotation.XmlType;
import jakarta.xml.bind.annotation.adapters.CollapsedStringAdapter;
import jakarta.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

import javax.xml.datatype.XMLGregorianCalendar;

/**
 * Dados do requerimento
 * 
 * <p>
 * Classe Java de dadosRequerimentoType complex type.
 * 
 * <p>
 * O seguinte fragmento do esquema especifica o conteúdo esperado contido dentro
 * desta classe.
 * 
 * <pre>
 * &lt;complexType name="dadosRequerimentoType">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;attribute name="destinatario" type="{http://www.sped.fazenda.gov.br/SPEDContabil/Requerimento}nameType" />
 *       &lt;attribute name="local" use="required" type="{http://www.sped.fazenda.gov.br/SPEDContabil/Requerimento}cityType" />
 *       &lt;attribute name="pedido" type="{http://www.sped.fazenda.gov.br/SPEDContabil/Requerimento}noEmptyText" />
 *       &lt;attribute name="data" use="required" type="{http://www.w3.org/2001/XMLSchema}date"/>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "dadosRequerimentoType")
public class DadosRequerimentoType3_0 {

    /**
     * Required in the schema, but JAXB does not reject a missing attribute on unmarshal unless
     * schema validation is switched on, so this can still be null. The CollapsedStringAdapter
     * trims the value and collapses inner runs of whitespace to one space on read.
     */
    @XmlAttribute(required = true)
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    protected String local;
    /**
     * Bound as xs:date, so on marshal only the date part and any timezone set on the calendar are
     * written. Time fields set on the value are not emitted.
     */
    @XmlAttribute(required = true)
    @XmlSchemaType(name = "date")
    protected XMLGregorianCalendar data;
    /**
     * Optional attribute. When it is null, nothing is written on marshal, and an absent attribute
     * reads back as null.
     */
    @XmlAttribute
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    protected String destinatario;
    /**
     * Optional attribute with the same whitespace collapsing as local. The schema type noEmptyText
     * is checked only when validation is on.
     */
    @XmlAttribute
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    protected String pedido;

    /**
     * Obtém o valor da propriedade local.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getLocal() {
        return local;
    }

    /**
     * Define o valor da propriedade local.
     * 
     * @param value allowed object is {@link String }
     * 
     */
    public void setLocal(String value) {
        this.local = value;
    }

    /**
     * Obtém o valor da propriedade destinatario.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getDestinatario() {
        return destinatario;
    }

    /**
     * Define o valor da propriedade destinatario.
     * 
     * @param value allowed object is {@link String }
     * 
     */
    public void setDestinatario(String value) {
        this.destinatario = value;
    }

    /**
     * Obtém o valor da propriedade pedido.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getPedido() {
        return pedido;
    }

    /**
     * Define o valor da propriedade pedido.
     * 
     * @param value allowed object is {@link String }
     * 
     */
    public void setPedido(String value) {
        this.pedido = value;
    }

    /**
     * Obtém o valor da propriedade data.
     * 
     * @return possible object is {@link XMLGregorianCalendar }
     * 
     */
    public XMLGregorianCalendar getData() {
        return data;
    }

    /**
     * Define o valor da propriedade data.
     * 
     * @param data
     *            allowed object is {@link XMLGregorianCalendar }
     * 
     */
    public void setData(XMLGregorianCalendar data) {
        this.data = data;
    }

}
