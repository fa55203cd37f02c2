package br.gov.tordetra.atualizartabela.xmlbind.sistema;

import jakarta.xml.bind.Unmarshaller;
import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlAttribute;
import jakarta.xml.bind.annotation.XmlIDREF;
import jakarta.xml.bind.annotation.XmlTransient;

/**
 * Tabela externa da configuração do atualizador:
 * &lt;tabela id="1" tipo="COD_TIPO" versao="2" desc=".." arquivo="..." hash="..."/&gt; dentro de um
 * &lt;pacote&gt;. O pacote pai é ligado após a leitura (afterUnmarshal).
 */
@XmlAccessorType(XmlAccessType.FIELD)
public class Tabela {

	@XmlAttribute(name = "id")
	private long id;

	@XmlIDREF
	@XmlAttribute(name = "tipo", required = true)
	private Tipo tipo;

	/**
	 * Without the attribute, the version is 0.
	 */
	@XmlAttribute(name = "versao")
	private long versao;

	@XmlAttribute(name = "desc")
	private String desc;

	/** Nome do arquivo da tabela, relativo à pasta do pacote; vazio usa o código do tipo. */
	@XmlAttribute(name = "arquivo")
	private String arquivo;

	/** Hash (SHA-1, hexadecimal) do arquivo da tabela, para verificação de integridade. */
	@XmlAttribute(name = "hash")
	private String hash;

	/**
	 * Not written to XML. It is set by afterUnmarshal or setPacotePai and used for the local path
	 * and the identifier.
	 */
	@XmlTransient
	private Pacote pacotePai;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public Tipo getTipo() {
		return tipo;
	}

	public void setTipo(Tipo tipo) {
		this.tipo = tipo;
	}

	/** Código do tipo da tabela, ou null sem tipo. */
	public String getCodTipo() {
		return tipo != null ? tipo.getCod() : null;
	}

	public long getVersao() {
		return versao;
	}

	public void setVersao(long versao) {
		this.versao = versao;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public String getArquivo() {
		return arquivo;
	}

	public void setArquivo(String arquivo) {
		this.arquivo = arquivo;
	}

	public String getHash() {
		return hash;
	}

	public void setHash(String hash) {
		this.hash = hash;
	}

	public Pacote getPacotePai() {
		return pacotePai;
	}

	public void setPacotePai(Pacote pacotePai) {
		this.pacotePai = pacotePai;
	}

	/** Identificador pacote + tipo, sem a versão: "SPEDECF_2020_CNAE21". */
	public String getIdentificadorTabelaSemVersao() {
		return (pacotePai != null ? pacotePai.getCod() + "_" : "") + getCodTipo();
	}

	/** Chamado pelo JAXB: o pai de uma tabela é o pacote que a contém. */
	void afterUnmarshal(Unmarshaller unmarshaller, Object pai) {
		// Only a tabela nested in a <pacote> gets a parent this way.
		if (pai instanceof Pacote) {
			this.pacotePai = (Pacote) pai;
		}
	}

	@Override
	public String toString() {
		return getIdentificadorTabelaSemVersao() + " v" + versao;
	}
}
