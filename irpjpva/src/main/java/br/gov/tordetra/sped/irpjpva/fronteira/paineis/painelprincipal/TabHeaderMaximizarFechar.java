/*
 * Tab header for the editor tabs: a label showing the tab title cut to 15 characters, a maximize
 * button and a close button. Maximize hides the split pane's left component and collapses the
 * divider, and a second press restores them. The state lives in static fields, so all headers
 * share one maximized state. Close sends the two editor types to ControleFronteira and simply
 * removes any other tab, restores the layout when the last tab closes while maximized, and then
 * fires a "fechou" property change through mPcs to the listeners added with
 * addPropertyChangeListener.
 */
package br.gov.tordetra.sped.irpjpva.fronteira.paineis.painelprincipal;

import br.gov.tordetra.sped.irpjpva.fronteira.controle.ControleFronteira;
import br.gov.tordetra.sped.irpjpva.fronteira.paineis.editorarquivoimportado.PainelEditorArquivoImportado;
import br.gov.tordetra.sped.irpjpva.fronteira.paineis.editorpendencias.PainelEditorPendencias;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.plaf.basic.BasicButtonUI;

public class TabHeaderMaximizarFechar extends JPanel {

	private static final long serialVersionUID = -8679428243838162801L;
	protected JSplitPane split;
	/**
	 * Static, so a restore triggered from any header undoes a maximize done from another header.
	 */
	protected static boolean maximizado = false;
	/**
	 * Divider position saved when maximizing and set again when restoring; it is also shared by
	 * all headers.
	 */
	protected static int location = 0;
	
	/**
	 * Support kept apart from JComponent's own; it carries the "fechou" event to listeners
	 * registered through the overridden addPropertyChangeListener.
	 */
	protected PropertyChangeSupport mPcs;
    
