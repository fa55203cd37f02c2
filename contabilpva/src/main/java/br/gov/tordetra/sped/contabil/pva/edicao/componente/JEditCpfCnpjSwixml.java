/*
 * Masked edit component for a CPF or CNPJ value that switches masks on focus. While focused it
 * shows an unseparated fourteen-slot mask. On leaving, it picks the CPF mask for up to 11
 * characters and the CNPJ mask otherwise. Each listener reads the content before changing the mask
 * and writes it back afterwards, so the value carries across the switch.
 */
package br.gov.tordetra.sped.contabil.pva.edicao.componente;

import br.gov.tordetra.ppgd.gui.swixml.componentes.IComponenteSwixml;
import br.gov.tordetra.ppgd.gui.swixml.componentes.JEditMascaraSwixml;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

public class JEditCpfCnpjSwixml extends JEditMascaraSwixml
		implements IComponenteSwixml {

	private static final long serialVersionUID = 1520377928763750611L;

	private static final String _CPF = "###.###.###-##";

	private static final String _CNPJ = "##.###.###/####-##";
	
	private static final String _SEM = "##############";

	public JEditCpfCnpjSwixml() {
		super();
		EditMascaraCpfCnpjModel alpha = new EditMascaraCpfCnpjModel();
		setInformacao(alpha);
		setMascara(_SEM);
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
				// For example, 11 characters such as 12345678901 get the CPF mask, and 14
				// characters get the CNPJ mask.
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
