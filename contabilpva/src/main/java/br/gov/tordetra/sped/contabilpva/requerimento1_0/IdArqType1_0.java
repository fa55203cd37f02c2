package br.gov.tordetra.sped.contabilpva.requerimento1_0;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlAttribute;
import jakarta.xml.bind.annotation.XmlType;
import jakarta.xml.bind.annotation.adapters.CollapsedStringAdapter;
import jakarta.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

/**
 * Bound to idArqType. It carries only attributes, both of them required.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "idArqType")
public class IdArqType1_0 {

	/**
	 * The whitespace is collapsed on read, so "  A  B " arrives as "A B".
	 */
	@XmlAttribute(required = true)
	@XmlJavaTypeAdapter(CollapsedStringAdapter.class)
	protected String tipo;
	/**
	 * A required attribute. Collapsing removes any surrounding whitespace before the value is
	 * compared with anything.
	 */
	@XmlAttribute(required = true)
	@XmlJavaTypeAdapter(CollapsedStringAdapter.class)
	protected String hash;

	/**
	 * Obt√©m o valor da propriedade tipo.
	 * 
	 * @return
	 *         possible object is
	 *         {@link String }
	 *         
	 */
	public String getTipo() {
		return tipo;
	}

	/**
	 * Define o valor da propriedade tipo.
	 * 
	 * @param value
	 *            allowed object is
	 *            {@link String }
	 *            
	 */
	public void setTipo(String value) {
		this.tipo = value;
	}

	/**
	 * Obt√©m o valor da propriedade hash.
	 * 
	 * @return
	 *         possible object is
	 *         {@link String }
	 *         
	 */
	public String getHash() {
		return hash;
	}

	/**
	 * Define o valor da propriedade hash.
	 * 
	 * @param value
	 *            allowed object is
	 *            {@link String }
	 *            
	 */
	public void setHash(String value) {
		this.hash = value;
	}

}
