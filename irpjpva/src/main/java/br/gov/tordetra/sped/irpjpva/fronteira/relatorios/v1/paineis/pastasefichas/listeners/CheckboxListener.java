/*
 * Change listener for a tab's header checkbox that mirrors its state onto the checkboxes inside
 * that tab. Each time the header checkbox changes, every checkbox placed directly in the given
 * container is set to match it.
 */
package br.gov.tordetra.sped.irpjpva.fronteira.relatorios.v1.paineis.pastasefichas.listeners;

import java.awt.Component;
import java.awt.Container;

import javax.swing.JCheckBox;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class CheckboxListener implements ChangeListener {

	private Container aba;

	public CheckboxListener(Container aba) {
		this.aba = aba;
	}

	@Override
	public void stateChanged(ChangeEvent e) {
		Component[] components = aba.getComponents();
		JCheckBox checkgeral = (JCheckBox) e.getSource();
		// Only direct children are visited, so checkboxes nested inside sub-panels of the tab are
		// left unchanged.
		for (Component componente : components) {
			if (componente instanceof JCheckBox) {
				JCheckBox check = (JCheckBox) componente;
				check.setSelected(checkgeral.isSelected());
			}
		}
	}
}
