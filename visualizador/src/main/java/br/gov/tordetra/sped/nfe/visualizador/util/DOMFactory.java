/*
 * Parses an XML file or string into a DOM Document. Each call creates a new factory set up the
 * same way: namespace handling as the caller asks, and DOCTYPE declarations rejected.
 */
package br.gov.tordetra.sped.nfe.visualizador.util;

import java.io.File;
import java.io.IOException;
import java.io.StringReader;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * Cria documentos DOM a partir de um arquivo ou de um texto XML.
 */
public class DOMFactory {

	public static Document createDocument(File arquivo, boolean namespaceAware)
			throws SAXException, IOException, ParserConfigurationException {
		return newFactory(namespaceAware).newDocumentBuilder().parse(arquivo);
	}

	public static Document createDocument(String xml, boolean namespaceAware)
			throws SAXException, IOException, ParserConfigurationException {
		return newFactory(namespaceAware).newDocumentBuilder().parse(new InputSource(new StringReader(xml)));
	}

	private static DocumentBuilderFactory newFactory(boolean namespaceAware) throws ParserConfigurationException {
		DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
		dbf.setNamespaceAware(namespaceAware);
		// With this feature on, any document containing a DOCTYPE fails with a SAXException; if
		// the parser implementation does not know the feature, setFeature throws
		// ParserConfigurationException.
		dbf.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
		return dbf;
	}
}
