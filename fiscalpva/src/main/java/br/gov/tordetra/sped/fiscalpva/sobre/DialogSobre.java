/*
 * Builds the 500x280 "Sobre" dialog. The panel comes from ControleVisualizarSobre and sits in a
 * black-bordered GridBag panel, filling it in both directions.
 */
package br.gov.tordetra.sped.fiscalpva.sobre;

import br.gov.tordetra.sped.fiscalpva.fronteira.relatorios.ato002.JDialogRelatorio;
import br.gov.tordetra.sped.fiscalpva.sobre.controle.ControleVisualizarSobre;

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

	public DialogSobre() throws JRException{
		super();
		initialize();
	}

	private void initialize() throws JRException {
		this.setSize(500,280);
		this.setTitle("Sobre");

		this.setJContentPane(getJContentPane());
	}

	private JPanel getJContentPane() throws JRException {
		if (jContentPane == null) {

			GridBagConstraints gridBagConstraints = new GridBagConstraints();
			gridBagConstraints.insets = new Insets(1, 1, 1, 1);
			gridBagConstraints.gridy = 0;
			gridBagConstraints.fill = GridBagConstraints.BOTH;
			gridBagConstraints.gridwidth = 2;
			gridBagConstraints.weightx = 1;
			gridBagConstraints.weighty = 1;
			gridBagConstraints.gridx = 0;
			jContentPane = new JPanel();
			jContentPane.setLayout(new GridBagLayout());
			jContentPane.setBorder(BorderFactory.createLineBorder(Color.black, 1));
			// jContentPane is assigned just above because viewRelatorio adds directly to it;
			// reversing the order would leave nothing to add to.
			viewRelatorio(new ControleVisualizarSobre().getTelaSobre());
		}
		return jContentPane;
	}

	/**
	 * The constraints let the panel take both grid columns and all extra space, so it grows with
	 * the dialog.
	 */
	private void viewRelatorio(JPanel painel) {
		GridBagConstraints gridBagConstraintsRelatorio = new GridBagConstraints();
		gridBagConstraintsRelatorio.insets = new Insets(1, 1, 1, 1);
		gridBagConstraintsRelatorio.gridy = 0;
		gridBagConstraintsRelatorio.fill = GridBagConstraints.BOTH;
		gridBagConstraintsRelatorio.gridwidth = 2;
		gridBagConstraintsRelatorio.weightx = 1;
		gridBagConstraintsRelatorio.weighty = 1;
		gridBagConstraintsRelatorio.gridx = 0;

		// A null panel is replaced by a dark gray placeholder so the dialog still opens.
		if(painel == null)
		{
			JPanel p = new JPanel();
			p.setBackground(Color.darkGray);
			painel = p;
		}

		this.jContentPane.add(painel, gridBagConstraintsRelatorio);
	    // Validate and repaint so a panel added after layout is laid out and drawn.
	    this.jContentPane.validate();
	    this.jContentPane.repaint();
	}
}
