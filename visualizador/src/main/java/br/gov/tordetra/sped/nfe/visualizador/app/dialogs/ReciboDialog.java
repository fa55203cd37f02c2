/*
 * Read-only dialog for one receipt query. It shows a single-row table with the receipt's status,
 * dates and protocol. Below that it shows either a table of the receipt's events or a message
 * saying there are none. The caller must pass the receipt through setReciboConsulta before the
 * dialog area is built, because createDialogArea reads it directly. The title and message come
 * from the shared Recursos bundle. A single centered "Fechar" button closes the dialog, and the
 * window is resizable, starting at the width and height fields.
 */
package br.gov.tordetra.sped.nfe.visualizador.app.dialogs;

import br.gov.tordetra.sped.nfe.visualizador.controleversoes.Recursos;
import br.gov.tordetra.sped.nfe.visualizador.model.recibos.ReciboConsulta;
import br.gov.tordetra.sped.nfe.visualizador.model.recibos.ReciboConsulta.Evento;

import java.util.List;

import org.eclipse.jface.dialogs.IMessageProvider;
import org.eclipse.jface.dialogs.TitleAreaDialog;
import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;

/**
 * Dialog do recibo.
 */

public class ReciboDialog extends TitleAreaDialog {
	
	/**
	 * Default initial size in pixels. The second constructor replaces both values, and
	 * getInitialSize returns them as given.
	 */
	private int width = 740;
	private int height = 380;
	
	private static  Recursos recursos = Recursos.getInstance();
	/**
	 * Stays null until setReciboConsulta is called, and createDialogArea dereferences it without
	 * checking.
	 */
	private ReciboConsulta reciboConsulta;
	
	/**
	 * Both counts size the column arrays below and must match the four columns created in each
	 * table.
	 */
	private static final int NUM_COL_TABELA = 4;
	private static final int NUM_COL_TABELA_EVENTOS = 4;
	
	/**
     * Constructor.
     * @param parentShell
     */
	
	public ReciboDialog(Shell parentShell) {
		super(parentShell);
	}
	
	/**
     * Constructor. 
     * @param parentShell
     * @param width Largura
     * @param height Altura
     */
	
	public ReciboDialog(Shell parentShell, int width, int height) {
		super(parentShell);
		this.width = width;
		this.height = height;
	}

	/*
	 * (non-Javadoc)
	 * @see org.eclipse.jface.dialogs.TitleAreaDialog#create()
	 */
	
