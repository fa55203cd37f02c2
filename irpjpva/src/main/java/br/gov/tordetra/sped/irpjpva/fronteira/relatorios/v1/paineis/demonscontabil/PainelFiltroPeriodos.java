package br.gov.tordetra.sped.irpjpva.fronteira.relatorios.v1.paineis.demonscontabil;

import br.gov.tordetra.comum.swing.paineis.PainelRodape;
import br.gov.tordetra.sped.irpjpva.fronteira.relatorios.paineis.PainelRelatorioPrincipal;
import br.gov.tordetra.sped.irpjpva.relatorios.controle.IControleGerarRelatorios;
import br.gov.tordetra.sped.irpjpva.relatorios.v1.comum.entidades.PeriodoApuracao;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.EtchedBorder;

public abstract class PainelFiltroPeriodos extends PainelRelatorioPrincipal {
	
	private static final long serialVersionUID = 1L;
	protected IControleGerarRelatorios controle = null;
	
	protected JButton btnVisualizar = null;
	protected JPanel pnlPeriodos = null;
	protected PainelRodape pnlRodape = null;
	protected JLabel lblPeriodo = null;	
	private JComboBox comboPeriodos = null;	
	private List<PeriodoApuracao> listaPeriodos;
	
	
	/**
	 * 
	 * @param controle
	 * @param regPeriodo - Indica qual o tipo de período que deverá ser usado como filtro
	 */
	public PainelFiltroPeriodos(IControleGerarRelatorios controle,String regPeriodo) {
		
		super();
		
		this.controle = controle;
						
		if (listaPeriodos == null) {
			// The controller supplies the whole list for the given period type, and it is used as
			// returned, with no sorting here.
			listaPeriodos = controle.obterPeriodosComTodos(regPeriodo);			
		}	
		
		// Must run after listaPeriodos is filled, because the combo copies the list's items only
		// once, when it is first created.
		initialize();
	}

	public PainelFiltroPeriodos(IControleGerarRelatorios controle,
			String[] arrPeriodo) {
		super();
		
		this.controle = controle;
		
		if (listaPeriodos == null) {
			 listaPeriodos = new ArrayList<PeriodoApuracao>();
			 
			for (int i = 0; i < arrPeriodo.length; i++) {			
				// Periods for each type are concatenated in order, and the same period returned
				// for two types appears twice.
				listaPeriodos.addAll(controle.obterPeriodos(arrPeriodo[i]));
			}
			
			Collections.sort(listaPeriodos);
			PeriodoApuracao p;
			
			p = new PeriodoApuracao();
			p.setPerApur("Todos");		
			listaPeriodos.add(p);
		}	
		
		initialize();
	}

	private void initialize() {
		this.getJSplitPane().setTopComponent(getPnlComboPeriodo());
		this.getJSplitPane().setBottomComponent(getPnlRelatorio());
		ajustarPnlAjuda();
	}	
	
	/**
	 * Built lazily once; later calls return the same panel.
	 */
	protected JPanel getPnlComboPeriodo() {
		if(pnlPeriodos == null) {

			GridBagConstraints gbcLblPeriodo = new GridBagConstraints();
			gbcLblPeriodo.insets = new Insets(0,0,0,0);
			gbcLblPeriodo.gridx = 0;
			gbcLblPeriodo.gridy = 0;
			gbcLblPeriodo.ipadx = 0;					

			GridBagConstraints gbcCombo = new GridBagConstraints();			
			gbcCombo.gridx = 1;
			gbcCombo.gridy = 0;
			// The combo gets all the spare horizontal space, so the label and button keep their
			// natural widths.
			gbcCombo.weightx = 1.0;
			gbcCombo.weighty = 1.0;
			gbcCombo.insets = new Insets(1, 3, 1, 3);;	

			GridBagConstraints gbcBtnVisualizar = new GridBagConstraints();			
			// The wide left and right insets (149 and 179) reserve space around the button within
			// the row.
			gbcBtnVisualizar.insets = new Insets(4, 149, 4, 179);
			gbcBtnVisualizar.gridx = 2;
			gbcBtnVisualizar.gridy = 0;

			lblPeriodo = new JLabel();
			lblPeriodo.setText("Selecione o período:");
			lblPeriodo.setFont(new Font("Tahoma", Font.BOLD, 11));

			pnlPeriodos = new JPanel();
			pnlPeriodos.setLayout(new GridBagLayout());
			pnlPeriodos.setBorder(BorderFactory.createEtchedBorder( 
					EtchedBorder.LOWERED));
			pnlPeriodos.setMinimumSize(new Dimension(100, 30));					 
			pnlPeriodos.add(lblPeriodo, gbcLblPeriodo);
			pnlPeriodos.add(getComboPeriodo(), gbcCombo);
			pnlPeriodos.add(getBtnVisualizar(), gbcBtnVisualizar);
		}
		
		return pnlPeriodos;
	}
	
