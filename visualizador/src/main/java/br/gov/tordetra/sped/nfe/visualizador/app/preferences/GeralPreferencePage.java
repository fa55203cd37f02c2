/*
 * Preference page with a single checkbox stored under P_CONFIRMASAIR in the plugin's shared store,
 * labelled as leaving the program without asking; init needs no setup because the field editor
 * loads and saves its own value.
 */
package br.gov.tordetra.sped.nfe.visualizador.app.preferences;

import br.gov.tordetra.sped.nfe.visualizador.app.Activator;

import org.eclipse.jface.preference.BooleanFieldEditor;
import org.eclipse.jface.preference.FieldEditorPreferencePage;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPreferencePage;

/**
 * Preferencias gerais do aplicativo
 * 
 */
public class GeralPreferencePage extends FieldEditorPreferencePage implements IWorkbenchPreferencePage {

	public GeralPreferencePage() {
		super(FieldEditorPreferencePage.GRID);
		setPreferenceStore(Activator.getDefault().getPreferenceStore());
		setDescription("Preferências gerais do aplicativo");
	}

	@Override
	protected void createFieldEditors() {
		addField(new BooleanFieldEditor(PreferenceConstants.P_CONFIRMASAIR, "Sempre sair do programa sem perguntar", getFieldEditorParent()));
	}

	@Override
	public void init(IWorkbench workbench) {
		
	}
}
