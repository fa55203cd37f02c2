/*
 * Subclass of EscrituracaoFiscal for the "oie" table that adds one enum field. It inherits
 * equality, cloning, getDescritor and the attribute array unchanged, and clone still returns an
 * OIE at runtime.
 */
package br.gov.tordetra.sped.fiscalpva.dominio.entidades;

import br.gov.tordetra.bdembutido.querydinamica.annotations.Tabela;
import br.gov.tordetra.sped.fiscalpva.dominio.constantes.EnumXmlDescritorOIE;

import java.io.Serializable;

@Tabela(nome = "oie")
public class OIE extends EscrituracaoFiscal implements Serializable, Cloneable, IEntidadeBancoDadosIndividual {

	private static final long serialVersionUID = 1L;

	/**
	 * The inherited getDescritor reads the parent's enum and version, not this field.
	 */
	private EnumXmlDescritorOIE enumXmlDescritorOIE;

	public void setEnumXmlDescritorOIE(EnumXmlDescritorOIE enumXmlDescritorOIE) {
		this.enumXmlDescritorOIE = enumXmlDescritorOIE;
	}

	public EnumXmlDescritorOIE getEnumXmlDescritorOIE() {
		return enumXmlDescritorOIE;
	}
}
