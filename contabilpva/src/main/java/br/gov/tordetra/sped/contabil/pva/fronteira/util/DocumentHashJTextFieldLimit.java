package br.gov.tordetra.sped.contabil.pva.fronteira.util;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/**
 * Documento de campo de texto para hash (dígitos hexadecimais, em maiúsculas) ou, quando
 * apenasDigitos, só dígitos; o texto não passa do limite de caracteres.
 */
public class DocumentHashJTextFieldLimit extends PlainDocument {

	private static final long serialVersionUID = 1L;

	private final int limite;
	private final boolean apenasDigitos;

	public DocumentHashJTextFieldLimit(int limite, boolean apenasDigitos) {
		super();
		this.limite = limite;
		this.apenasDigitos = apenasDigitos;
	}

	@Override
	public void insertString(int offset, String str, AttributeSet attr) throws BadLocationException {
		if (str == null) {
			return;
		}
		StringBuilder aceitos = new StringBuilder();
		// Upper-casing first lets lower-case a–f through as hex digits, and they are stored as
		// A–F.
		for (char c : str.toUpperCase().toCharArray()) {
			boolean valido = apenasDigitos ? Character.isDigit(c) : (Character.isDigit(c) || (c >= 'A' && c <= 'F'));
			// The limit counts characters already accepted, so an overflowing paste keeps only the
			// leading valid ones. With limit 4 and "AB" present, pasting "cdef" inserts "CD".
			// Invalid characters are dropped silently.
			if (valido && getLength() + aceitos.length() < limite) {
				aceitos.append(c);
			}
		}
		// When nothing is accepted, no insert happens at all.
		if (aceitos.length() > 0) {
			super.insertString(offset, aceitos.toString(), attr);
		}
	}
}
