/*
 * Tab header with a checkbox whose starting state the caller chooses. The parent builds the label
 * and checkbox and wires the change listener; this constructor then sets the checkbox to the given
 * default.
 */
package br.gov.tordetra.sped.irpjpva.fronteira.relatorios.v1.paineis.pastasefichas.componentes;

import br.gov.tordetra.sped.irpjpva.fronteira.componente.custom.STituloAbaComCheckbox;

import javax.swing.event.ChangeListener;

public class STituloAbaComCheckboxPastasFichas extends STituloAbaComCheckbox {

	private static final long serialVersionUID = -3937007573984302893L;
	
	public STituloAbaComCheckboxPastasFichas(String texto, ChangeListener checkboxChangeListener, boolean marcadoPorDefault) {
		super(texto, checkboxChangeListener);
		// Runs after the parent has attached the listener, so this setSelected can fire that
		// listener when it changes the state.
		checkbox.setSelected(marcadoPorDefault);
	}

}
