/*
 * Masked edit component for a CPF or CNPJ value that also accepts letters. A key filter keeps
 * digits and uppercase letters, upper-cases lowercase ones and drops every other keystroke. Focus
 * listeners swap masks around editing: an unseparated mask while focused, then on leaving the CPF
 * mask for up to 11 characters or the CNPJ mask, whose leading slots are 'A', for longer values.
 */
package br.gov.tordetra.sped.contabil.pva.edicao.componente;

import br.gov.tordetra.ppgd.gui.swixml.componentes.IComponenteSwixml;
import br.gov.tordetra.ppgd.gui.swixml.componentes.JEditMascaraSwixml;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

public class JEditCpfCnpjSwixml2 extends JEditMascaraSwixml
		implements IComponenteSwixml {

	private static final long serialVersionUID = 1520377928763750611L;

	private static final String _CPF = "###.###.###-##";

	private static final String _CNPJ = "AA.AAA.AAA/AAAA-##";

	private static final String _SEM = "AAAAAAAAAAAA##";

	public JEditCpfCnpjSwixml2() {
		super();
		EditMascaraCpfCnpjModel alpha = new EditMascaraCpfCnpjModel();
		setInformacao(alpha);
		setMascara(_SEM);
		// Listeners are attached only when the inherited component exists. Without it the field
		// keeps the unseparated mask and gets no key filtering.
		if (componente != null) {
			componente.addKeyListener(new KeyAdapter(){
				@Override
				public void keyTyped(KeyEvent e){
					char c = e.getKeyChar();
					
					// accepts digits and uppercase letters; lowercase letters are converted to uppercase
					if (!Character.isDigit(c) && !(c >= 'A' && c <= 'Z')) {
						if (c >= 'a' && c <= 'z') {
							e.setKeyChar(Character.toUpperCase(c));
						} else {
							// Consuming the event discards the keystroke, so spaces, punctuation
							// and accented letters never reach the field.
							e.consume();							
						}
					}
				}
			});
			componente.addFocusListener(new FocusAdapter(){
				@Override
				public void focusGained(FocusEvent e){
					String valor = campo.asString();
					setMascara(_SEM);
					getInformacao().setConteudo(valor);
				}
				@Override
				public void focusLost(FocusEvent e){
					String valor = campo.asString();
					if (valor.length() <= 11) {
						setMascara(_CPF);
					} else {
						setMascara(_CNPJ);
					}
					getInformacao().setConteudo(valor);
				}
			});
		}
	}
}
