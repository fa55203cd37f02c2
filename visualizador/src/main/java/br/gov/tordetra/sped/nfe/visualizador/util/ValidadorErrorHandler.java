/*
 * Collects schema validation errors as messages prefixed with their line numbers so they can all
 * be reported; warnings are dropped.
 */
package br.gov.tordetra.sped.nfe.visualizador.util;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.ErrorHandler;
import org.xml.sax.SAXParseException;

/**
 * Conta os erros da validação por esquema em vez de interromper no primeiro.
 */
public class ValidadorErrorHandler implements ErrorHandler {

	private List<String> erros = new ArrayList<String>();

	public void warning(SAXParseException e) {
	}

	public void error(SAXParseException e) {
		// Each entry is the line number, a colon and the parser message, and fatal errors use the
		// same form.
		erros.add(e.getLineNumber() + ": " + e.getMessage());
	}

	public void fatalError(SAXParseException e) {
		erros.add(e.getLineNumber() + ": " + e.getMessage());
	}

	public int getNumErros() {
		return erros.size();
	}

	public List<String> getErros() {
		return erros;
	}
}
