/*
 * Holds a taxpayer's registration data as a flat bean that is both java.io.Serializable and
 * JAXB-mapped, with each property written as an attribute of a contribuinte element. There is no
 * logic beyond getters and setters. The descriptor is held as an int alongside its version number,
 * so converting to and from the entity's enum form happens outside this class.
 */
package br.gov.tordetra.sped.fiscalpva.nucleo.controle.copiaseguranca.contribuinte;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlRootElement(name = "contribuinte")
@XmlType(namespace = "br.gov.tordetra.copiaseguranca", name = "ContribuinteMetadadosV1")
public class ContribuintesMetadadosV1 implements Serializable{
	
	/**
	 * A fixed serialVersionUID keeps Java-serialized instances readable across recompiles, as long
	 * as the field changes stay compatible.
	 */
	private static final long serialVersionUID = -1479210780761864938L;
	
	private String nome;
	private String cpfCnpj;
	private String ie;
	private String uf;
	private String codMun;
	private String im;
	private String suframa;
	/**
	 * The int fields default to 0 when their attribute is absent from the XML, so a missing value
	 * cannot be told apart from an explicit 0.
	 */
	private int indAtiv;
	/**
	 * Contribuinte stores an EnumXmlDescritorContribuinte value; here only an int is kept, with
	 * the descriptor version in a separate field.
	 */
	private int enumXmlDescritorContribuinte;
	private int versaoDoDescritorContribuinte;
	
	
	/**
	 * XML attribute order carries no meaning, so reordering these getters does not change what is
	 * read back.
	 */
	@XmlAttribute
	public String getCpfCnpj() {
		return cpfCnpj;
	}
	public void setCpfCnpj(String cpfCnpj) {
		this.cpfCnpj = cpfCnpj;
	}
	@XmlAttribute
	public String getNome() {
		return nome;
	}
	public void setNome(String nome) {
		this.nome = nome;
	}
	@XmlAttribute
	public String getIe() {
		return ie;
	}
	public void setIe(String ie) {
		this.ie = ie;
	}
	@XmlAttribute
	public String getCodMun() {
		return codMun;
	}
	public void setCodMun(String codMun) {
		this.codMun = codMun;
	}
	@XmlAttribute
	public String getIm() {
		return im;
	}
	public void setIm(String im) {
		this.im = im;
	}
	@XmlAttribute
	public int getIndAtiv() {
		return indAtiv;
	}
	public void setIndAtiv(int indAtiv) {
		this.indAtiv = indAtiv;
	}
	@XmlAttribute
	public String getSuframa() {
		return suframa;
	}
	public void setSuframa(String suframa) {
		this.suframa = suframa;
	}
	@XmlAttribute
	public String getUf() {
		return uf;
	}
	public void setUf(String uf) {
		this.uf = uf;
	}
	@XmlAttribute
	public int getEnumXmlDescritorContribuinte() {
		return enumXmlDescritorContribuinte;
	}
	public void setEnumXmlDescritorContribuinte(int enumXmlDescritorContribuinte) {
		this.enumXmlDescritorContribuinte = enumXmlDescritorContribuinte;
	}
	@XmlAttribute
	public int getVersaoDoDescritorContribuinte() {
		return versaoDoDescritorContribuinte;
	}
	public void setVersaoDoDescritorContribuinte(
			int versaoDoDescritorContribuinte) {
		this.versaoDoDescritorContribuinte = versaoDoDescritorContribuinte;
	}
}
