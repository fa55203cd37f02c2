package br.gov.tordetra.sped.contabilpva.requerimento1_0;

import br.gov.tordetra.sped.contabilpva.tiposcomuns1_0.IdEscrituracaoType;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlAttribute;
import jakarta.xml.bind.annotation.XmlType;
import jakarta.xml.bind.annotation.adapters.CollapsedStringAdapter;
import jakarta.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

/**
 * Extends the shared IdEscrituracaoType and adds two optional attributes. The inherited attributes
 * are bound by the superclass.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "idEscrituracaoType")
public class IdEscrituracaoType1_0 extends IdEscrituracaoType {

	/**
	 * Optional attribute. It is written only when not null.
	 */
	@XmlAttribute
	@XmlJavaTypeAdapter(CollapsedStringAdapter.class)
	protected String livrSubs;
	/**
	 * Optional attribute with whitespace collapsed.
	 */
	@XmlAttribute
	@XmlJavaTypeAdapter(CollapsedStringAdapter.class)
	protected String motSubs;

	/**
	 * Obt√©m o valor da propriedade livrSubs.
	 * 
	 * @return
	 *         possible object is
	 *         {@link String }
	 *         
	 */
	public String getLivrSubs() {
		return livrSubs;
	}

	/**
	 * Define o valor da propriedade livrSubs.
	 * 
	 * @param value
	 *            allowed object is
	 *            {@link String }
	 *            
	 */
	public void setLivrSubs(String value) {
		this.livrSubs = value;
	}

	/**
	 * Obt√©m o valor da propriedade motSubs.
	 * 
	 * @return
	 *         possible object is
	 *         {@link String }
	 *         
	 */
	public String getMotSubs() {
		return motSubs;
	}

	/**
	 * Define o valor da propriedade motSubs.
	 * 
	 * @param value
	 *            allowed object is
	 *            {@link String }
	 *            
	 */
	public void setMotSubs(String value) {
		this.motSubs = value;
	}

}
