package br.gov.tordetra.sped.nfe.visualizador.app;

import br.gov.tordetra.sped.nfe.visualizador.app.views.TreeView;

import org.eclipse.ui.IPageLayout;
import org.eclipse.ui.IPerspectiveFactory;

/**
 * Perspectiva do visualizador: a árvore do repositório à esquerda e a área de editores.
 */
public class Perspective implements IPerspectiveFactory {

	public void createInitialLayout(IPageLayout layout) {
		// The tree gets 0.3 of the width, to the left of the editor area.
		layout.addView(TreeView.ID, IPageLayout.LEFT, 0.3f, layout.getEditorArea());
		// The tree view cannot be closed by the user.
		layout.getViewLayout(TreeView.ID).setCloseable(false);
	}
}
