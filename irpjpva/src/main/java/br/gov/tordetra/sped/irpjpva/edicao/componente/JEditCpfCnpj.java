/*
 * Text field for a CPF or CNPJ that takes only digits and uppercase letters. While it has focus it
 * uses the plain 14-position mask _SEM. On losing focus it switches to the CPF mask for values of
 * up to 11 characters and to the CNPJ mask otherwise. The current content is read before each mask
 * change and set again afterwards.
 */
package br.gov.tordetra.sped.irpjpva.edicao.componente;

import br.gov.tordetra.ppgd.gui.swixml.componentes.IComponenteSwixml;
import br.gov.tordetra.ppgd.gui.swixml.componentes.JEditMascaraSwixml;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

public class JEditCpfCnpj extends JEditMascaraSwixml implements IComponenteSwixml{
	private static final long serialVersionUID = 1520377928763750611L;
	private static final String _CPF="###.###.###-##";
	private static final String _CNPJ="AA.AAA.AAA/AAAA-##";
	private static final String _SEM = "AAAAAAAAAAAA##";
	
	public JEditCpfCnpj(){
		EditMascaraCpfCnpjModel modelo = new EditMascaraCpfCnpjModel();
		setInformacao(modelo);
		setMascara(_SEM);
		if (componente != null){
			componente.addKeyListener(new KeyAdapter() {
				@Override
				public void keyTyped(KeyEvent e) {
					char c = e.getKeyChar();
					// Digits and A–Z pass unchanged, lowercase letters are turned into uppercase,
					// and every other key is consumed so it never reaches the field.
					if (!(Character.isDigit(c) || (c >= 'A' && c <= 'Z'))) {
						if (c >= 'a' && c <= 'z') {
							e.setKeyChar(Character.toUpperCase(c));
						}else{							
							e.consume();
						}
					}
				}
			});
			componente.addFocusListener(new FocusAdapter() {
				@Override
				public void focusGained(FocusEvent e) {
					String valor = campo.asString();
					setMascara(_SEM);
					getInformacao().setConteudo(valor);
				}
				@Override
				public void focusLost(FocusEvent e) {
					String valor = campo.asString();
					if (valor.length() <=11)
						setMascara(_CPF);
					else
						setMascara(_CNPJ);
					getInformacao().setConteudo(valor);
				}
			});
		}
	}
	
}
