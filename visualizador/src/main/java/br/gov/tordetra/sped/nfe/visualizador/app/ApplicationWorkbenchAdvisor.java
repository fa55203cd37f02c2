/*
 * Gives the workbench one ApplicationWorkbenchWindowAdvisor for each window it opens, and names
 * the perspective that the first window opens with.
 */
package br.gov.tordetra.sped.nfe.visualizador.app;

import br.gov.tordetra.sped.nfe.visualizador.controleversoes.Recursos;

import org.eclipse.ui.application.IWorkbenchWindowConfigurer;
import org.eclipse.ui.application.WorkbenchAdvisor;
import org.eclipse.ui.application.WorkbenchWindowAdvisor;

/**
 * WorkbenchAdvisor do visualizador de nfe/cte: cria o advisor da janela
 * e define a perspectiva inicial.
 */
public class ApplicationWorkbenchAdvisor extends WorkbenchAdvisor
{
	private static final String PERSPECTIVE_ID = "br.gov.tordetra.sped.nfe.visualizador.perspective";
    private static Recursos recursos = Recursos.getInstance();

	public WorkbenchWindowAdvisor createWorkbenchWindowAdvisor(
			IWorkbenchWindowConfigurer configurer)
	{
		// A new advisor is created on each call, bound to the configurer of the window being
		// opened.
		return new ApplicationWorkbenchWindowAdvisor(configurer);
	}

	public String getInitialWindowPerspectiveId()
	{
		return PERSPECTIVE_ID;
	}
}
