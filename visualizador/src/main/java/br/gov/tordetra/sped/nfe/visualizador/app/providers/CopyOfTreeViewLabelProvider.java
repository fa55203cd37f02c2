/*
 * Label provider for tree entries: the text is the element's toString, and the icon depends on
 * type, with a Diretorio that has no children getting none.
 */
package br.gov.tordetra.sped.nfe.visualizador.app.providers;

import br.gov.tordetra.sped.nfe.visualizador.model.Diretorio;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.viewers.ILabelProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.swt.graphics.Image;
import org.osgi.framework.FrameworkUtil;

public class CopyOfTreeViewLabelProvider extends LabelProvider implements ILabelProvider {

	public String getText(Object obj) {
		return obj.toString();
	}

	public Image getImage(Object obj) {
		// Any element that is not a Diretorio, such as a document, keeps this document icon.
		String imageKey = "icons/Icones16px/icone_Doc.png";
		if (obj instanceof Diretorio) {
			if (!((Diretorio) obj).hasChild()) {
				return null;
			}
			imageKey = "icons/Icones16px/icone_Abrir.png";
		}
		// A new Image is built from this bundle's entry on each call, and nothing here keeps a
		// reference to it.
		return ImageDescriptor.createFromURL(FrameworkUtil.getBundle(getClass()).getEntry(imageKey)).createImage();
	}
	
}
