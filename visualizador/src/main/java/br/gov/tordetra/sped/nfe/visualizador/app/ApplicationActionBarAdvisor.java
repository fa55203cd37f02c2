/*
 * Builds the Sair and Sobre actions in makeActions and then places them in fillMenuBar, which the
 * workbench calls afterwards. Registering the actions ties them to the advisor, which disposes of
 * them with the window.
 */
package br.gov.tordetra.sped.nfe.visualizador.app;

import br.gov.tordetra.sped.nfe.visualizador.app.dialogs.SobreDialog;
import br.gov.tordetra.sped.nfe.visualizador.app.preferences.PreferenceConstants;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.GroupMarker;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.action.Separator;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.ui.IWorkbenchActionConstants;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.application.ActionBarAdvisor;
import org.eclipse.ui.application.IActionBarConfigurer;

/**
 * Menus Arquivo e Ajuda; os comandos do plugin.xml entram no grupo "additions" de cada menu e na
 * barra de ferramentas. Sair pergunta antes, salvo com a preferência "confirmaSair" marcada.
 */
public class ApplicationActionBarAdvisor extends ActionBarAdvisor {

	private Action sair;
	private Action sobre;

	public ApplicationActionBarAdvisor(IActionBarConfigurer configurer) {
		super(configurer);
	}

	protected void makeActions(final IWorkbenchWindow window) {
		sair = new Action("Sair") {
			public void run() {
				// The dialog appears only when the preference is false; when it is true,
				// short-circuit evaluation closes the workbench right away.
				if (Activator.getDefault().getPreferenceStore().getBoolean(PreferenceConstants.P_CONFIRMASAIR)
						|| MessageDialog.openQuestion(window.getShell(), "Sair", "Deseja sair do visualizador?")) {
					window.getWorkbench().close();
				}
			}
		};
		// The ids let the registered actions be found by name.
		sair.setId("visualizador.app.sair");
		sobre = new Action("Sobre") {
			public void run() {
				new SobreDialog(window.getShell()).open();
			}
		};
		sobre.setId("visualizador.app.sobre");
		register(sair);
		register(sobre);
	}

	protected void fillMenuBar(IMenuManager menuBar) {
		MenuManager arquivo = new MenuManager("&Arquivo", IWorkbenchActionConstants.M_FILE);
		arquivo.add(new GroupMarker(IWorkbenchActionConstants.MB_ADDITIONS));
		arquivo.add(new Separator());
		arquivo.add(sair);
		MenuManager ajuda = new MenuManager("A&juda", IWorkbenchActionConstants.M_HELP);
		ajuda.add(new GroupMarker(IWorkbenchActionConstants.MB_ADDITIONS));
		ajuda.add(sobre);
		menuBar.add(arquivo);
		// This marker between the two menus lets contributed top-level menus appear before Ajuda.
		menuBar.add(new GroupMarker(IWorkbenchActionConstants.MB_ADDITIONS));
		menuBar.add(ajuda);
	}
}