    public TabHeaderMaximizarFechar(final JTabbedPane pane, JSplitPane split, ImageIcon icone) {
		//unset default FlowLayout' gaps
		super(new FlowLayout(FlowLayout.LEFT, 0, 0));
    	this.split = split;
		setOpaque(false);

		JLabel label = new JLabel(icone) {
			private static final long serialVersionUID = 8223050047929270101L;

			// The title is looked up each time it is asked for, by finding this header's current
			// tab index. It returns null while the header is not attached to any tab.
			public String getText() {
				int i = pane.indexOfTabComponent(TabHeaderMaximizarFechar.this);
				if (i != -1) {
					String titulo = pane.getTitleAt(i);
					return resumirTexto(titulo);
				}
				return null;
			}
		};
		add(label);
		label.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 5));
		incluirBotaoMaximizar(pane);
		incluirBotaoFechar(pane);
        setBorder(BorderFactory.createEmptyBorder(2, 0, 0, 0));
        
        mPcs = new PropertyChangeSupport(this);
	}
    
    /**
     * Example: "Pendências: Empresa X" keeps its first 15 characters plus an ellipsis, giving
     * "Pendências: Emp..."; titles of 15 characters or fewer are returned unchanged.
     */
    protected String resumirTexto(String titulo){
    	if (titulo.length()>15){
    		return titulo.subSequence(0, 15)  + "...";
    	} else 
    		return titulo;
    }

	protected void incluirBotaoFechar(final JTabbedPane pane){
        //tab button
        JButton btnFechar = new TabButton(new ImageIcon(getClass().getResource("/imagens/icones/x.png")), "Fechar");

        btnFechar.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // The index is looked up at click time, because tab positions shift as other tabs
                // close.
                int i = pane.indexOfTabComponent(TabHeaderMaximizarFechar.this);
                if (i != -1) {
                	if (pane.getComponentAt(i) instanceof PainelEditorArquivoImportado) {
                		PainelEditorArquivoImportado editorArquivoImportado = (PainelEditorArquivoImportado)pane.getComponentAt(i);
                		ControleFronteira.getSingleton().fecharEditorDeArquivoImportado(editorArquivoImportado.getEntidadeDeArquivoImportado());
                	}else if (pane.getComponentAt(i) instanceof PainelEditorPendencias) {
                		PainelEditorPendencias editorPendencias = (PainelEditorPendencias)pane.getComponentAt(i);
                		ControleFronteira.getSingleton().fecharEditorDePendencias(editorPendencias.getEntidadeDeArquivoImportado());
                	} else {
                		pane.remove(i);
                	}
                	
                	// If the last tab closes while maximized, the left side and the saved divider
                	// position are restored, so the tree does not stay hidden with no editor open.
                	if ( (pane.getTabCount() == 0) && (maximizado) ) {
                		//desmaximizando
						split.setDividerSize(8);
						split.getLeftComponent().setVisible(true);
						split.setDividerLocation(location);
						maximizado = false;
                	}
                        
                }
                // Fired on every click, even when the header was no longer attached to a tab.
                mPcs.firePropertyChange("fechou", false, true);
            }
        });
        add(btnFechar);
	}
	
	private void incluirBotaoMaximizar(final JTabbedPane pane){
        //tab button
        JButton btnMaximizar = new TabButton(new ImageIcon(getClass().getResource("/imagens/icones/maximizar.png")), "Maximizar");

        btnMaximizar.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // The tab is selected before toggling; an index of -1 clears the selection and
                // leaves the layout unchanged.
                int i = pane.indexOfTabComponent(TabHeaderMaximizarFechar.this);
                
                pane.setSelectedIndex(i);
                
                if (i != -1) {
                 	if (maximizado) {
                		//desmaximizando
						split.setDividerSize(8);
						split.getLeftComponent().setVisible(true);
						split.setDividerLocation(location);
						maximizado = false;
                	}else{
                	//maximizando
                		split.getLeftComponent().setVisible(false);
                		split.setDividerSize(0);
                		// This saved position is what the restore branch, or closing the last tab,
                		// sets the divider back to.
                		location = split.getDividerLocation();	
                		split.setDividerLocation(0);
                		maximizado = true;
                	}
                }
            }
        });
        add(btnMaximizar);
	}
	
	
    protected class TabButton extends JButton {
		private static final long serialVersionUID = 5875143346315736317L;

		public TabButton(ImageIcon icone, String tooltip) {
            // Square buttons of 17 pixels keep the header compact next to the label.
            int size = 17;
            setPreferredSize(new Dimension(size, size));
            setToolTipText(tooltip);
            //Make the button look the same for all Laf's
            setUI(new BasicButtonUI());
            //Make it transparent
            setContentAreaFilled(false);
            //No need to be focusable
            setFocusable(false);
            setBorder(BorderFactory.createEtchedBorder());
            setBorderPainted(false);
            //Making nice rollover effect
            //we use the same listener for all buttons
            addMouseListener(buttonMouseListener);
            setRolloverEnabled(true);
            setIcon(icone);
        }

    }
    
    /**
     * One static listener serves every TabButton; it checks the source type, so it works for any
     * AbstractButton.
     */
    private final static MouseListener buttonMouseListener = new MouseAdapter() {
        public void mouseEntered(MouseEvent e) {
            Component component = e.getComponent();
            if (component instanceof AbstractButton) {
                AbstractButton button = (AbstractButton) component;
                button.setBorderPainted(true);
            }
        }

        public void mouseExited(MouseEvent e) {
            Component component = e.getComponent();
            if (component instanceof AbstractButton) {
                AbstractButton button = (AbstractButton) component;
                button.setBorderPainted(false);
            }
        }
    };

    /**
     * Null listeners are ignored. Others go both to JComponent's support and to mPcs, so they hear
     * the "fechou" event; a listener added before mPcs exists gets only the first.
     */
    public void addPropertyChangeListener(PropertyChangeListener listener) {
        if (listener != null)
        {
        	super.addPropertyChangeListener(listener);
            if (mPcs != null) // mPcs ainda nulo durante a construção do painel
            	mPcs.addPropertyChangeListener(listener);
        }
    }

    /**
     * Mirrors addPropertyChangeListener, so a listener removed here stops receiving "fechou" as
     * well.
     */
    public void removePropertyChangeListener(PropertyChangeListener listener) {
        if (listener != null) {
        	super.removePropertyChangeListener(listener);
            if (mPcs != null) // mPcs ainda nulo durante a construção do painel
            	mPcs.removePropertyChangeListener(listener);
        }
    }
   
    
}