	@Override
	public void create() {
		// The title and message can only be set once super.create() has built the title area.
		super.create();
		
		setTitle(recursos.getString("Dialog.Recibo.Titulo"));
		setMessage(recursos.getString("Dialog.Recibo.Msg"), IMessageProvider.INFORMATION);
		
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

		Table table = new Table(composite, SWT.BORDER | SWT.H_SCROLL | SWT.V_SCROLL | SWT.HIDE_SELECTION);
		gridData = new GridData(GridData.FILL_HORIZONTAL);
		gridData.minimumHeight = 20;
		table.setLayoutData(gridData);
		
		table.setHeaderVisible(true);
		
		TableColumn[] columns = new TableColumn[NUM_COL_TABELA];
		columns[0] = new TableColumn(table, SWT.LEFT);
		columns[0].setText("Situação");
		
		columns[1] = new TableColumn(table, SWT.LEFT);
		columns[1].setText("Data de autorização"); 
		
		columns[2] = new TableColumn(table, SWT.LEFT);
		columns[2].setText("Data de recebimento");
		
		columns[3] = new TableColumn(table, SWT.LEFT);
		columns[3].setText("Protocolo de autorização");
		
		// Packing sizes each column to its header, but the fixed widths that follow replace it:
		// 220 + 150 + 150 + 140 = 660 pixels, which fits inside the default 740 width.
		for (int i = 0; i < columns.length; i++)
			columns[i].pack();
		
		table.getColumn(0).setWidth(220);
		table.getColumn(1).setWidth(150);
		table.getColumn(2).setWidth(150);
		table.getColumn(3).setWidth(140);
		
		// Exactly one row, filled column by column from the receipt's four getters.
		TableItem item = new TableItem(table, SWT.NONE);
		item.setText(0, reciboConsulta.getSituacao());
		item.setText(1, reciboConsulta.getDataSped());
		item.setText(2, reciboConsulta.getDataRecebimento());
		item.setText(3, reciboConsulta.getNumeroProtocolo());
		
		// An empty label used as a vertical spacer between the receipt table and the events
		// heading.
		new Label(composite, SWT.NONE);
		
		Label labelEventos = new Label(composite, SWT.NONE);
		labelEventos.setText("Eventos: ");
		
		List<Evento> listaEventos = reciboConsulta.getEventos();
		
		// getEventos must return a list, not null. An empty list yields the message label instead
		// of a second table.
		if (listaEventos.size() > 0) {
		
			Table tableEventos = new Table(composite, SWT.BORDER | SWT.H_SCROLL | SWT.V_SCROLL | SWT.HIDE_SELECTION);
			tableEventos.setLayoutData(new GridData(GridData.FILL_BOTH));
			
			tableEventos.setHeaderVisible(true);
			
			TableColumn[] columnsEventos = new TableColumn[NUM_COL_TABELA_EVENTOS];
			columnsEventos[0] = new TableColumn(tableEventos, SWT.LEFT);
			columnsEventos[0].setText("Descrição");
			
			columnsEventos[1] = new TableColumn(tableEventos, SWT.LEFT);
			columnsEventos[1].setText("Data de autorização"); 
			
			columnsEventos[2] = new TableColumn(tableEventos, SWT.LEFT);
			columnsEventos[2].setText("Data de recebimento");
			
			columnsEventos[3] = new TableColumn(tableEventos, SWT.LEFT);
			columnsEventos[3].setText("Número do protocolo");
			
			for (int i = 0; i < columnsEventos.length; i++)
				columnsEventos[i].pack();
			
			tableEventos.getColumn(0).setWidth(220);
			tableEventos.getColumn(1).setWidth(150);
			tableEventos.getColumn(2).setWidth(150);
			tableEventos.getColumn(3).setWidth(140);
			
			// One row per event, in list order. The item variable from the receipt row is reused.
			for (Evento ev : listaEventos) {
				item = new TableItem(tableEventos, SWT.NONE);
				item.setText(0, ev.getDescricaoEvento());
				item.setText(1, ev.getDataEvento());
				item.setText(2, ev.getDataRecebimentoEvento());
				item.setText(3, ev.getNumeroProtocoloEvento());
			}
			
		} else {
			Label labelMsg = new Label(composite, SWT.NONE);
			labelMsg.setText(recursos.getString("Dialog.Recibo.SemEventos"));
		}
		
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
		
		// Only one button is created. It has the standard OK id, is labelled "Fechar" and is the
		// default button.
		createOkButton(parent, OK, "Fechar", true);
		
	}
	
	/**
	 * Builds a button much as Dialog.createButton does, except that its listener calls okPressed
	 * directly instead of going through buttonPressed. The id is kept only as widget data. The
	 * button bar's GridLayout needs one column per button, hence the increment.
	 */
	protected Button createOkButton(Composite parent, int id, String label, boolean defaultButton) {

		((GridLayout) parent.getLayout()).numColumns++;
		
		Button okButton = new Button(parent, SWT.PUSH);
		okButton.setText(label);
		okButton.setFont(JFaceResources.getDialogFont());
		okButton.setData(new Integer(id));
		okButton.addSelectionListener(new SelectionAdapter() {
			
			public void widgetSelected(SelectionEvent event) {
				okPressed();
			}
			
		});
		
		// A default button is activated by pressing Enter anywhere in the shell.
		if (defaultButton) {
			Shell shell = parent.getShell();
			
			if (shell != null)
				shell.setDefaultButton(okButton);
			
		}
		
		setButtonLayoutData(okButton);
		
		// Focus moves to the button so the dialog can be closed from the keyboard straight away.
		okButton.setFocus();

		return okButton;
		
	}
	
	/*
	 * (non-Javadoc)
	 * @see org.eclipse.jface.dialogs.TitleAreaDialog#isResizable()
	 */
	
	@Override
	protected boolean isResizable() {
		return true;
	}
	
	/*
	 * (non-Javadoc)
	 * @see org.eclipse.jface.dialogs.Dialog#getInitialSize()
	 */
	
	@Override
	protected Point getInitialSize() {
		// Returns the width and height fields, 740 by 380 unless the second constructor set other
		// values.
		return new Point(width, height);
	}
	
	/*
	 * (non-Javadoc)
	 * @see org.eclipse.jface.dialogs.Dialog#okPressed()
	 */
	
	@Override
	protected void okPressed() {
		// Delegates unchanged: sets the return code to OK and closes the window.
		super.okPressed();
	}
	
	public ReciboConsulta getReciboConsulta() {
		return reciboConsulta;
	}

	public void setReciboConsulta(ReciboConsulta rc) {
		this.reciboConsulta = rc;
	}	

}
