/*
 * Holds the validation metadata that a bookkeeping stores as an XML string: a format version
 * attribute, the program version attribute, and the external tables, written as tabelaExterna
 * elements inside a tabelasExternas wrapper. obterXmlString and obterObjeto convert to and from
 * that string with JAXB in UTF-8 and turn JAXBException into the program's system error.
 */
package br.gov.tordetra.sped.piscofinspva.dominio.metadados.v1;

import br.gov.tordetra.sped.piscofinspva.infra.excecao.FabricaExcecao;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElementWrapper;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * Metadados da validação guardados na escrituração (metadadosValidacao), em XML: as tabelas
 * externas usadas na validação.
 */
@XmlRootElement(name = "metadadosValidacao")
public class ValidacaoMetadadosV1 {

	/**
	 * New objects start at 1; when reading, a versao attribute present in the XML replaces this
	 * value.
	 */
	private int versao = 1;
	private String versaoPva;
	/**
	 * Starts empty rather than null, and the getter returns this same list, so callers can add
	 * table names to it directly.
	 */
	private List<String> tabelasExternas = new ArrayList<String>();

	@XmlAttribute
	public int getVersao() {
		return versao;
	}

	public void setVersao(int versao) {
		this.versao = versao;
	}

	@XmlAttribute
	public String getVersaoPva() {
		return versaoPva;
	}

	public void setVersaoPva(String versaoPva) {
		this.versaoPva = versaoPva;
	}

	@XmlElementWrapper(name = "tabelasExternas")
	@XmlElement(name = "tabelaExterna")
	public List<String> getTabelasExternas() {
		return tabelasExternas;
	}

	public void setTabelasExternas(List<String> tabelasExternas) {
		this.tabelasExternas = tabelasExternas;
	}

	public String obterXmlString() {
		try {
			ByteArrayOutputStream saida = new ByteArrayOutputStream();
			// A new JAXBContext is built on every call; the marshaller's default encoding is
			// UTF-8, which matches the decoding on the next line.
			JAXBContext.newInstance(ValidacaoMetadadosV1.class).createMarshaller().marshal(this, saida);
			return new String(saida.toByteArray(), StandardCharsets.UTF_8);
		} catch (JAXBException e) {
			throw FabricaExcecao.getExcecaoErroSistema(e);
		}
	}

	public static ValidacaoMetadadosV1 obterObjeto(String xml) {
		try {
			// The string is encoded to UTF-8 bytes before parsing, mirroring obterXmlString; a
			// null xml fails in getBytes, before JAXB is reached.
			return (ValidacaoMetadadosV1) JAXBContext.newInstance(ValidacaoMetadadosV1.class).createUnmarshaller()
					.unmarshal(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)));
		} catch (JAXBException e) {
			throw FabricaExcecao.getExcecaoErroSistema(e);
		}
	}
}
