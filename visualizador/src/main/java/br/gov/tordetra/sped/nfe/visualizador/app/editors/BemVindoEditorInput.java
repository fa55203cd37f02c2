/*
 * Builds the editor input for the welcome page. The constructor reads the visualizer folder from
 * the preference store and points the URL at tutorial/bemvindo.html inside it. It takes the
 * display name from the resource bundle. The name is used as the title, the tooltip and the text
 * of toString, and it also drives equals and hashCode.
 */
package br.gov.tordetra.sped.nfe.visualizador.app.editors;

import br.gov.tordetra.sped.nfe.visualizador.app.Activator;
import br.gov.tordetra.sped.nfe.visualizador.controleversoes.Recursos;
import br.gov.tordetra.sped.nfe.visualizador.util.FileLogger;

import java.io.File;

import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IPersistableElement;
import org.osgi.framework.FrameworkUtil;

public class BemVindoEditorInput implements IEditorInput {

	static IPreferenceStore store = Activator.getDefault().getPreferenceStore();
	private FileLogger logger = FileLogger.getInstance(store.getString("pathVisualizador"));
	
	private static Recursos recursos = Recursos.getInstance();

	private String url;

	private String imagePath;

	private String html;

	private final String nome;

	/**
	 * Aponta para a página de boas-vindas do tutorial, localizada na pasta do visualizador.
	 */
	public BemVindoEditorInput() {
		FrameworkUtil.getBundle(this.getClass());
		
		String tutorialPath = store.getString("pathVisualizador");
		
		this.nome = recursos.getString("Editor.BemVindo.Titulo");
		// The URL is the folder, then the platform separator, then a fixed relative path. For
		// example, "/opt/vis" becomes "/opt/vis/tutorial/bemvindo.html" on Unix, and "C:\vis"
		// becomes "C:\vis\tutorial/bemvindo.html" on Windows.
		this.url = new StringBuilder(tutorialPath)
			.append(File.separator)
			.append("tutorial/bemvindo.html").toString();
	}

	public String getURL() {
		return url;
	}

	public String getHTML() {
		return html;
	}

	public boolean exists() {
		return false;
	}

	public ImageDescriptor getImageDescriptor() {
		return null;
	}

	public String getName() {
		return nome;
	}

	public IPersistableElement getPersistable() {
		return null;
	}

	public String getToolTipText() {
		return nome;
	}

	public Object getAdapter(Class adapter) {
		return null;
	}

	@Override
	public String toString() {
		return nome;
	}

	@Override
	public boolean equals(Object obj) {

		if (super.equals(obj)) {

			return true;
		} else if (obj instanceof BemVindoEditorInput) {

			// The other object's toString is used for the comparison, and for this class it
			// returns nome. Two instances are therefore equal exactly when their titles are equal.
			return this.nome.equals(obj.toString());
		}

		return false;
	}

	@Override
	public int hashCode() {

		// The hash comes from nome, the same field that equals compares, so equal inputs always
		// share a hash.
		return this.nome.hashCode();
	}

}
