/*
 * About dialog that shows the running product's name, the version of the product's defining bundle
 * and a release date read from the Recursos bundle. The constructor reads all three into fields,
 * so they are fixed when the dialog is constructed. create() then sets the title and an icon from
 * this bundle, and createDialogArea lays the values out as three labels. The dialog has one Ok
 * button and a fixed size that cannot be resized.
 */
package br.gov.tordetra.sped.nfe.visualizador.app.dialogs;

import br.gov.tordetra.sped.nfe.visualizador.controleversoes.Recursos;

import org.eclipse.core.runtime.Platform;
import org.eclipse.jface.dialogs.TitleAreaDialog;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.osgi.framework.FrameworkUtil;

/**
 * Dialog sobre. Apresenta os dados do produto.
 * As propriedades são recuperadas a partir de branding.
 * 
 */

public class SobreDialog extends TitleAreaDialog {
	
	private static Recursos recursos = Recursos.getInstance();

	private String nome = "";
	private String versao = "";
	private String data = "";
	
	/**
     * Constructor.
     * @param parentShell
     */
	
	public SobreDialog (Shell parentShell) {
		super(parentShell);
		
		// Both lookups assume a product is defined, since the result of getProduct() is
		// dereferenced directly.
		versao = Platform.getProduct().getDefiningBundle().getVersion().toString();
		nome = Platform.getProduct().getName();
		data = recursos.getString("Visualizador.Data.Lancamento");
		
	}

	/*
	 * (non-Javadoc)
	 * @see org.eclipse.jface.dialogs.TitleAreaDialog#create()
	 */
	
	@Override
	public void create() {
		super.create();
		setTitle(recursos.getString("Dialog.Sobre.Titulo"));
		String imageKey = "icons/Icones32px/sped48.png"; //$NON-NLS-1$
		// The icon path is resolved against this class's own OSGi bundle, and a new SWT image is
		// created each time create() runs.
		setTitleImage(ImageDescriptor.createFromURL(
				FrameworkUtil.getBundle(getClass()).getEntry(imageKey)).createImage());
	}

	/*
     * (non-Javadoc)
     * @see org.eclipse.jface.dialogs.TrayDialog#createDialogArea(org.eclipse.swt.widgets.Composite)
     */
	
	protected Control createDialogArea(Composite parent) {
		
		Composite compositeDialogArea = (Composite) super.createDialogArea(parent);
		
		Composite composite = new Composite(compositeDialogArea, SWT.NONE);
		GridLayout layout = new GridLayout(1, false);
		layout.marginHeight = 0;
		layout.marginWidth = 0;
		composite.setLayout(layout);
		GridData gridData = new GridData(SWT.FILL, SWT.TOP, true, true);
		composite.setLayoutData(gridData);

		Label label1 = new Label(composite, SWT.NONE);
		label1.setText(nome);
		
		Label label2 = new Label(composite, SWT.NONE);
		// Each label is its resource prefix with the value appended directly, so any separator
		// must be part of the prefix string.
		label2.setText(recursos.getString("Dialog.Sobre.Versao.Label") + versao);
		
		Label label3 = new Label(composite, SWT.NONE);
		label3.setText(recursos.getString("Dialog.Sobre.DataLancamento.Label") + data);
		
		return parent;

	}
	
	/*
     * (non-Javadoc)
     * @see org.eclipse.jface.dialogs.Dialog#createButtonsForButtonBar(org.eclipse.swt.widgets.Composite)
     */
	
	protected void createButtonsForButtonBar(Composite parent) {
		
		GridData gridData = new GridData();
		gridData.verticalAlignment = GridData.FILL;
		gridData.grabExcessHorizontalSpace = true;
		gridData.grabExcessVerticalSpace = true;
		gridData.horizontalAlignment = SWT.CENTER;
		parent.setLayoutData(gridData);
		
		// Uses the standard createButton with the OK id, so a press goes through buttonPressed to
		// okPressed. This button is not the default button.
		createButton(parent, OK, "Ok", false);
		
	}
	
	/*
	 * (non-Javadoc)
	 * @see org.eclipse.jface.dialogs.TitleAreaDialog#isResizable()
	 */
	
	@Override
	protected boolean isResizable() {
		return false;
	}
	
	/*
	 * (non-Javadoc)
	 * @see org.eclipse.jface.dialogs.Dialog#getInitialSize()
	 */
	
	@Override
	protected Point getInitialSize() {
		// Fixed size in pixels. Because isResizable returns false, the user cannot change it.
		return new Point(600, 300);
	}

}
