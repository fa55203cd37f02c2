/*
 * A field editor built by LabelFieldEditor with an empty label text.
 */
package br.gov.tordetra.sped.nfe.visualizador.app.preferences.fieldeditors;

import org.eclipse.swt.widgets.Composite;

public class SpacerFieldEditor extends LabelFieldEditor {

	public SpacerFieldEditor(Composite parent) {
		super("", parent);
	}

}
