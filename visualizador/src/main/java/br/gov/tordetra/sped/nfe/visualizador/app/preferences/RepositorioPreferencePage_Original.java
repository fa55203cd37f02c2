/*
 * Preference page with two folder fields, one for NFe and one for CTe repositories, stored under
 * P_PATHNFE and P_PATHCTE, with JFace's DirectoryFieldEditor handling the browsing. On OK it saves
 * through the superclass, then reloads the Repositorios singleton and the document tree view so
 * the visualizer reflects the folders. It runs no directory check of its own and passes no path to
 * Repositorios before the reload.
 */
package br.gov.tordetra.sped.nfe.visualizador.app.preferences;

import br.gov.tordetra.sped.nfe.visualizador.app.Activator;
import br.gov.tordetra.sped.nfe.visualizador.app.preferences.fieldeditors.LabelFieldEditor;
import br.gov.tordetra.sped.nfe.visualizador.app.preferences.fieldeditors.SpacerFieldEditor;
import br.gov.tordetra.sped.nfe.visualizador.app.views.TreeView;
import br.gov.tordetra.sped.nfe.visualizador.model.Repositorios;

import org.eclipse.jface.preference.DirectoryFieldEditor;
import org.eclipse.jface.preference.FieldEditorPreferencePage;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchPreferencePage;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;

/**
 * Preferencias dos repositórios
 * 
 */
public class RepositorioPreferencePage_Original extends FieldEditorPreferencePage implements IWorkbenchPreferencePage {
	
	public RepositorioPreferencePage_Original() {
		super(FieldEditorPreferencePage.GRID);
		setPreferenceStore(Activator.getDefault().getPreferenceStore());
		setDescription("Preferências dos repositórios de documentos");
	}

	@Override
	public void createFieldEditors() {
		// Pastas dos repositórios
		addField(new SpacerFieldEditor(getFieldEditorParent()));
		addField(new LabelFieldEditor("Repositório de Notas Fiscais Eletrônicas", getFieldEditorParent()));
		// The & in each label marks a keyboard mnemonic, so the two fields use different letters:
		// L here and o below.
		addField(new DirectoryFieldEditor(PreferenceConstants.P_PATHNFE, "&Local:", getFieldEditorParent()));
		addField(new SpacerFieldEditor(getFieldEditorParent()));
		addField(new LabelFieldEditor("Repositório de Conhecimentos de Transportes Eletrônicos", getFieldEditorParent()));
		addField(new DirectoryFieldEditor(PreferenceConstants.P_PATHCTE, "L&ocal:", getFieldEditorParent()));
	}

	@Override
	public void init(IWorkbench workbench) {
	}
	
	@Override
	public boolean performOk(){
		// The reloads below run after this save, and its result is returned unchanged even when it
		// is false.
		boolean resultado = super.performOk();
		
		// Recarrega a árvore de documentos, atualizando o visualizador
		Repositorios repositorios = Repositorios.getInstance();
		repositorios.reload();
		IWorkbenchWindow window = PlatformUI.getWorkbench().getActiveWorkbenchWindow ();
		IWorkbenchPage page = window.getActivePage ();
		TreeView view = (TreeView) page.findView("br.gov.tordetra.sped.nfe.visualizador.app.views.treeview");
		view.reload();
		
		return resultado;
	}
}
