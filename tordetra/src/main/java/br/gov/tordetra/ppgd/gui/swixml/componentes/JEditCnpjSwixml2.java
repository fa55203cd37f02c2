/*
 * CNPJ editor that binds an EditCNPJModel2 with its mask and upper-cases each typed letter.
 */
package br.gov.tordetra.ppgd.gui.swixml.componentes;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import br.gov.tordetra.ppgd.gui.swixml.model.EditCNPJModel2;

/** CNPJ alfanumérico (tag jEditCnpjSwixml2): letras viram maiúsculas ao digitar. */
public class JEditCnpjSwixml2 extends JEditMascaraSwixml {

	private static final long serialVersionUID = 1L;

	public JEditCnpjSwixml2() {
		setInformacao(new EditCNPJModel2());
		setMascara(EditCNPJModel2.MASCARA_CNPJ);
		componente.addKeyListener(new KeyAdapter() {
			@Override
			public void keyTyped(KeyEvent e) {
				e.setKeyChar(Character.toUpperCase(e.getKeyChar()));
			}
		});
	}
}
