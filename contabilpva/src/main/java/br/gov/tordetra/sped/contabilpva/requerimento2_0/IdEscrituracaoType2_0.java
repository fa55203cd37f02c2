package br.gov.tordetra.sped.contabilpva.requerimento2_0;

import br.gov.tordetra.sped.contabilpva.tiposcomuns1_0.IdEscrituracaoType;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlAttribute;
import jakarta.xml.bind.annotation.XmlType;
import jakarta.xml.bind.annotation.adapters.CollapsedStringAdapter;
import jakarta.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

/**
 * Extends the shared IdEscrituracaoType. Compared with version 1.0 it adds two optional attributes
 * about a substituted book.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "idEscrituracaoType")
public class IdEscrituracaoType2_0 extends IdEscrituracaoType {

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
	 * Optional attribute added in this version. Files in the 1.0 layout simply leave it null.
	 */
	@XmlAttribute
	@XmlJavaTypeAdapter(CollapsedStringAdapter.class)
	protected String substitutoLivroSemNire;
	/**
	 * Optional attribute added in this version, with whitespace collapsed.
	 */
	@XmlAttribute
	@XmlJavaTypeAdapter(CollapsedStringAdapter.class)
	protected String nireSubstituido;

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

	public String getSubstitutoLivroSemNire() {
		return substitutoLivroSemNire;
	}

	public void setSubstitutoLivroSemNire(String substitutoLivroSemNire) {
		this.substitutoLivroSemNire = substitutoLivroSemNire;
	}

	public String getNireSubstituido() {
		return nireSubstituido;
	}

	public void setNireSubstituido(String nireSubstituido) {
		this.nireSubstituido = nireSubstituido;
	}

}
