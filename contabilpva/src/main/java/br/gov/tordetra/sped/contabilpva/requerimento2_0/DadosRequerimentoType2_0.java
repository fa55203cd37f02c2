package br.gov.tordetra.sped.contabilpva.requerimento2_0;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlAttribute;
import jakarta.xml.bind.annotation.XmlSchemaType;
import jakarta.xml.bind.annotation.XmlType;
import jakarta.xml.bind.annotation.adapters.CollapsedStringAdapter;
import jakarta.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

import javax.xml.datatype.XMLGregorianCalendar;

/**
 * Bound to dadosRequerimentoType, the same layout as version 1.0. Field access means JAXB uses the
 * fields, not the accessors.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "dadosRequerimentoType")
public class DadosRequerimentoType2_0 {

	/**
	 * Required attribute. CollapsedStringAdapter trims the value and turns each run of whitespace
	 * into one space on read.
	 */
	@XmlAttribute(required = true)
	@XmlJavaTypeAdapter(CollapsedStringAdapter.class)
	protected String local;
	/**
	 * Required attribute, written as an xs:date with no time part.
	 */
	@XmlAttribute(required = true)
	@XmlSchemaType(name = "date")
	protected XMLGregorianCalendar data;
	/**
	 * Optional attribute. It is left out when null.
	 */
	@XmlAttribute
	@XmlJavaTypeAdapter(CollapsedStringAdapter.class)
	protected String destinatario;
	/**
	 * Optional attribute with whitespace collapsed.
	 */
	@XmlAttribute
	@XmlJavaTypeAdapter(CollapsedStringAdapter.class)
	protected String pedido;

	/**
	 * Obt√©m o valor da propriedade local.
	 * 
	 * @return
	 *         possible object is
	 *         {@link String }
	 *         
	 */
	public String getLocal() {
		return local;
	}

	/**
	 * Define o valor da propriedade local.
	 * 
	 * @param value
	 *            allowed object is
	 *            {@link String }
	 *            
	 */
	public void setLocal(String value) {
		this.local = value;
	}

	/**
	 * Obt√©m o valor da propriedade destinatario.
	 * 
	 * @return
	 *         possible object is
	 *         {@link String }
	 *         
	 */
	public String getDestinatario() {
		return destinatario;
	}

	/**
	 * Define o valor da propriedade destinatario.
	 * 
	 * @param value
	 *            allowed object is
	 *            {@link String }
	 *            
	 */
	public void setDestinatario(String value) {
		this.destinatario = value;
	}

	/**
	 * Obt√©m o valor da propriedade pedido.
	 * 
	 * @return
	 *         possible object is
	 *         {@link String }
	 *         
	 */
	public String getPedido() {
		return pedido;
	}

	/**
	 * Define o valor da propriedade pedido.
	 * 
	 * @param value
	 *            allowed object is
	 *            {@link String }
	 *            
	 */
	public void setPedido(String value) {
		this.pedido = value;
	}

	/**
	 * Obt√©m o valor da propriedade data.
	 * 
	 * @return
	 *         possible object is
	 *         {@link XMLGregorianCalendar }
	 *         
	 */
	public XMLGregorianCalendar getData() {
		return data;
	}

	/**
	 * Define o valor da propriedade data.
	 * 
	 * @param data
	 *            allowed object is
	 *            {@link XMLGregorianCalendar }
	 *            
	 */
	public void setData(XMLGregorianCalendar data) {
		this.data = data;
	}

}
