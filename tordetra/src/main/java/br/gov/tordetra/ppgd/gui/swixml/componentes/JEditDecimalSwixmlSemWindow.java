package br.gov.tordetra.ppgd.gui.swixml.componentes;

/** Campo decimal usado fora de uma janela de registro (em tabelas e painéis dinâmicos). */
public class JEditDecimalSwixmlSemWindow extends JEditDecimalSwixml {

	private static final long serialVersionUID = 1L;

	public JEditDecimalSwixmlSemWindow() {
		// Used outside a record window, so the message button is turned off from construction.
		setDisableButtonMensagem(true);
	}
}
