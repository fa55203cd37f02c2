/*
 * Places a line of text across a preference page's grid without storing any preference. The
 * preference name passed to the superclass is the fixed string "label", and load, default and
 * store do nothing.
 */
package br.gov.tordetra.sped.nfe.visualizador.app.preferences.fieldeditors;

import org.eclipse.jface.preference.FieldEditor;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;

/**
 * Um texto que ocupa todas as colunas da página de preferências e não guarda valor.
 */
public class LabelFieldEditor extends FieldEditor {

	private Label label;

	public LabelFieldEditor(String texto, Composite parent) {
		super("label", texto, parent);
	}

	protected void adjustForNumColumns(int numColumns) {
		((GridData) label.getLayoutData()).horizontalSpan = numColumns;
	}

	protected void doFillIntoGrid(Composite parent, int numColumns) {
		// getLabelControl creates the label with the text given to the constructor, and this label
		// is the single control counted by getNumberOfControls.
		label = getLabelControl(parent);
		GridData gd = new GridData(GridData.FILL_HORIZONTAL);
		gd.horizontalSpan = numColumns;
		label.setLayoutData(gd);
	}

	public int getNumberOfControls() {
		return 1;
	}

	protected void doLoad() {
	}

	protected void doLoadDefault() {
	}

	protected void doStore() {
	}
}
