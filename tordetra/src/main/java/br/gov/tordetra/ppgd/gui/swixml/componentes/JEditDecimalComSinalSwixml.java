package br.gov.tordetra.ppgd.gui.swixml.componentes;

/** Campo decimal que aceita números negativos (tag jEditDecimalComSinalSwixml). */
public class JEditDecimalComSinalSwixml extends JEditDecimalSwixml {

	private static final long serialVersionUID = 1L;

	public JEditDecimalComSinalSwixml() {
		// Without this, negative values are stored with their sign flipped.
		setAceitaNegativos(true);
	}
}
