package br.gov.tordetra.ppgd.gui.swixml.componentes;

/** Campo de valor monetário: decimal com 2 casas (tag jEditMoedaSwixml). */
public class JEditMoedaSwixml extends JEditDecimalSwixml {

	private static final long serialVersionUID = 1L;

	public JEditMoedaSwixml() {
		// Passed as text, the same form as the layout attribute.
		setQuantidadeCasasDecimais("2");
	}
}
