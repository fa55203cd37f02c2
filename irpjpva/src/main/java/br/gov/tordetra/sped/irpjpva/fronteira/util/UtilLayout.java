/*
 * Static helpers for building and styling Swing panels: MigLayout panel creation, background and
 * font styling that return the same component for chaining, recursive enabling of a component
 * tree, and a start-up check that the Arial, SansSerif and Dialog font families are installed. The
 * two public colour fields are mutable statics read by the title and subtitle formatters, so
 * changing them affects every later call.
 */
package br.gov.tordetra.sped.irpjpva.fronteira.util;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Font;
import java.awt.GraphicsEnvironment;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;

import net.miginfocom.swing.MigLayout;

public class UtilLayout {

	public static Color COR_DE_FUNDO = new Color(255, 228, 181);
	public static Color COR_FONTE_TITULO = new Color(205, 133, 63);

	public static JPanel createJPanel() {
		return createJPanel("");
	}

	public static JPanel createJPanel(String layout) {
		// With an empty string MigLayout uses its default layout constraints.
		JPanel jPanel = new JPanel(new MigLayout(layout));
		return jPanel;
	}

	public static JComponent formatJComponent(JComponent jComponent) {
		jComponent.setBackground(Color.WHITE);
		return jComponent;
	}

	public static JComponent makeBold(JComponent jComponent) {
		Font f = jComponent.getFont();
		// The new font keeps family and size, but its style is replaced by plain BOLD, so an
		// italic font loses its italic.
		Font boldFont = new Font(f.getName(), Font.BOLD, f.getSize());
		jComponent.setFont(boldFont);
		return jComponent;
	}

	public static JComponent formatSubTitle(JComponent jComponent) {
		Font f = jComponent.getFont();
		Font boldFont = new Font(f.getName(), Font.BOLD, f.getSize());
		jComponent.setFont(boldFont);
		jComponent.setForeground(COR_FONTE_TITULO);
		return jComponent;
	}

	public static JComponent formatTitle(JComponent jComponent) {
		Font f = jComponent.getFont();
		// Unlike formatSubTitle, the size is forced to 14 whatever the component's current size
		// is.
		Font boldFont = new Font(f.getName(), Font.BOLD, 14);
		jComponent.setFont(boldFont);
		jComponent.setForeground(COR_FONTE_TITULO);
		return jComponent;
	}

	public static void enableComponents(Container container, boolean enable) {
		Component[] components = container.getComponents();
		for (Component component : components) {
			component.setEnabled(enable);
			// Recursion reaches nested panels. A JScrollPane is itself a Container, so its scroll
			// bars are first set to the flag here and then re-enabled by the block below.
			if(component instanceof Container) {
				enableComponents((Container) component, enable);
			}
			// Scroll bars are switched on even when enable is false, so disabled content can still
			// be scrolled. This block must stay after the recursive call, which would otherwise
			// leave them disabled.
			if (component instanceof JScrollPane) {
				 JScrollPane sp = (JScrollPane)component;
				 JScrollBar sb = sp.getVerticalScrollBar();
				 if (sb != null)
					 sb.setEnabled(true);
				 sb = sp.getHorizontalScrollBar();
				 if (sb != null)
					sb.setEnabled(true);
			}
		}
	}
	
	//Verifica se as fontes necessárias ao sistema (Arial, SansSerif e Dialog) estão instaladas.
	public static void testaFontes() throws Exception{
		boolean temArial = false;
		boolean temSansSerif = false;
		boolean temDialog = false;
		
	    GraphicsEnvironment ge =
	        GraphicsEnvironment.getLocalGraphicsEnvironment();
	    String fontnames[] = ge.getAvailableFontFamilyNames();
	    for (int i=0; i<fontnames.length; i++) {
	    	if (fontnames[i].equals("Arial")){
	    		temArial = true;
	    	}else if (fontnames[i].equals("SansSerif")) {
	    		temSansSerif = true;
	    	}else if (fontnames[i].equals("Dialog")) {
	    		temDialog = true;
	    	}
	    }
	    
	    // Returning here guarantees that at least one name is appended below, so the substring
	    // that drops the trailing comma never runs on an empty string.
	    if (temArial && temSansSerif && temDialog) {
	    	return;
	    }
	    String fontes = "";
	    fontes = (!temArial)?fontes+"Arial,":fontes;
	    fontes = (!temDialog)?fontes+"Dialog,":fontes;
	    fontes = (!temSansSerif)?fontes+"SansSerif,":fontes;
	    // Names are always added in the order Arial, Dialog, SansSerif. With Dialog and SansSerif
	    // missing, the list is "Dialog,SansSerif," and becomes "Dialog,SansSerif".
	    fontes = fontes.substring(0, fontes.length()-1);
	    throw new Exception("Uma das fontes, necessárias ao sistema, não foi encontrada:\n\n"+fontes+"\n\nSistemas linux devem instalar o pacote de fontes 'ttf-mscorefonts-installer'.");
	}

}
