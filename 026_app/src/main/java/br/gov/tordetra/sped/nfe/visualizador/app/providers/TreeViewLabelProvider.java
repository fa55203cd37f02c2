package br.gov.tordetra.sped.nfe.visualizador.app.providers;

import br.gov.tordetra.sped.nfe.visualizador.model.Diretorio;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.viewers.ColumnLabelProvider;
import org.eclipse.swt.graphics.Image;
import org.osgi.framework.FrameworkUtil;

public class TreeViewLabelProvider extends ColumnLabelProvider {
	
	public String getText(Object obj) {
		return obj.toString();
	}

	/**
	 * Empty directories get no icon; a new image is created from this bundle on every call and is
	 * not cached or disposed here.
	 */
	public Image getImage(Object obj) {
		String imageKey = "icons/Icones16px/icone_Doc.png";
		if (obj instanceof Diretorio) {
			if (!((Diretorio) obj).hasChild()) {
				return null;
			}
			imageKey = "icons/Icones16px/icone_Abrir.png";
		}
		return ImageDescriptor.createFromURL(FrameworkUtil.getBundle(getClass()).getEntry(imageKey)).createImage();
	}
	
	/**
	 * The tooltip repeats the label text and shows only because the view enables tooltip support.
	 */
	@Override
	public String getToolTipText(Object element) {
		return element.toString();
	}
	
}
