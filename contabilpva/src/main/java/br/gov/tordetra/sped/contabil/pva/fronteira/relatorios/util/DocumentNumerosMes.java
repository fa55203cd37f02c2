/*
 * Swing text model that keeps a field to a whole number from 1 to 31 by building the text as it
 * would read after each insertion and inserting only if that value fits.
 */
package br.gov.tordetra.sped.contabil.pva.fronteira.relatorios.util;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

public class DocumentNumerosMes extends PlainDocument {

	private static final long serialVersionUID = 1L;

	// Aceita apenas valores de dia do mês (1 a 31)
	@Override
	public void insertString(int offs, String textoInserir, AttributeSet attrs)
			throws BadLocationException {
		if (textoInserir == null) {
			return;
		}
		String texto = this.getText(0, getLength());
		if (offs >= this.getLength()) {
			texto += textoInserir;
		} else {
			texto = texto.substring(0, offs) + textoInserir + texto.substring(offs);
		}
		if (Character.isDigit(textoInserir.charAt(0))) {
			// Typing "3" then "1" gives "31" and is kept, "3" then "2" gives "32" and is dropped,
			// and a lone "0" is dropped.
			if ((Integer.valueOf(texto) > 0) && (Integer.valueOf(texto) <= 31)){
				super.insertString(offs, textoInserir, attrs);
			}
		}
	}
}
