/*
 * Column label provider for the tree view that uses the element's toString for both the label and
 * the tooltip. Icons come from bundle entries chosen by element type and are cached in a map keyed
 * by entry path, so this provider holds at most two images. dispose releases those images, so no
 * image this provider returned may be used after it is disposed.
 */
package br.gov.tordetra.sped.nfe.visualizador.app.providers;

import br.gov.tordetra.sped.nfe.visualizador.model.Diretorio;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.viewers.ColumnLabelProvider;
import org.eclipse.swt.graphics.Image;
import org.osgi.framework.FrameworkUtil;

public class TreeViewLabelProvider extends ColumnLabelProvider {
	
	/**
	 * Owned by this provider and keyed by the bundle entry path passed to getEntry.
	 */
	private final Map<String, Image> images = new HashMap<String, Image>();
	
	public String getText(Object obj) {
		return obj.toString();
	}

	/**
	 * Empty directories get no icon; images are created from this bundle once per key, cached and
	 * disposed together with this provider.
	 */
	public Image getImage(Object obj) {
		// Elements that are not a Diretorio fall back to the document icon.
		String imageKey = "icons/Icones16px/icone_Doc.png";
		if (obj instanceof Diretorio) {
			if (!((Diretorio) obj).hasChild()) {
				return null;
			}
			imageKey = "icons/Icones16px/icone_Abrir.png";
		}
		Image image = images.get(imageKey);
		if (image == null) {
			image = ImageDescriptor.createFromURL(FrameworkUtil.getBundle(getClass()).getEntry(imageKey)).createImage();
			images.put(imageKey, image);
		}
		return image;
	}
	
	@Override
	public void dispose() {
		for (Image image : images.values()) {
			image.dispose();
		}
		// Because the map is emptied, a later getImage call builds fresh images instead of
		// returning disposed ones.
		images.clear();
		super.dispose();
	}
	
	@Override
	public String getToolTipText(Object element) {
		return element.toString();
	}
	
}
