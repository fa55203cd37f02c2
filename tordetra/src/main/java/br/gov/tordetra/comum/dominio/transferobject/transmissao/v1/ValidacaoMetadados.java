/*
 * Wraps the external tables used in validation and converts them to and from XML with JAXB.
 * obterXmlString marshals this object under the metadadosValidacao root with a tabelasExternas
 * wrapper. obterObjeto parses such text back through a StAX reader built without DTD or external
 * entity support. Both rethrow JAXB or stream errors as IllegalStateException.
 */
package br.gov.tordetra.comum.dominio.transferobject.transmissao.v1;

import jakarta.xml.bind.JAXBContext;
import jakarta.xml.bind.JAXBException;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlElementWrapper;
import jakarta.xml.bind.annotation.XmlRootElement;

import java.io.StringReader;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Collection;

import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLStreamException;

/**
 * Metadados da validação guardados com a escrituração e enviados na transmissão: as tabelas
 * externas usadas, em XML (&lt;metadadosValidacao&gt;&lt;tabelasExternas&gt;&lt;tabelaExterna .../&gt;).
 */
@XmlRootElement(name = "metadadosValidacao")
public class ValidacaoMetadados {

	/**
	 * Starts empty, so a fresh object marshals an empty tabelasExternas element.
	 */
	private Collection<TabelaExternaMetadados> tabelasExternas = new ArrayList<TabelaExternaMetadados>();

	public ValidacaoMetadados() {
	}

	/**
	 * Each table becomes one tabelaExterna element inside a single tabelasExternas element.
	 */
	@XmlElement(name = "tabelaExterna")
	@XmlElementWrapper(name = "tabelasExternas")
	public Collection<TabelaExternaMetadados> getTabelasExternas() {
		return tabelasExternas;
	}

	public void setTabelasExternas(Collection<TabelaExternaMetadados> tabelasExternas) {
		this.tabelasExternas = tabelasExternas;
	}

	/** Estes metadados em XML. */
	public String obterXmlString() {
		try {
			StringWriter saida = new StringWriter();
			// A new JAXBContext is built on each call; default marshaller settings write the XML
			// declaration without indentation.
			JAXBContext.newInstance(ValidacaoMetadados.class).createMarshaller().marshal(this, saida);
			return saida.toString();
		} catch (JAXBException e) {
			throw new IllegalStateException("Erro ao gerar o XML dos metadados da valida\u00e7\u00e3o.", e);
		}
	}

	/** Lê os metadados do XML de obterXmlString (sem DTD nem entidades externas). */
	public static ValidacaoMetadados obterObjeto(String xml) {
		try {
			XMLInputFactory fabrica = XMLInputFactory.newFactory();
			// Set on the factory before the reader is created, so DOCTYPE declarations and
			// external entity references are not processed.
			fabrica.setProperty(XMLInputFactory.SUPPORT_DTD, false);
			fabrica.setProperty(XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, false);
			// The context knows only this class, so a different root element fails as a
			// JAXBException and surfaces as IllegalStateException.
			return (ValidacaoMetadados) JAXBContext.newInstance(ValidacaoMetadados.class).createUnmarshaller()
					.unmarshal(fabrica.createXMLStreamReader(new StringReader(xml)));
		} catch (JAXBException | XMLStreamException e) {
			throw new IllegalStateException("Erro ao ler o XML dos metadados da valida\u00e7\u00e3o.", e);
		}
	}
}
