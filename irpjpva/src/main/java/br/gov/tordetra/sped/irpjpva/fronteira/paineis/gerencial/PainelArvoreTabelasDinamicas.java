/*
 * Shows a tree on the left side of a split pane and an interchangeable component on the right
 * side. A small arrow button floats over the right side and collapses or restores the tree. The
 * right side is a JLayeredPane, which has no layout manager, so the current right component is
 * sized by hand. This sizing is done by resizeRightComponents and
 * exibirComponenteNoPainelDaDireita whenever the divider moves or the panel is resized.
 */
package br.gov.tordetra.sped.irpjpva.fronteira.paineis.gerencial;

import br.gov.tordetra.vepxml.edicao.view.arvore.ArvoreEdicao;

import java.awt.Color;
import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLayeredPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;

public class PainelArvoreTabelasDinamicas extends JPanel {
	
	protected JSplitPane splitPane;
	/**
	 * Layer 0 holds the current right component and layer 1 holds panelAba, so the button is
	 * always drawn above whatever is shown.
	 */
	private JLayeredPane lpane = new JLayeredPane();
	private JPanel panelAba = new JPanel();
	private JPanel panelTemp = new JPanel();
	private Component componenteDireita;
	protected JButton btnExibeArvore = new JButton(new ImageIcon(getClass().getResource("/stylesheet/imgs/SetaEsquerda.png")));
	
	protected ArvoreEdicao arvore;
	
	public PainelArvoreTabelasDinamicas(ArvoreEdicao arvoreEdicao) {	
		btnExibeArvore.setName("btnExibeArvore");
		btnExibeArvore.setBorder(null);
		btnExibeArvore.setSize(41, 103);
		btnExibeArvore.addActionListener(new ActionListener(){
	
			@Override
			public void actionPerformed(ActionEvent e) {
				// Any divider position other than 1 collapses the tree to one pixel. A collapsed
				// tree reopens at 200 pixels, the same width set at construction.
				if(splitPane.getDividerLocation()!= 1 ){
					splitPane.setDividerLocation(1);
				} else {
					splitPane.setDividerLocation(200);
				}
			}
		});
		
		panelTemp.setName("pnlPadraoEdicaoComCabecalho");
		// This is a placeholder, shown on the right until exibirComponenteNoPainelDaDireita
		// replaces it.
		componenteDireita = (Component) panelTemp;
		
		// Fixed bounds are needed because components inside a JLayeredPane are not laid out
		// automatically.
		panelAba.setBounds(0, 0, 41, 105);
		panelAba.add(btnExibeArvore);
		
		lpane.add(componenteDireita, new Integer(0), 0);
		lpane.add(panelAba, new Integer(1), 1);
			
		GridBagLayout gridBagLayout = new GridBagLayout();
		gridBagLayout.columnWidths = new int[]{0, 0};
		gridBagLayout.rowHeights = new int[]{0, 0};
		gridBagLayout.columnWeights = new double[]{1.0, Double.MIN_VALUE};
		gridBagLayout.rowWeights = new double[]{1.0, Double.MIN_VALUE};
		setLayout(gridBagLayout);

		splitPane = new JSplitPane();
		splitPane.setBackground(Color.WHITE);
		splitPane.setOpaque(true);
		// The 1-pixel divider is why both sizing methods subtract 1 from the width left of the
		// divider.
		splitPane.setDividerSize(1);
		GridBagConstraints gbc_splitPane = new GridBagConstraints();
		gbc_splitPane.fill = GridBagConstraints.BOTH;
		gbc_splitPane.gridx = 0;
		gbc_splitPane.gridy = 0;
		add(splitPane, gbc_splitPane);
		
		JScrollPane scrollArvore = new JScrollPane((Component)arvoreEdicao);
		
		splitPane.setLeftComponent(scrollArvore);
		splitPane.setRightComponent(lpane);
		splitPane.setDividerLocation(200);
		
		splitPane.addPropertyChangeListener(JSplitPane.DIVIDER_LOCATION_PROPERTY, new PropertyChangeListener() {
            public void propertyChange(PropertyChangeEvent pce) {
            	resizeRightComponents();
            }
    	});
        
       this.addComponentListener(new ComponentAdapter() {
           public void componentResized(ComponentEvent e) {
        	   resizeRightComponents();
          
          }
        });
       
       // This is the initial sizing. Before the panel is displayed its width and height are
       // normally 0, so the real size comes with the first resize event.
       resizeRightComponents();
	}
	
	public void exibirComponenteNoPainelDaDireita(Component component) {
		// For example, a 900-pixel-wide panel with the divider at 200 gives the new component 900
		// - 200 - 1 = 699 pixels of width and the panel's full height.
		int w = (this.getWidth() - splitPane.getDividerLocation() - 1);
		int h = this.getHeight();
		// Removing the previous component keeps exactly one component on layer 0 beneath the
		// button.
		lpane.remove(componenteDireita);
		componenteDireita = component;
		componenteDireita.setBounds(0, 0, w, h);
		lpane.add(componenteDireita, new Integer(0), 0);
		
		lpane.revalidate();
		lpane.repaint();
	}
	
    private void resizeRightComponents() {
        int w = (this.getWidth() - splitPane.getDividerLocation() - 1);
        int h = this.getHeight();
        
        componenteDireita.setBounds(0, 0, w, h);
        
        lpane.revalidate();
        lpane.repaint();
    }

}
