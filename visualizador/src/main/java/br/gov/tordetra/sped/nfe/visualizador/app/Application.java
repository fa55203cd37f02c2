/*
 * Runs the workbench on a new display until it closes, mapping a restart request to EXIT_RESTART
 * and anything else to EXIT_OK; stop asks a running workbench to close.
 */
package br.gov.tordetra.sped.nfe.visualizador.app;

import org.eclipse.equinox.app.IApplication;
import org.eclipse.equinox.app.IApplicationContext;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.PlatformUI;

/**
 * Aplicação do visualizador: cria o display e executa o workbench.
 */
public class Application implements IApplication {

	public Object start(IApplicationContext context) {
		Display display = PlatformUI.createDisplay();
		try {
			int retorno = PlatformUI.createAndRunWorkbench(display, new ApplicationWorkbenchAdvisor());
			return retorno == PlatformUI.RETURN_RESTART ? IApplication.EXIT_RESTART : IApplication.EXIT_OK;
		} finally {
			display.dispose();
		}
	}

	public void stop() {
		if (PlatformUI.isWorkbenchRunning()) {
			final Display display = PlatformUI.getWorkbench().getDisplay();
			// syncExec runs the close on the display's thread, and the disposed check skips it if
			// the display is already gone.
			display.syncExec(new Runnable() {
				public void run() {
					if (!display.isDisposed()) {
						PlatformUI.getWorkbench().close();
					}
				}
			});
		}
	}
}
