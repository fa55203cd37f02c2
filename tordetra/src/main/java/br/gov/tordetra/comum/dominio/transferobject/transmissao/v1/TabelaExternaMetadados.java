/*
 * Describes one external table for JAXB with field access, so each of the four fields becomes an
 * XML attribute of the tabelaExterna element. There are only getters; JAXB fills the fields
 * through the protected constructor.
 */
package br.gov.tordetra.comum.dominio.transferobject.transmissao.v1;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlAttribute;

/** Tabela externa usada na validação: identificador, pacote, tipo e versão. */
@XmlAccessorType(XmlAccessType.FIELD)
public class TabelaExternaMetadados {

	/**
	 * These attribute names fix the XML that ValidacaoMetadados writes and reads back, so renaming
	 * one changes that shared format.
	 */
	@XmlAttribute(name = "id")
	private long id;

	@XmlAttribute(name = "pacote")
	private String pacote;

	@XmlAttribute(name = "tipo")
	private String tipo;

	@XmlAttribute(name = "versao")
	private int versao;

	/** Para o JAXB. */
	protected TabelaExternaMetadados() {
	}

	public TabelaExternaMetadados(long id, String pacote, String tipo, int versao) {
		this.id = id;
		this.pacote = pacote;
		this.tipo = tipo;
		this.versao = versao;
	}

	public long getId() {
		return id;
	}

	public String getPacote() {
		return pacote;
	}

	public String getTipo() {
		return tipo;
	}

	public int getVersao() {
		return versao;
	}
}
