/*
 * Holds one external table's id, package, type and version. JAXB writes these fields straight to
 * XML attributes because access type is FIELD, and the class has no getters.
 */
package br.gov.tordetra.sped.contabilpva.dominio.transferobject.transmissao.v1;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlAttribute;

/**
 * Informações de transferência do objeto TabelaExterna.
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
public class TabelaExternaMetadados {

	@XmlAttribute(name = "id")
	private long id;
	
	@XmlAttribute(name = "pacote")
    private String pacote;
	
	@XmlAttribute(name = "tipo")
    private String tipo;
	
	@XmlAttribute(name = "versao")
    private int versao;

	/**
	 * JAXB needs a no-argument constructor to instantiate while unmarshalling; making it private
	 * leaves the four-argument one for other code.
	 */
	@SuppressWarnings("unused")
    private TabelaExternaMetadados() {
	    
	}
	
	/**
	 * @param id
	 * @param pacote
	 * @param tipo
	 * @param versao
	 */
	public TabelaExternaMetadados(long id, String pacote, String tipo, int versao) {
		super();
		this.id = id;
		this.pacote = pacote;
		this.tipo = tipo;
		this.versao = versao;
	}
}
