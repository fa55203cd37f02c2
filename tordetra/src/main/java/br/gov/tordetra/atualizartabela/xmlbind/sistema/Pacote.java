/*
 * JAXB binding for one package element: the cod and desc attributes and the nested tabela
 * elements, bound directly to fields.
 */
package br.gov.tordetra.atualizartabela.xmlbind.sistema;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlAttribute;
import jakarta.xml.bind.annotation.XmlElement;

import java.util.ArrayList;
import java.util.List;

/**
 * Pacote de tabelas da configuração do atualizador: &lt;pacote cod=".." desc=".."&gt; com suas
 * &lt;tabela&gt;.
 */
@XmlAccessorType(XmlAccessType.FIELD)
public class Pacote {

	@XmlAttribute(name = "cod", required = true)
	private String cod;

	@XmlAttribute(name = "desc")
	private String desc;

	/**
	 * Starts as an empty list, so a package with no tabela elements gives an empty list rather
	 * than null. getTabelas returns this same list, so callers add to it directly.
	 */
	@XmlElement(name = "tabela")
	private List<Tabela> tabelas = new ArrayList<Tabela>();

	public String getCod() {
		return cod;
	}

	public void setCod(String cod) {
		this.cod = cod;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public List<Tabela> getTabelas() {
		return tabelas;
	}

	@Override
	public String toString() {
		return cod;
	}
}
