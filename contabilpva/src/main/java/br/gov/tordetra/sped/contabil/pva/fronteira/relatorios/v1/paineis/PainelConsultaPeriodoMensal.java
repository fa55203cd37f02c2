/*
 * A Swing panel where the user types a month and year into a masked field, with a "Visualizar"
 * button under it. Callers reach the field and the button through the public getters and attach
 * their own listeners. isCamposPreenchidosCorretamente then checks the typed value. The controls
 * are built lazily and placed in nested GridBagLayouts: a titled "Competência" box holds the label
 * and the field, and the outer panel holds that box and the button.
 */
package br.gov.tordetra.sped.contabil.pva.fronteira.relatorios.v1.paineis;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

import serpro.ppgd.gui.xbeans.JEditMascara;

public class PainelConsultaPeriodoMensal extends JPanel {
	private static final long serialVersionUID = -409714482897691712L;
	private JLabel lblMes = null;
	private JEditMascara txtMes = null;
	private JButton btnVisualizar = null;
	private JPanel pnlPeriodo = null;

	public PainelConsultaPeriodoMensal() {
		super();
		initialize();
	}

	private void initialize() {
		// Puts the box in column 1, row 0. The button takes row 2 and spans columns 0 and 1, so it
		// sits centred below the box.
		GridBagConstraints constraintsPnlPeriodo = new GridBagConstraints();
		constraintsPnlPeriodo.fill = GridBagConstraints.BOTH;
		constraintsPnlPeriodo.gridy = 0;
		constraintsPnlPeriodo.weightx = 0.0;
		constraintsPnlPeriodo.gridwidth = 1;
		constraintsPnlPeriodo.insets = new Insets(5, 5, 5, 5);
		constraintsPnlPeriodo.gridx = 1;
		GridBagConstraints constraintsBtnVisualizar = new GridBagConstraints();
		constraintsBtnVisualizar.gridx = 0;
		constraintsBtnVisualizar.gridwidth = 2;
		constraintsBtnVisualizar.insets = new Insets(10, 10, 10, 10);
		constraintsBtnVisualizar.gridy = 2;
		lblMes = new JLabel();
		lblMes.setText("Mês/Ano");
		lblMes.setFont(new Font("Tahoma", Font.BOLD, 11));
		this.setLayout(new GridBagLayout());
		this.setSize(new Dimension(638, 160));
		this.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED));
		this.add(getPnlPeriodo(), constraintsPnlPeriodo);
		this.add(getBtnVisualizar(), constraintsBtnVisualizar);
	}

	/**
	 * Created on first call and then reused, so this panel and outside callers share one field
	 * instance. The "##/####" mask sets the shape of the input.
	 */
	public JEditMascara getTxtMes() {
		if (txtMes == null) {
			txtMes = new JEditMascara();
			txtMes.setMascara("##/####");
			txtMes.setPreferredSize(new java.awt.Dimension(100, 22));
		}
		return txtMes;
	}

	public JButton getBtnVisualizar() {
		if (btnVisualizar == null) {
			btnVisualizar = new JButton();
			btnVisualizar.setText("Visualizar");
		}
		return btnVisualizar;
	}

	private JPanel getPnlPeriodo() {
		if (pnlPeriodo == null) {
			javax.swing.border.TitledBorder titledBorder1 = BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED), "Competência", javax.swing.border.TitledBorder.DEFAULT_JUSTIFICATION,
					javax.swing.border.TitledBorder.DEFAULT_POSITION, new Font("Tahoma", Font.PLAIN, 11), Color.black);
			titledBorder1.setTitleFont(new Font("Tahoma", Font.BOLD, 11));
			GridBagConstraints constraintsTxtMes = new GridBagConstraints();
			constraintsTxtMes.fill = GridBagConstraints.HORIZONTAL;
			constraintsTxtMes.gridwidth = 3;
			constraintsTxtMes.gridx = 1;
			constraintsTxtMes.gridy = 0;
			constraintsTxtMes.weightx = 0.0;
			constraintsTxtMes.anchor = GridBagConstraints.WEST;
			constraintsTxtMes.insets = new Insets(5, 5, 5, 5);
			GridBagConstraints constraintsLblMes = new GridBagConstraints();
			constraintsLblMes.anchor = GridBagConstraints.WEST;
			constraintsLblMes.gridx = 0;
			constraintsLblMes.gridy = 0;
			constraintsLblMes.insets = new Insets(5, 5, 5, 5);
			pnlPeriodo = new JPanel();
			pnlPeriodo.setLayout(new GridBagLayout());
			pnlPeriodo.setBorder(titledBorder1);
			pnlPeriodo.add(lblMes, constraintsLblMes);
			pnlPeriodo.add(getTxtMes(), constraintsTxtMes);
		}
		return pnlPeriodo;
	}

	/**
	 * String.matches needs the whole value to match, so any extra character makes it fail. The
	 * pattern has no slash, so only six plain digits pass. For example, "032024" passes, "132024"
	 * fails because month 13 is out of range, and "011899" fails because the year does not start
	 * with 19 or 20.
	 */
	public boolean isCamposPreenchidosCorretamente() {
		String par = getTxtMes().getInformacao().asString();

		// mês (01-12) seguido de ano com quatro dígitos (19xx ou 20xx)
		return par.matches("^(1[0-2]|0[1-9])(19|20)[0-9]{2}");

	}

}
