/*
 * Builds a custom tab header for a JTabbedPane, made of an icon label showing the tab's shortened
 * title, a maximize/restore button and a close button. Maximizing hides the split pane's left
 * component and collapses its divider, saving the divider position so that a later restore, or
 * closing the last tab, can put it back. Because the flag and the saved position are static, every
 * header shares one maximized state. Closing hands the two known editor panel types to
 * ControleFronteira and removes any other tab directly, and both buttons use one static listener
 * that shows their border only while hovered.
 */
package br.gov.tordetra.sped.contabil.pva.fronteira.paineis.painelprincipal;

import br.gov.tordetra.sped.contabil.pva.fronteira.controle.ControleFronteira;
import br.gov.tordetra.sped.contabil.pva.fronteira.paineis.editorarquivoimportado.PainelEditorArquivoImportado;
import br.gov.tordetra.sped.contabil.pva.fronteira.paineis.editorpendencias.PainelEditorPendencias;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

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

	private static final long serialVersionUID = -4723840902031347645L;

	private JSplitPane split;

	/**
	 * Static, so it is shared by all header instances; it is true while the split's left side is
	 * hidden.
	 */
	protected static boolean maximizado = false;

	/**
	 * Divider location saved when maximizing and reapplied on restore; it is only meaningful while
	 * maximizado is true.
	 */
	protected static int location = 0;

	protected String maximizarIcon = "/imagens/icones/maximizar.png";

	protected String minimizarIcon = "/imagens/icones/minimizar.png";

	private JButton btnMaximizar;

	/**
	 *
	 * @param pane
	 *            referência para o painel que foi alocado a aba
	 * @param icone
	 *            referência para o ícone a ser utilizado no título da aba
	 */
	public TabHeaderMaximizarFechar(final JTabbedPane pane, JSplitPane split, ImageIcon icone
	) {

		// unset default FlowLayout' gaps
		super(new FlowLayout(FlowLayout.LEFT, 0, 0));

		this.split = split;

		setOpaque(false);

		// getText is overridden so the label fetches the pane's current title every time it is
		// asked, so a later setTitleAt shows without touching the label; it returns null while
		// this header is not attached to any tab.
		JLabel jlTituloAba = new JLabel(icone) {

			@Override
			public String getText() {

				int i = pane.indexOfTabComponent(TabHeaderMaximizarFechar.this);

				if (i != -1) {

					String titulo = pane.getTitleAt(i);

					return resumirTexto(titulo);
				}

				return null;
			}
		};

		add(jlTituloAba);

		// add more space between the label and the button
		jlTituloAba.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 5));

		// FlowLayout.LEFT lays out children in insertion order, so the header reads label,
		// maximize, close from left to right.
		incluirBotaoMaximizar(pane);

		incluirBotaoFechar(pane);

		setBorder(BorderFactory.createEmptyBorder(2, 0, 0, 0));
	}

	/**
	 * Titles longer than 15 characters keep their first 15 and gain "...", so a 20-character title
	 * becomes 18 characters; titles of 15 or fewer are returned unchanged.
	 */
	protected String resumirTexto(String titulo) {
		if (titulo.length() > 15) {
			return titulo.subSequence(0, 15) + "...";
		}
		return titulo;
	}

	private void incluirBotaoFechar(final JTabbedPane pane) {

		JButton btnFechar = new TabButton(new ImageIcon(getClass().getResource("/imagens/icones/x.png")), "Fechar");

		btnFechar.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {

				// The index is looked up at click time rather than captured, because inserting or
				// removing earlier tabs shifts it.
				int i = pane.indexOfTabComponent(TabHeaderMaximizarFechar.this);

				if (i != -1) {

					// For the two editor panel types the close goes through ControleFronteira with
					// the panel's imported-file entity; only other components are removed from the
					// pane here.
					if (pane.getComponentAt(i) instanceof PainelEditorArquivoImportado) {
						PainelEditorArquivoImportado editorArquivoImportado = (PainelEditorArquivoImportado) pane.getComponentAt(i);
						ControleFronteira.getSingleton().fecharEditorDeArquivoImportado(editorArquivoImportado.getEntidadeDeArquivoImportado());

					} else if (pane.getComponentAt(i) instanceof PainelEditorPendencias) {
						PainelEditorPendencias editorPendencias = (PainelEditorPendencias) pane.getComponentAt(i);
						ControleFronteira.getSingleton().fecharEditorDePendencias(editorPendencias.getEntidadeDeArquivoImportado());

					} else {
						pane.remove(i);
					}

					// Once no tabs remain there is no header left whose button could restore the
					// layout, so a maximized state is undone here with the same steps as the
					// restore branch.
					if (pane.getTabCount() == 0) {

						synchronized (this) {

							if (maximizado) {

								split.setDividerSize(8);

								split.getLeftComponent().setVisible(true);

								split.setDividerLocation(location);

								maximizado = false;
							}
						}

					}
				}
			}
		});

		add(btnFechar);
	}

	private void incluirBotaoMaximizar(final JTabbedPane pane) {

		btnMaximizar = new TabButton(new ImageIcon(getClass().getResource(maximizarIcon)), "Maximizar");

		btnMaximizar.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {

				int i = pane.indexOfTabComponent(TabHeaderMaximizarFechar.this);

				// The clicked header's tab is selected first, so it is the one visible in the
				// maximized view.
				pane.setSelectedIndex(i);

				if (i != -1) {

					synchronized (this) {

						if (maximizado) {

							split.setDividerSize(8);

							split.getLeftComponent().setVisible(true);

							split.setDividerLocation(location);

							maximizado = false;

							btnMaximizar.setToolTipText("Maximizar");

							btnMaximizar.setIcon(new ImageIcon(getClass().getResource(maximizarIcon)));

						} else {

							// Maximizing hides the left component and sets the divider width to 0;
							// the location is saved before the divider is moved to 0, otherwise
							// restore would get back 0.
							split.getLeftComponent().setVisible(false);

							split.setDividerSize(0);

							location = split.getDividerLocation();

							split.setDividerLocation(0);

							maximizado = true;

							btnMaximizar.setToolTipText("Minimizar");

							btnMaximizar.setIcon(new ImageIcon(getClass().getResource(minimizarIcon)));
						}
					}
				}
			}
		});

		add(btnMaximizar);
	}

	private class TabButton extends JButton {

		private static final long serialVersionUID = -121316933100560375L;

		public TabButton(ImageIcon icone, String tooltip) {

			// A fixed 17x17 preferred size keeps the buttons compact inside the tab header.
			int size = 17;

			setPreferredSize(new Dimension(size, size));

			setToolTipText(tooltip);

			// Make the button look the same for all Laf's
			setUI(new BasicButtonUI());

			// Make it transparent
			setContentAreaFilled(false);

			// No need to be focusable
			setFocusable(false);

			setBorder(BorderFactory.createEtchedBorder());

			// The etched border starts hidden; buttonMouseListener paints it only while the
			// pointer is over the button, giving a rollover frame.
			setBorderPainted(false);

			addMouseListener(TabHeaderMaximizarFechar.buttonMouseListener);

			setRolloverEnabled(true);

			setIcon(icone);
		}

	}

	/**
	 * A single stateless listener instance is shared by all tab buttons and acts only when the
	 * event source is an AbstractButton.
	 */
	private static final MouseListener buttonMouseListener = new MouseAdapter() {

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
}