	/**
	 * Ajusta as dimensoes do painel ajuda
	 */
	private void ajustarPnlAjuda() {		
		setInsetPnlAjuda(new Insets(5, 5, 5, 5));
		getPnlAjuda().setTitulo("VISUALIZAR DEMONSTRAÇÃO DO RESULTADO DO EXERCÍCIO");
		getPnlAjuda().setPreferredSize(new Dimension(300, 45));
		getPnlAjuda().setMinimumSize(new Dimension(430, 45));

		
		getPnlAjuda().setDescricaoAjuda("Selecione o período a ser recuperado");
	}
	
	
	/**
	 * This method initializes btnVisualizar	
	 * 	
	 * @return javax.swing.JButton	
	 */
	protected JButton getBtnVisualizar() {
		if(btnVisualizar == null) {
			btnVisualizar = new JButton();
			btnVisualizar.setText("Visualizar");
			btnVisualizar.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent evt) {
					btnVisualizarClick();					
				}
			});
			btnVisualizar.addKeyListener(new KeyAdapter() {
				@Override
				public void keyPressed(KeyEvent evt) {
					// Key char 10 is the line feed that Enter produces, so pressing Enter on the
					// focused button acts like a click.
					if (evt.getKeyChar() == 10) {
						btnVisualizarClick();
					}
				}
			});
		}
		return btnVisualizar;
	}

	@Override
	protected JPanel getPnlRelatorio() {
		// The field is inherited and is created here only if it is still null, with a grid layout
		// and a one-pixel black border.
		if(pnlRelatorio == null) {
			pnlRelatorio = new JPanel();			
			pnlRelatorio.setLayout(new GridBagLayout());
			pnlRelatorio.setBorder(
					BorderFactory.createLineBorder(Color.black, 1));
		}		
		
		return pnlRelatorio;
	}	
		
	/**
	 * Limpa as configurações do painel onde é executado o relatório do Swing.
	 */
	public void limparPainelRelatorio() {
		// Assumes pnlRelatorio already exists, which initialize guarantees by calling
		// getPnlRelatorio.
		pnlRelatorio.removeAll();
		pnlRelatorio.validate();
		pnlRelatorio.repaint();
		
		// Hiding and showing the panel again makes Swing redo its layout and redraw it now that it
		// is empty.
		pnlRelatorio.setVisible(false);
		pnlRelatorio.setVisible(true);
	}
	
	
	/**
	 * Botão Visualizar.
	 */
	protected abstract void btnVisualizarClick();
	

	protected JComboBox getComboPeriodo() {
		
		if(comboPeriodos == null) {						
			comboPeriodos = new JComboBox();			
			// Items are copied once, so later changes to the list returned by getListaPeriodos do
			// not reach the combo.
			for (PeriodoApuracao p : listaPeriodos) {
				comboPeriodos.addItem(p);
			}
		}
		return comboPeriodos;
	}
	
	
	public List<PeriodoApuracao> getListaPeriodos() {
		return listaPeriodos;
	}

	public PeriodoApuracao getPeriodoSelecionado() {				
		
		PeriodoApuracao per = null;		
		if(getComboPeriodo().getSelectedIndex() >= 0)
			per = ((PeriodoApuracao) getComboPeriodo().getSelectedItem());		
		return per;		
	}

	public IControleGerarRelatorios getControle() {
		return controle;
	}
	
	
}
