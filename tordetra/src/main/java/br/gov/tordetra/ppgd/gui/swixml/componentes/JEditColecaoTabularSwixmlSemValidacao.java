package br.gov.tordetra.ppgd.gui.swixml.componentes;

/** Como JEditColecaoTabularSwixml, mas aceita códigos que não estão nas opções. */
public class JEditColecaoTabularSwixmlSemValidacao extends JEditColecaoTabularSwixml {

	private static final long serialVersionUID = 1L;

	/**
	 * Empty codes are still subject to the required-field rule.
	 */
	@Override
	protected boolean isValidarCodigoNasOpcoes() {
		return false;
	}
}
