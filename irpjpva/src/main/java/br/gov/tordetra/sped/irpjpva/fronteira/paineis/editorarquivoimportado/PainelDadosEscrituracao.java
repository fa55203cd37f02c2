package br.gov.tordetra.sped.irpjpva.fronteira.paineis.editorarquivoimportado;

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

/**
 * Painel de Edição de Dados da Escrituração.
 *
 */
public class PainelDadosEscrituracao extends JPanel {

	 /**
	 * Mecanismo que permite esconder/exibir o painel esquerdo.
	 */
	protected JSplitPane splitPane;
	
	/**
	 * Panel da direita no split.
	 */
	private JLayeredPane lpane = new JLayeredPane();
	
	/**
	 * Painel atrelado a aba de exibir e esconder a árvore.
	 */
	private JPanel panelAba = new JPanel();
	
	/**
	 * Painel temporário para iniciar o painel antes da criação do Painel de Edição Padrão.
	 */
	private JPanel panelTemp = new JPanel();
	
	/**
	 * Componente que fica a direita do {@link #splitPane}.
	 */
	private Component componenteDireita; 
	
	/**
	 * Aba que permite Exibir/Esconder o painel esquerdo.
	 */
	protected JButton btnExibeArvore = new JButton(new ImageIcon(getClass().getResource(
			"/stylesheet/imgs/aba_arvore.png")));
		
	/**
	 * Construtor que cria o SplitPane do Editor.
	 * 
	 */
	public PainelDadosEscrituracao(ArvoreEdicao arvoreEdicao) {
		super();
		
		btnExibeArvore.setName("btnExibeArvore");
		btnExibeArvore.setBorder(null);
		btnExibeArvore.setSize(41,103);
		btnExibeArvore.addActionListener(new ActionListener() {	
			@Override
			public void actionPerformed(ActionEvent arg0) {
			   // Divider at 1 means the tree is hidden; any other position collapses it, and
			   // clicking again reopens it at 200.
			   if(splitPane.getDividerLocation() != 1)
			      splitPane.setDividerLocation(1);
			   else
				  splitPane.setDividerLocation(200);
			}
		});
		
		panelTemp.setName("pnlPadraoEdicaoComCabecalho");
		// A placeholder fills the right side until exibirComponenteNoPainelDaDireita swaps in the
		// real component.
		componenteDireita = panelTemp;

		panelAba.setBounds(0, 0, 41, 105);
		// Only the tab's button is drawn over the content: the style makes panels opaque, and an
		// opaque tab panel hid the top-left 41x105 of each record panel (titles, "Pesquisar").
		panelAba.setOpaque(false);
		panelAba.add(btnExibeArvore);
		
		// Layer 0 holds the content and layer 1 the tree tab, so the tab always paints over the
		// content.
		lpane.add(componenteDireita, new Integer(0), 0);
		lpane.add(panelAba, new Integer(1), 1);  // will be on top
        
		GridBagLayout gridBagLayout = new GridBagLayout();
        gridBagLayout.columnWidths = new int[] {0, 0};
        gridBagLayout.rowHeights = new int[] {0, 0};
        // Weight 1.0 lets the single cell take all space; the trailing MIN_VALUE column and row
        // absorb nothing.
        gridBagLayout.columnWeights = new double[]{1.0, Double.MIN_VALUE};
        gridBagLayout.rowWeights = new double[]{1.0, Double.MIN_VALUE};
        
        // contem a arvore e o painel de edicao
        setLayout(gridBagLayout);
        splitPane = new JSplitPane();
        splitPane.setBackground(Color.WHITE);
        splitPane.setOpaque(false);
        splitPane.setDividerSize(6);
        splitPane.setRightComponent(lpane);
        splitPane.setOneTouchExpandable(true);
        splitPane.setContinuousLayout(true);
        
        GridBagConstraints gbc_splitPane = new GridBagConstraints();
        gbc_splitPane.fill = GridBagConstraints.BOTH;
        gbc_splitPane.gridx = 0;
        gbc_splitPane.gridy = 0;
        add(splitPane, gbc_splitPane);
        
        // parte esquerda, com a arvore
        setArvoreEdicao(arvoreEdicao);
        
        // The right component has no layout manager inside the layered pane, so its bounds must be
        // set by hand on every resize.
        addComponentListener(new ComponentAdapter() {
        	public void componentResized(ComponentEvent e) {
        		resizeRightComponents();
        	}
		});
        // Runs once now so the placeholder has bounds before the first resize event.
        resizeRightComponents();
	}
	
	/**
	 * Altera o painel esquerdo que contem a arvore.
	 * 
	 * @param arvoreEdicao
	 */
	public void setArvoreEdicao (ArvoreEdicao arvoreEdicao){
	    JScrollPane scrollArvore = new JScrollPane(arvoreEdicao);
		splitPane.setLeftComponent(scrollArvore);
		// Starts the tree 300 px wide.
		splitPane.setDividerLocation(300);
		// Each call adds another listener, so repeated calls resize the right side once per
		// listener.
		splitPane.addPropertyChangeListener("dividerLocation", new PropertyChangeListener() {			
			@Override
			public void propertyChange(PropertyChangeEvent pce) {
				resizeRightComponents();				
			}
		});
	}
	
	/**
	 * Altera o painel da direita.
	 * 
	 * @param component
	 */
	public void exibirComponenteNoPainelDaDireita(Component component) {
		// Right width is total minus divider minus 1; a 1000 px panel with divider at 300 gives
		// 699.
		int w = getWidth() - splitPane.getDividerLocation() - 1;
		int h = getHeight();
		
		// Only one component sits in layer 0; the old one is removed before the new one is added.
		lpane.remove(componenteDireita);
		componenteDireita = component;
		componenteDireita.setBounds(0, 0, w, h);
		lpane.add(componenteDireita, new Integer(0), 0);
		lpane.revalidate();
		lpane.repaint();
	}
	
	/**
	 * Redimencionar os componentes a direita do JSplitPane.
	 * Isso pode ser feito apenas capturando o tamanho da Largura Por que lpane
	 * (JLayeredPane) agrupa componentes que são do mesmo tamanho.
	 */
	private void resizeRightComponents() {
		// The height is the whole panel, as lpane fills the split pane's right side.
		int w = getWidth() - splitPane.getDividerLocation() - 1;
		int h = getHeight();
		componenteDireita.setBounds(0, 0, w , h);
		lpane.revalidate();
        lpane.repaint();
	}
	
}
