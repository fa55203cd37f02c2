/*
 * Binds the request document's root for JAXB. Field access marshals the protected requerimento
 * field directly as its only child element.
 */
package br.gov.tordetra.sped.contabilpva.requerimento1_0;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlType;

/**
 * Raiz do documento docSPEDContabil do requerimento: o elemento requerimento.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "documentoSPEDContabilType", propOrder = { "requerimento" })
public class DocumentoSPEDContabilType1_0 {

	// required=true marks the element as mandatory in a generated schema, but the setter still
	// accepts null.
	@XmlElement(required = true)
	protected RequerimentoType1_0 requerimento;

	public RequerimentoType1_0 getRequerimento() {
		return requerimento;
	}

	public void setRequerimento(RequerimentoType1_0 value) {
		this.requerimento = value;
	}
}
