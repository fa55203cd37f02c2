package br.gov.tordetra.comum.xml;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.xml.sax.SAXException;

import br.gov.tordetra.comum.xml.excecao.ExcecaoManipulacaoXML;
import br.gov.tordetra.comum.xml.excecao.ExcecaoXMLMalFormado;

/** Leitura de documentos XML para DOM. */
public final class LerXML {

	private static final LerXML INSTANCIA = new LerXML();

	private LerXML() {
	}

	public static LerXML obterUnicaInstancia() {
		return INSTANCIA;
	}

	/**
	 * Lê o arquivo XML do caminho dado.
	 *
	 * @param namespaceAware se os namespaces devem ser considerados
	 * @throws ExcecaoManipulacaoXML o arquivo não pôde ser lido
	 * @throws ExcecaoXMLMalFormado o conteúdo não é XML bem formado
	 */
	public Document getDOM(String caminho, boolean namespaceAware) throws ExcecaoManipulacaoXML, ExcecaoXMLMalFormado {
		File arquivo = new File(caminho);
		// The stream is closed once parsing ends. This catch only sees failures to open or close
		// the file, because the inner getDOM already converts its own errors.
		try (InputStream in = new FileInputStream(arquivo)) {
			return getDOM(in, namespaceAware);
		} catch (IOException e) {
			throw new ExcecaoManipulacaoXML("Não foi possível ler o arquivo XML " + arquivo.getAbsolutePath(), e);
		}
	}

	/** Lê o XML da entrada dada (que não é fechada). */
	public Document getDOM(InputStream entrada, boolean namespaceAware) throws ExcecaoManipulacaoXML, ExcecaoXMLMalFormado {
		try {
			// A new DocumentBuilder is made per call, since builders are not thread-safe.
			return criarConstrutor(namespaceAware).parse(entrada);
		} catch (SAXException e) {
			// Any SAXException, including a rejected DOCTYPE, is reported as malformed XML.
			throw new ExcecaoXMLMalFormado("O documento XML está malformado: " + e.getMessage(), e);
		} catch (IOException e) {
			throw new ExcecaoManipulacaoXML("Não foi possível ler o documento XML.", e);
		}
	}

	/** Um documento DOM vazio. */
	public Document criarDocumento() {
		// Documents created here are always namespace-aware.
		return criarConstrutor(true).newDocument();
	}

	private static DocumentBuilder criarConstrutor(boolean namespaceAware) {
		DocumentBuilderFactory fabrica = DocumentBuilderFactory.newInstance();
		fabrica.setNamespaceAware(namespaceAware);
		try {
			// With this feature any document that declares a DOCTYPE is refused, so no DTD or
			// external entity is processed. A parser without the feature ends in the unchecked
			// IllegalStateException.
			fabrica.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
			return fabrica.newDocumentBuilder();
		} catch (ParserConfigurationException e) {
			throw new IllegalStateException("Configuração do leitor de XML inválida.", e);
		}
	}
}
