package br.gov.tordetra.sped.irpjpva.fronteira.componente.custom;

import java.awt.FlowLayout;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.event.ChangeListener;

/** Título de aba com uma caixa de marcação (marcada de início) que avisa o ouvinte dado. */
public class STituloAbaComCheckbox extends JPanel {

	private static final long serialVersionUID = 1L;

	protected JCheckBox checkbox;
	protected JLabel label;

	public STituloAbaComCheckbox(String texto, ChangeListener checkboxChangeListener) {
		// Zero gaps keep the box right against the text.
		super(new FlowLayout(FlowLayout.LEFT, 0, 0));
		setOpaque(false);
		checkbox = new JCheckBox();
		checkbox.setOpaque(false);
		// Selected before the listener is added, so the listener is not told about the initial
		// state.
		checkbox.setSelected(true);
		checkbox.addChangeListener(checkboxChangeListener);
		label = new JLabel(texto);
		add(checkbox);
		add(label);
	}
}
