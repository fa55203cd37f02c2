package br.gov.tordetra.atualizartabela.xmlbind.sistema;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlAttribute;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;

import java.util.ArrayList;
import java.util.List;

/**
 * Raiz da configuração do atualizador de tabelas (atualizadorTabela.conf.xml):
 * &lt;sistema cod=".." diretorio="tabelas" url=".."&gt; com &lt;tipo&gt; e &lt;pacote&gt;.
 */
@XmlRootElement(name = "sistema")
@XmlAccessorType(XmlAccessType.FIELD)
public class Sistema {

	@XmlAttribute(name = "cod")
	private String cod;

	/** Pasta local das tabelas, relativa à pasta de trabalho do programa. */
	@XmlAttribute(name = "diretorio")
	private String diretorio = "tabelas";

	/** Endereço do servidor de tabelas (informativo: o endereço usado vem de VariaveisAmbiente). */
	@XmlAttribute(name = "url")
	private String url;

	@XmlElement(name = "tipo")
	private List<Tipo> tipos = new ArrayList<Tipo>();

	@XmlElement(name = "pacote")
	private List<Pacote> pacotes = new ArrayList<Pacote>();

	public String getCod() {
		return cod;
	}

	public void setCod(String cod) {
		this.cod = cod;
	}

	public String getDiretorio() {
		return diretorio;
	}

	public void setDiretorio(String diretorio) {
		this.diretorio = diretorio;
	}

	public String getUrl() {
		return url;
	}

	/**
	 * The live list: adding to it changes the configuration that gets written.
	 */
	public List<Tipo> getTipos() {
		return tipos;
	}

	/**
	 * The live list; incluir adds new packages through it.
	 */
	public List<Pacote> getPacotes() {
		return pacotes;
	}
}
