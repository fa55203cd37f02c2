/*
 * Creates an empty valores-validos DOM element that belongs to a newly built, otherwise empty XML
 * document.
 */
package br.gov.tordetra.sped.contabilpva.infra.util;

import br.gov.tordetra.sped.contabilpva.infra.excecao.tratador.TratadorExcecao;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class DescritorUtils{

	private static final String TAG_VALORES_VALIDOS = "valores-validos";

	private DescritorUtils() {
	};

	public static Element criarElementoValoresValidos() {
		DocumentBuilderFactory docFactory = DocumentBuilderFactory.newInstance();
		DocumentBuilder docBuilder;
		try {
			docBuilder = docFactory.newDocumentBuilder();
			Document doc = docBuilder.newDocument();
			// The element is owned by doc but is not appended to it, so it must be imported or
			// adopted before it is inserted into another document.
			return doc.createElement(TAG_VALORES_VALIDOS);
		} catch (ParserConfigurationException e) {
    		// If the parser cannot be configured, the error is logged and the method returns null,
    		// so callers must handle null.
    		TratadorExcecao.getSingleton().tratarExcecao(e);		
		}
		return null;
	}
}
