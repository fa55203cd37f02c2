package br.gov.tordetra.sped.contabil.pva.fronteira.requerimento;

import javax.swing.JLabel;
import javax.swing.JPanel;

import net.miginfocom.swing.MigLayout;

/**
 * Painel para exibir a mensagem de que esta escrituração substitui
 * uma escrituração enviada anteriormente sem NIRE.
 */
public class SecaoSituacaoSemNire extends JPanel{

	private static final long serialVersionUID = 1L;
	
	private JLabel lbl1;

	/**
	 * Fixed message panel with no inputs. The parent argument is not used.
	 */
	public SecaoSituacaoSemNire(JPanel parent){			
		setLayout(new MigLayout());	
		lbl1 = new JLabel("Esta escrituração substiui escrituração enviada anteriormente sem NIRE.");
		add(lbl1);		
	} 
}
