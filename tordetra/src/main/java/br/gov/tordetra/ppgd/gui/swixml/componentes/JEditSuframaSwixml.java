/*
 * Masked edit field whose constructor fixes a mask of nine '#' positions, so each entry fills nine
 * characters.
 */
package br.gov.tordetra.ppgd.gui.swixml.componentes;

/** Inscrição na SUFRAMA: 9 dígitos (tag jEditSuframaSwixml). */
public class JEditSuframaSwixml extends JEditMascaraSwixml {

	private static final long serialVersionUID = 1L;

	public static final String MASCARA_SUFRAMA = "#########";

	public JEditSuframaSwixml() {
		setMascara(MASCARA_SUFRAMA);
	}
}
