package br.gov.tordetra.comum.xml;

import java.io.IOException;

import javax.xml.transform.dom.DOMSource;
import javax.xml.validation.Schema;

import org.w3c.dom.Document;
import org.xml.sax.SAXException;

import br.gov.tordetra.comum.xml.excecao.ExcecaoManipulacaoXML;

/** Validação de documentos DOM contra um XML Schema. */
public final class ValidarXML {

	private static final ValidarXML INSTANCIA = new ValidarXML();

	private ValidarXML() {
	}

	public static ValidarXML obterUnicaInstancia() {
		return INSTANCIA;
	}

	/**
	 * true se o documento é válido segundo o esquema.
	 *
	 * @throws ExcecaoManipulacaoXML a validação não pôde ser feita
	 */
	public boolean isXMLValido(Document documento, Schema esquema) throws ExcecaoManipulacaoXML {
		// A null document or schema gives false rather than an exception.
		if (documento == null || esquema == null) {
			return false;
		}
		try {
			// A Validator is created per call because validators are not thread-safe, while the
			// Schema is. Any validation error becomes false and its detail is lost.
			esquema.newValidator().validate(new DOMSource(documento));
			return true;
		} catch (SAXException e) {
			return false;
		} catch (IOException e) {
			throw new ExcecaoManipulacaoXML("Não foi possível validar o documento XML.", e);
		}
	}
}
