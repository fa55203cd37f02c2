/*
 * Builds the "Sobre" dialog: after the JDialogRelatorio constructor, the window is sized 500 by
 * 355 and titled, and a bordered GridBagLayout panel is created once, filled with the panel from
 * ControleVisualizarSobre and passed to the inherited setJContentPane. A JRException from that
 * lookup propagates out of the constructor.
 */
package br.gov.tordetra.sped.piscofinspva.fronteira.sobre;

import br.gov.tordetra.sped.piscofinspva.fronteira.relatorios.JDialogRelatorio;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.JPanel;

import net.sf.jasperreports.engine.JRException;

public class DialogSobre extends JDialogRelatorio {

	private static final long serialVersionUID = 1L;

	private JPanel jContentPane = null;

	/**
	 * This is the default constructor
	 */
	public DialogSobre() throws JRException {
		super();
		initialize();
	}

	/**
	 * This method initializes this
	 * 
	 * @return void
	 */
	private void initialize() throws JRException {
		setSize( 500, 355 );
		setTitle( "Sobre" );
		setJContentPane( getJContentPane() );
	}

	/**
	 * This method initializes jContentPane
	 * 
	 * @return javax.swing.JPanel
	 */
	private JPanel getJContentPane() throws JRException {
		// Lazy creation: later calls return the same panel without adding the screen panel a
		// second time.
		if (jContentPane == null) {
			GridBagConstraints gridBagConstraints = new GridBagConstraints();
			gridBagConstraints.insets = new Insets( 1, 1, 1, 1 );
			gridBagConstraints.gridy = 0;
			gridBagConstraints.fill = GridBagConstraints.BOTH;
			gridBagConstraints.gridwidth = 2;
			gridBagConstraints.weightx = 1;
			gridBagConstraints.weighty = 1;
			gridBagConstraints.gridx = 0;
			jContentPane = new JPanel();
			jContentPane.setLayout( new GridBagLayout() );
			jContentPane.setBorder( BorderFactory.createLineBorder( Color.black, 1 ) );
			// Must follow the assignment of jContentPane above, because viewRelatorio adds to that
			// field and would fail while it is null.
			viewRelatorio( new ControleVisualizarSobre().getTelaSobre() );
		}
		return jContentPane;
	}

	/**
	 * This method adds the given panel to jContentPane,
	 * or a dark gray panel when none is given
	 * 
	 * @return void
	 */
	private void viewRelatorio( JPanel painel ) {
		GridBagConstraints gridBagConstraintsRelatorio = new GridBagConstraints();
		gridBagConstraintsRelatorio.insets = new Insets( 1, 1, 1, 1 );
		gridBagConstraintsRelatorio.gridy = 0;
		// Fill BOTH with both weights at 1 makes the single cell, and the panel in it, take all
		// the space of jContentPane less the 1-pixel insets.
		gridBagConstraintsRelatorio.fill = GridBagConstraints.BOTH;
		gridBagConstraintsRelatorio.gridwidth = 2;
		gridBagConstraintsRelatorio.weightx = 1;
		gridBagConstraintsRelatorio.weighty = 1;
		gridBagConstraintsRelatorio.gridx = 0;

		// A null screen panel still fills the cell, shown as a dark gray placeholder.
		if( painel == null ) {
			JPanel p = new JPanel();
			p.setBackground( Color.darkGray );
			painel = p;
		}

		jContentPane.add( painel, gridBagConstraintsRelatorio );
		jContentPane.validate();
		jContentPane.repaint();
	}

}
