package br.gov.tordetra.sped.contabil.pva.fronteira.requerimento;

import javax.swing.JLabel;
import javax.swing.JPanel;

import net.miginfocom.swing.MigLayout;

/**
 * Painel para exibir a situação do requerimento em relação ao NIRE:
 * mostra o NIRE da escrituração enviada anteriormente.
 */
public class SecaoSituacaoSubstituiOutroNire extends JPanel{

	private static final long serialVersionUID = 1L;
	
	private JLabel lbl1;

	private JLabel lblNireParametro;
	
	/**
	 * Painel para exibir a mensagem de que esta escrituração substitui uma escrituração anterior
	 * com um número de NIRE já existente
	 * @param parent Painel container
	 * @param nireEscrituracaoAnterior NIRE da escrituração substituída (anterior)
	 */
	public SecaoSituacaoSubstituiOutroNire(JPanel parent, String nireEscrituracaoAnterior){
		
		setLayout(new MigLayout("fillx"));
		
		lbl1 = new JLabel("Esta Escrituração substitui uma escrituração enviada anteriormente com o seguinte NIRE:");
		add(lbl1);
		
		lblNireParametro = new JLabel (nireEscrituracaoAnterior);
		// "span, growx" lets the NIRE take the rest of the row next to the message.
		add(lblNireParametro,"span, growx");
	}
		
	public JLabel getLblNireParametro(){
		return lblNireParametro;
	}	
}
