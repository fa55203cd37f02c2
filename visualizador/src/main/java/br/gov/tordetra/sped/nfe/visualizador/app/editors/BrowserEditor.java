/*
 * Shows one DFe document as an editor made of tabs. There is one tab for each AbaVersaoDFe in the
 * document's tab list, and each tab holds an SWT Browser that loads an HTML file already written
 * under pathHtml/<chave>. init must run before createPartControl, because it stores the DFe that
 * createPartControl reads. The input must be a BrowserEditorInput. The editor is never dirty and
 * its save methods do nothing.
 */
package br.gov.tordetra.sped.nfe.visualizador.app.editors;

import br.gov.tordetra.sped.nfe.visualizador.app.Activator;
import br.gov.tordetra.sped.nfe.visualizador.controleversoes.AbaVersaoDFe;
import br.gov.tordetra.sped.nfe.visualizador.model.DFe;

import java.io.File;
import java.util.List;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.swt.SWT;
import org.eclipse.swt.browser.Browser;
import org.eclipse.swt.custom.CTabFolder;
import org.eclipse.swt.custom.CTabItem;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Device;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IEditorSite;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.part.EditorPart;

public class BrowserEditor extends EditorPart {
	
	/**
	 * The ID of the editor as specified by the extension.
	 */
	public static final String ID = "br.gov.tordetra.sped.nfe.visualizador.app.editors.BrowserEditor";
	
	private DFe dfe;
	private Text text2;
	/**
	 * The index starts at -1 and is pre-incremented when each tab is inserted. The first tab
	 * therefore goes in at index 0, and tabs keep the order of the list.
	 */
	private int insertMark = -1;
	private CTabFolder tabFolder;
	
	public void doSave(IProgressMonitor monitor) {
		
 	}

 	public void doSaveAs() {

 	}

 	public void init(IEditorSite site, IEditorInput input) throws PartInitException {

 		this.setSite(site);
 		this.setInput(input);
 		// The cast throws ClassCastException for any other input type. The DFe kept here is later
 		// used for the part name and the HTML folder.
 		this.dfe = ((BrowserEditorInput) input).getDFe();
 		
 		this.setPartName(this.dfe.toString());
 	}

 	public boolean isDirty() {

 		return false;
 	}

 	public boolean isSaveAsAllowed() {

 		return false;
 	}

 	public void createPartControl(Composite parent) {
 		IPreferenceStore store = Activator.getDefault().getPreferenceStore();
 		
 		// This is the same pathHtml/<chave> folder that the Abrir handler fills with generated
 		// HTML before it opens this editor.
 		String htmlPath = new StringBuilder(store.getString("pathHtml"))
					.append(File.separator)
					.append(dfe.getChave()).toString();
 		 		
 		
 		this.tabFolder = new CTabFolder(parent, SWT.TOP);
 		this.tabFolder.setBorderVisible(true);
 		this.tabFolder.setLayoutData(new GridData(GridData.FILL_BOTH));
 		Device device = Display.getCurrent();
 		// The three colours are the text of the selected tab, its background, and the text of the
 		// unselected tabs.
 		Color foregroundActiveTab = new Color(device, 163, 62, 31);
 		Color backgroundActiveTab = new Color(device, 246, 244, 235);
 		Color foregroundInactiveTab = new Color(device, 50, 50, 50);
 		this.tabFolder.setSelectionForeground(foregroundActiveTab);
 		
 		this.tabFolder.setSelectionBackground(backgroundActiveTab);
 		this.tabFolder.setForeground(foregroundInactiveTab);
 		
 		Display.getDefault();
		
 		// uma aba com navegador para cada HTML gerado do documento
 		List listaAbas = dfe.getListaAbas();
 		for(int i=0; i< listaAbas.size(); i++){
 			AbaVersaoDFe abaAtual = (AbaVersaoDFe) listaAbas.get(i);
 			CTabItem tabItem = new CTabItem (tabFolder, SWT.NONE, ++insertMark);
 			tabItem.setText(abaAtual.getNomeAba());
 			tabItem.setToolTipText(new StringBuilder("Aba ").append(abaAtual.getNomeAba()).toString());
 			Browser browser = new Browser(tabFolder, SWT.NONE);
 			// Each tab's page is the document folder plus the tab's relative HTML path. For
 			// example, pathHtml "/h", chave "123" and caminhoHtml "nfe.html" give
 			// "/h/123/nfe.html". Abrir writes to this same path.
 			browser.setUrl(new StringBuilder(htmlPath)
								.append(File.separator)
								.append(abaAtual.getCaminhoHtml()).toString());
 			tabItem.setControl (browser);
 		}
		tabFolder.setSelection(0);
		tabFolder.setMinimumCharacters (50);
		tabFolder.setSimple(false);
 	}

 	public void setFocus() {
 		
 	}
 	
 	public CTabFolder getTabFolder(){
 		return this.tabFolder;
 	}
 	
 	public CTabItem getSelectedTabItem(){
 		// SWT returns null when no tab is selected. tabFolder itself is only assigned in
 		// createPartControl, so this call needs the controls to exist.
 		return this.tabFolder.getSelection();  		
 	}
 }
