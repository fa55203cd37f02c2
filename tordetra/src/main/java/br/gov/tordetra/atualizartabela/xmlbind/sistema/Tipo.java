package br.gov.tordetra.atualizartabela.xmlbind.sistema;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlAttribute;
import jakarta.xml.bind.annotation.XmlID;

/**
 * Tipo de tabela da configuração do atualizador (elemento &lt;tipo cod=".." desc=".."/&gt;).
 * As tabelas referenciam o tipo pelo código.
 */
@XmlAccessorType(XmlAccessType.FIELD)
public class Tipo {

	/**
	 * The XML key that tabelas refer to. It must be unique within a document.
	 */
	@XmlID
	@XmlAttribute(name = "cod", required = true)
	private String cod;

	@XmlAttribute(name = "desc")
	private String desc;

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

	@Override
	public String toString() {
		return cod;
	}
}
