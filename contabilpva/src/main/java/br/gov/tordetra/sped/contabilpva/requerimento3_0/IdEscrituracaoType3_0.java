/*
 * Binds the XML type idEscrituracaoType to Java for requirement documents. It adds five optional
 * string attributes to those inherited from IdEscrituracaoType. Each field stays null when its
 * attribute is missing from the XML.
 */
package br.gov.tordetra.sped.contabilpva.requerimento3_0;

import br.gov.tordetra.sped.contabilpva.tiposcomuns1_0.IdEscrituracaoType;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlAttribute;
import jakarta.xml.bind.annotation.XmlType;
import jakarta.xml.bind.annotation.adapters.CollapsedStringAdapter;
import jakarta.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

/**
 * JAXB reads and writes the annotated fields directly, so logic added to these getters or setters
 * would not change what is bound.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "idEscrituracaoType")
public class IdEscrituracaoType3_0 extends IdEscrituracaoType {

    /**
     * The attribute name defaults to the field name. When this value is read from XML, the adapter
     * trims it and collapses inner whitespace runs to one space. The other four attributes follow
     * the same rule.
     */
    @XmlAttribute
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    protected String livrSubs;

    @XmlAttribute
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    protected String motSubs;

    @XmlAttribute
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    protected String substitutoLivroSemNire;

    @XmlAttribute
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    protected String nireSubstituido;
    
    @XmlAttribute
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    protected String scp;

    

	public String getScp() {
		return scp;
	}

	public void setScp(String scp) {
		this.scp = scp;
	}

	public String getLivrSubs() {
        return livrSubs;
    }

    /**
     * Define o valor da propriedade livrSubs.
     * 
     * @param value
     *                allowed object is {@link String }
     */
    public void setLivrSubs(String value) {
        this.livrSubs = value;
    }

    /**
     * Obtém o valor da propriedade motSubs.
     * 
     * @return possible object is {@link String }
     */
    public String getMotSubs() {
        return motSubs;
    }

    /**
     * Define o valor da propriedade motSubs.
     * 
     * @param value
     *                allowed object is {@link String }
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
