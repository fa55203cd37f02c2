package br.gov.tordetra.sped.nfe.visualizador.app;

import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.osgi.framework.BundleContext;

/**
 * Ativador do bundle visualizador.app; dá acesso ao armazenamento de preferências do plug-in.
 */
public class Activator extends AbstractUIPlugin {

	public static final String PLUGIN_ID = "visualizador.app";

	/**
	 * This field is set only between start and stop; at any other time getDefault returns null.
	 */
	private static Activator plugin;

	public void start(BundleContext context) throws Exception {
		super.start(context);
		plugin = this;
	}

	public void stop(BundleContext context) throws Exception {
		// The field is cleared before super.stop, so nothing reaches the plug-in while it is
		// shutting down.
		plugin = null;
		super.stop(context);
	}

	public static Activator getDefault() {
		return plugin;
	}
}
