/*
 * Carries the five values of one auxiliary entry for the backup copy; JAXB maps each annotated
 * getter with its setter to a child element named after the property, so getIsValido yields an
 * isValido element.
 */
package br.gov.tordetra.sped.contabilpva.dominio.transferobject.copiaseguranca.escrituracao.v1;

import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;

/**
 * Classe que encapsula dados de escrituração auxiliar para a cópia de segurança.
 */
@XmlRootElement(name = "escrituracaoAuxiliar")
@XmlType(name = "EscrituracaoAuxiliarTransferObjectV1", namespace = "br.gov.tordetra.copiaseguranca")
public class EscrituracaoAuxiliarTransferObject {
	
	/**
	 * Wrapper types are used so an element missing from the XML reads back as null rather than
	 * zero or false, and the converters copy that null through as is.
	 */
	private Long idI012;
	private String codHashAux;
	private String numero;
	private String natureza;
	private Boolean isValido;
	
	@XmlElement()
	public Long getIdI012() {
		return idI012;
	}
	
	public void setIdI012(Long idI012) {
		this.idI012 = idI012;
	}
	
	@XmlElement()
	public String getCodHashAux() {
		return codHashAux;
	}
	
	public void setCodHashAux(String codHashAux) {
		this.codHashAux = codHashAux;
	}
	
	@XmlElement()
	public String getNumero() {
		return numero;
	}
	
	public void setNumero(String numero) {
		this.numero = numero;
	}
	
	@XmlElement()
	public String getNatureza() {
		return natureza;
	}
	
	public void setNatureza(String natureza) {
		this.natureza = natureza;
	}
	
	@XmlElement()
	public Boolean getIsValido() {
		return isValido;
	}
	
	public void setIsValido(Boolean isValido) {
		this.isValido = isValido;
	}
	
}
