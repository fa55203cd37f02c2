/*
 * Preference page for choosing the repository folder of electronic fiscal documents, saved under
 * P_PATH_REPOSITORIO. The text field's button opens a folder picker. On OK the path must be a
 * readable, writable directory before the store is written. Then the Repositorios singleton is
 * pointed at the path and reloaded, and the document tree view reloads so the visualizer shows
 * that folder's contents.
 */
package br.gov.tordetra.sped.nfe.visualizador.app.preferences;

import br.gov.tordetra.sped.nfe.visualizador.app.Activator;
import br.gov.tordetra.sped.nfe.visualizador.app.preferences.fieldeditors.LabelFieldEditor;
import br.gov.tordetra.sped.nfe.visualizador.app.preferences.fieldeditors.SpacerFieldEditor;
import br.gov.tordetra.sped.nfe.visualizador.app.views.TreeView;
import br.gov.tordetra.sped.nfe.visualizador.model.Repositorios;

import java.io.File;

import org.eclipse.jface.preference.FieldEditorPreferencePage;
import org.eclipse.jface.preference.StringButtonFieldEditor;
import org.eclipse.swt.widgets.DirectoryDialog;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchPreferencePage;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;

/**
 * Preferencias dos repositórios
 * 
 */
public class RepositorioPreferencePage extends FieldEditorPreferencePage implements IWorkbenchPreferencePage {
	
	private StringButtonFieldEditor stringPathRepo;
	
	public RepositorioPreferencePage() {
		super(FieldEditorPreferencePage.GRID);
		setPreferenceStore(Activator.getDefault().getPreferenceStore());
		setDescription("Preferências dos repositórios de documentos");
	}

	@Override
	public void createFieldEditors() {
		// Pastas dos repositórios
		addField(new SpacerFieldEditor(getFieldEditorParent()));
		addField(new LabelFieldEditor("Repositório de Documentos Fiscais Eletrônicos (NFe e CTe)", getFieldEditorParent()));
		
		// Anonymous subclass so the change button opens a folder chooser; returning null from
		// changePressed leaves the field unchanged, which covers a cancelled dialog.
		stringPathRepo = new StringButtonFieldEditor(PreferenceConstants.P_PATH_REPOSITORIO, "&Local:", getFieldEditorParent()) {
			@Override
			protected String changePressed() {
				
				//use the directory dialog model here select the directory
				//set the value
				DirectoryDialog dirDialog = new DirectoryDialog(getShell());
				String selected = dirDialog.open();
				if(selected == null){
					return null;
				}
				return selected;
			}
		};
		stringPathRepo.setChangeButtonText("Alterar");
		addField(stringPathRepo);
		noDefaultAndApplyButton();
	}

	@Override
	public void init(IWorkbench workbench) {
		
	}
	
	@Override
	public boolean performOk(){
		// The path is checked before the store is written, so an invalid path is not saved.
		File fileTest = new File(stringPathRepo.getStringValue());
		// An existing plain file or a folder without write permission fails here; the page shows
		// the message, and returning false keeps the dialog open.
		if(fileTest == null || !fileTest.isDirectory() || !fileTest.canRead() || !fileTest.canWrite()){
			setErrorMessage("O campo deve conter um diretório válido");
			return false;
		}
		
		boolean resultado = super.performOk();
		
		// The singleton gets the path explicitly and is reloaded before the tree view, whose
		// reload then shows the repository's new contents.
		Repositorios repositorios = Repositorios.getInstance();
		repositorios.setPathRepo(stringPathRepo.getStringValue());
		repositorios.reload();
		
		// Recarrega a árvore de documentos, atualizando o visualizador
		IWorkbenchWindow window = PlatformUI.getWorkbench().getActiveWorkbenchWindow ();
		IWorkbenchPage page = window.getActivePage ();
		// Found by view id in the active page of the active workbench window.
		TreeView view = (TreeView) page.findView("br.gov.tordetra.sped.nfe.visualizador.app.views.treeview");
		view.reload();
		
		return resultado;
	}
}
