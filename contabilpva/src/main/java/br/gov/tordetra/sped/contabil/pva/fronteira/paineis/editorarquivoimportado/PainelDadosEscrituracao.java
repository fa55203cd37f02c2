/*
 * Splits the record-editing area into the editing tree on the left and a layered pane on the
 * right. The current record panel sits on the bottom layer and a small tab button floats above it
 * on the top layer. The tab collapses the tree to a divider at 1 or restores it to 200 pixels. The
 * layered pane sizes nothing itself, so the right component's bounds are set by hand whenever the
 * divider moves, the panel is resized, or exibirComponenteNoPainelDaDireita swaps in a new
 * component.
 */
package br.gov.tordetra.sped.contabil.pva.fronteira.paineis.editorarquivoimportado;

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

public class PainelDadosEscrituracao extends JPanel {

	protected JSplitPane splitPane;
	private JLayeredPane lpane = new JLayeredPane();
	private JPanel panelAba = new JPanel();
	private JPanel panelTemp = new JPanel();
	private Component componenteDireita;
	protected JButton btnExibeArvore = new JButton(new ImageIcon(getClass().getResource("/stylesheet/imgs/aba_arvore.png")));
	protected ArvoreEdicao arvore;

	public PainelDadosEscrituracao(ArvoreEdicao arvoreEdicao) {
		// Cria a aba para expandir/contrair a arvore
		btnExibeArvore.setName("btnExibeArvore");
		btnExibeArvore.setBorder(null);
		btnExibeArvore.setSize(41, 103);
		btnExibeArvore.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {
				// Any divider position other than 1 counts as open, so a divider the user dragged
				// also collapses on the first click.
				if (splitPane.getDividerLocation() != 1) {
					splitPane.setDividerLocation(1);
				} else {
					splitPane.setDividerLocation(200);
				}

			}
		});

		panelTemp.setName("pnlPadraoEdicaoComCabecalho");

		// Placeholder kept on the right until a record panel is supplied.
		componenteDireita = panelTemp;

		panelAba.setBounds(0, 0, 41, 105);
		// Only the tab's button is drawn over the content: the style makes panels opaque, and an
		// opaque tab panel hid the top-left 41x105 of each record panel (titles, "Pesquisar").
		panelAba.setOpaque(false);
		panelAba.add(btnExibeArvore);

		// Layer 0 holds the content and layer 1 the tab, so the tab is painted on top of whatever
		// record panel is shown.
		lpane.add(componenteDireita, Integer.valueOf(0), 0);
		lpane.add(panelAba, Integer.valueOf(1), 1);

		GridBagLayout gridBagLayout = new GridBagLayout();
		gridBagLayout.columnWidths = new int[] { 0, 0 };
		gridBagLayout.rowHeights = new int[] { 0, 0 };
		gridBagLayout.columnWeights = new double[] { 1.0, Double.MIN_VALUE };
		gridBagLayout.rowWeights = new double[] { 1.0, Double.MIN_VALUE };
		setLayout(gridBagLayout);
		splitPane = new JSplitPane();
		splitPane.setBackground(Color.WHITE);
		splitPane.setOpaque(true);
		splitPane.setDividerSize(1);
		GridBagConstraints gbc_splitPane = new GridBagConstraints();
		gbc_splitPane.fill = GridBagConstraints.BOTH;
		gbc_splitPane.gridx = 0;
		gbc_splitPane.gridy = 0;
		add(splitPane, gbc_splitPane);
		JScrollPane scrollArvore = new JScrollPane((Component) arvoreEdicao);
		splitPane.setLeftComponent(scrollArvore);
		splitPane.setRightComponent(lpane);
		splitPane.setDividerLocation(200);
		splitPane.addPropertyChangeListener("dividerLocation", new PropertyChangeListener() {
			public void propertyChange(PropertyChangeEvent pce) {
				resizeRightComponents();
			}
		});

		this.addComponentListener(new ComponentAdapter() {
			@Override
			public void componentResized(ComponentEvent e) {
				resizeRightComponents();
			}
		});

		resizeRightComponents();
	}

	public void exibirComponenteNoPainelDaDireita(Component component) {
		// Width left for the right side: for a 1000-pixel panel with the divider at 200, w = 1000
		// - 200 - 1 = 799, the 1 matching the divider size set in the constructor.
		int w = getWidth() - splitPane.getDividerLocation() - 1;
		int h = getHeight();

		// The old component is removed before the new one is added, so only one content component
		// occupies layer 0.
		lpane.remove(componenteDireita);

		componenteDireita = component;
		componenteDireita.setBounds(0, 0, w, h);

		lpane.add(componenteDireita, Integer.valueOf(0), 0);

		lpane.revalidate();
		lpane.repaint();

	}

	private void resizeRightComponents() {
		int w = getWidth() - splitPane.getDividerLocation() - 1;
		int h = getHeight();

		componenteDireita.setBounds(0, 0, w, h);

		lpane.revalidate();
		lpane.repaint();
	}

}
