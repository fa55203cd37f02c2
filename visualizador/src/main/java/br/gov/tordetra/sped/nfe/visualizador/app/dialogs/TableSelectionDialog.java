/*
 * A JFace dialog that lists DFe documents in a virtual SWT table, lets the user pick rows, and
 * passes the picked documents to a TaskListaDFe that runs under a progress dialog. Rows are filled
 * lazily by a SetData listener that reads listaDFe at the row's index, so sorting reorders
 * listaDFe itself and then clears the table to force every row to be refilled. Flags set before
 * the dialog opens decide which status columns (estrutura, assinatura, situação) and which buttons
 * show content. Hovering a status cell opens a small tool shell with the status text, and clicking
 * that shell selects the row. After "Verificar" runs the task, update drops documents whose files
 * no longer exist and refreshes the table.
 */
package br.gov.tordetra.sped.nfe.visualizador.app.dialogs;

import br.gov.tordetra.sped.nfe.visualizador.app.controls.ExcluirTask;
import br.gov.tordetra.sped.nfe.visualizador.app.controls.TaskListaDFe;
import br.gov.tordetra.sped.nfe.visualizador.controleversoes.Mensagens;
import br.gov.tordetra.sped.nfe.visualizador.controleversoes.Recursos;
import br.gov.tordetra.sped.nfe.visualizador.model.DFe;
import br.gov.tordetra.sped.nfe.visualizador.util.Formatacoes;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.IMessageProvider;
import org.eclipse.jface.dialogs.ProgressIndicator;
import org.eclipse.jface.dialogs.ProgressMonitorDialog;
import org.eclipse.jface.dialogs.TitleAreaDialog;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.FontData;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;
import org.osgi.framework.FrameworkUtil;

/**
 * Owns the three status icons and disposes them in cancelPressed; the caller supplies the list,
 * the task and the display flags.
 */
public class TableSelectionDialog extends TitleAreaDialog {

	/**
	 * Supplies localized texts by key for the title message and the situação tooltips.
	 */
	private static Recursos recursos = Recursos.getInstance();

	/**
	 * Backing list of the virtual table: row i always shows listaDFe.get(i), and both sorting and
	 * update change this list in place.
	 */
	private ArrayList<DFe> listaDFe;
	/**
	 * Built in okPressed, either as a new list of the selected rows or as the very listaDFe
	 * reference when every row is selected.
	 */
	private ArrayList<DFe> listaCheckeds;

	private Table table;
	 
	/**
	 * Must be set through setTask before "Verificar" is pressed, since run hands it the selection
	 * and runs it.
	 */
	private TaskListaDFe task; 
	/**
	 * Shared by the hover listener and the SetData listener; each of them overwrites it before
	 * use.
	 */
	private String tooltip = "";
	private boolean showAssinatura = false;
	/**
	 * When true, column 10 shows the result of the AN comparison (isAssinaturaValidaAN) instead of
	 * the document's own signature check.
	 */
	private boolean telaAssinaturaAN = false;
	private boolean showEstrutura = false;
	private boolean showSituacao = false;
	/**
	 * Read when the buttons are created, so it must be set before the dialog is created; when
	 * false, detailButton stays null.
	 */
	private boolean showBotaoDetails = false;
	/**
	 * When true, rows whose structure or signature is not valid are drawn in gray.
	 */
	private boolean disableInvalidos = false;
	
	private Button okButton;
	private Button cancelButton;
	private Button todosButton;
	private Button detailButton;
	private boolean todosChecked = false;
  
	private Image imgOk;
	private Image imgErro;
	private Image imgTransp;
	
	/**
	 * A progressIndicator field for subclasses; nothing in this class assigns it.
	 */
	protected ProgressIndicator progressIndicator;

	/**
	 * Loads the three 16px status icons from this bundle's icons folder for the current display;
	 * listaDFe is left unset here.
	 */
	public TableSelectionDialog(Shell parentShell) {
		super(parentShell);
		imgOk = ImageDescriptor.createFromURL(FrameworkUtil.getBundle(this.getClass()).getEntry("icons/Icones16px/ok.png")).createImage(Display.getCurrent());
		imgErro = ImageDescriptor.createFromURL(FrameworkUtil.getBundle(this.getClass()).getEntry("icons/Icones16px/erro.png")).createImage(Display.getCurrent());
		imgTransp = ImageDescriptor.createFromURL(FrameworkUtil.getBundle(this.getClass()).getEntry("icons/Icones16px/icone_Transparente.png")).createImage(Display.getCurrent());
	}

	/**
	 * Keeps the caller's list by reference, so the sorting and update() below also reorder and
	 * shrink the caller's list.
	 */
	public TableSelectionDialog(Shell parentShell, ArrayList<DFe> listaDFe) {
		super(parentShell);
		this.listaDFe = listaDFe;
		imgOk = ImageDescriptor.createFromURL(FrameworkUtil.getBundle(this.getClass()).getEntry("icons/Icones16px/ok.png")).createImage(Display.getCurrent());
		imgErro = ImageDescriptor.createFromURL(FrameworkUtil.getBundle(this.getClass()).getEntry("icons/Icones16px/erro.png")).createImage(Display.getCurrent());
		imgTransp = ImageDescriptor.createFromURL(FrameworkUtil.getBundle(this.getClass()).getEntry("icons/Icones16px/icone_Transparente.png")).createImage(Display.getCurrent());
	}
	
	/**
	 * Hands the selection to the task first, then asks for confirmation only when the task is an
	 * ExcluirTask; declining marks the task aborted and returns with no progress dialog and no
	 * message.
	 */
	public void run() {
		task.setListaDFes(listaCheckeds);
	
		if (task instanceof ExcluirTask){
			boolean opcao = Mensagens.showMsg(getShell(), "Confirma", "ExcluirDFe.ConfirmDialog.Excluir", null);
			if (!opcao) {
				task.setAbortado(true);
				return;
			}
		}
		
		ProgressMonitorDialog dialog = new ProgressMonitorDialog(getShell());
		try {
			// fork=true runs the task outside the UI thread and cancelable=true shows a cancel
			// button; the call blocks until the task ends.
			dialog.run(true, true, task);
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		
		// Shown after the task, including when run threw, with whatever message the task holds by
		// then.
		Mensagens.showMsg(getShell(), "Informação", task.getMessage(), null);
	}
	
	public void create() {
		// The title area widgets exist only after super.create(), so setTitle and setMessage must
		// come after it.
		super.create();
		setTitle("Diálogo de Seleção");
		setMessage(recursos.getString("Visualizador.Janela.Titulo"), IMessageProvider.NONE);
	}

	/**
	 * Builds the table, its 13 columns and all of its listeners; listaDFe must already be set
	 * because its size becomes the item count.
	 */
	protected Control createDialogArea(Composite parent) {
		
		Composite compositeDialogArea = (Composite) super.createDialogArea(parent);		
		
		Composite composite = new Composite(compositeDialogArea, SWT.NONE);
		GridLayout layout = new GridLayout();
		layout.marginHeight = 0;
		layout.marginWidth = 0;
		composite.setLayout(layout);
		composite.setLayoutData(new GridData(GridData.FILL_BOTH));
	
		final Display display = Display.getCurrent();

		/*
		 * **************************************************************
		 * Inicialização da Tabela
		 * **************************************************************
		 */
		 
		table = new Table(composite, SWT.VIRTUAL | SWT.BORDER | SWT.FULL_SELECTION | SWT.H_SCROLL | SWT.V_SCROLL | SWT.MULTI);
		table.setHeaderVisible(true);
		table.setLayoutData(new GridData(GridData.FILL_BOTH));
		// With SWT.VIRTUAL the table knows only the count; each row's contents come from
		// dataListener when the row is first shown.
		table.setItemCount(listaDFe.size());
		
		//Font da coluna que contém a situação
		FontData fdNegrito = table.getFont().getFontData()[0];
		// Bold copy of the table's first font data, used for the situação text in column 11.
		fdNegrito.setStyle(SWT.BOLD);
		final Font boldFont = new Font(display, fdNegrito);
		// SWT fonts are native resources, so the bold font is disposed together with the table.
		table.addListener(SWT.Dispose, new Listener() {
			@Override
			public void handleEvent(Event event) {
				boldFont.dispose();
			}
		});
		
		// Index 0 is a hidden zero-width column, and indices 9, 10 and 11 are the status columns
		// that the hover and SetData listeners address by number, so reordering these columns
		// would break both listeners.
		TableColumn columns[] = new TableColumn[13];
		
		columns[0] = new TableColumn(table, SWT.LEFT);
		columns[0].setText("");

		columns[1] = new TableColumn(table, SWT.LEFT);
		columns[1].setText("Tipo");

		columns[2] = new TableColumn(table, SWT.LEFT);
		columns[2].setText("UF");

		columns[3] = new TableColumn(table, SWT.LEFT);
		columns[3].setText("Data de Emissão");

		columns[4] = new TableColumn(table, SWT.LEFT);
		columns[4].setText("CNPJ");

		columns[5] = new TableColumn(table, SWT.LEFT);
		columns[5].setText("Modelo");

		columns[6] = new TableColumn(table, SWT.LEFT);
		columns[6].setText("Série");
		
		columns[7] = new TableColumn(table, SWT.LEFT);
		columns[7].setText("Número");

		columns[8] = new TableColumn(table, SWT.LEFT);
		columns[8].setText("Código");
				
		columns[9] = new TableColumn(table, SWT.CENTER);
		columns[9].setText("Estrutura");

		columns[10] = new TableColumn(table, SWT.CENTER);
		columns[10].setText("Assinatura");

		columns[11] = new TableColumn(table, SWT.CENTER);
		columns[11].setText("Situação");
		
		columns[12] = new TableColumn(table, SWT.LEFT);
		columns[12].setText("Data de Autorização");
		
		// Enables "Detalhes" only when exactly one row is selected and its recibo situação is
		// exactly "Autorizada" or "Cancelada"; with two or more rows selected it is disabled.
		Listener selectionListener = new Listener() {
			@Override
			public void handleEvent(Event event) {
				if (showBotaoDetails){
					if ((table.getSelection().length) > 1){
						detailButton.setEnabled(false);
					}else{
						// Reads the item that raised the event, which for clicks on the tip shell
						// is the item that labelListener puts into the event.
						DFe dfe = (DFe) event.item.getData();
						if (dfe.isSituacaoVerificada() && dfe.getReciboConsulta() != null && (dfe.getReciboConsulta().getSituacao().equals("Autorizada")||dfe.getReciboConsulta().getSituacao().equals("Cancelada"))){
							detailButton.setEnabled(true);
						}else{
							detailButton.setEnabled(false);
						}
					}	
				}				
			}
		};

		
		// Clears the native tooltip, because the tool shell built in tableListener takes its
		// place.
		table.setToolTipText("");
		// Listener on the tip label: a click selects the label's row, replacing the current
		// selection, fires Selection so the Details button updates, closes the tip and gives focus
		// back to the table; leaving the label only closes the tip.
		final Listener labelListener = new Listener() {
			@Override
			public void handleEvent(Event event) {
				Label label = (Label) event.widget;
				Shell shell = label.getShell();
				switch (event.type) {
				case SWT.MouseDown:
					Event e = new Event();
					e.item = (TableItem) label.getData("_TABLEITEM");
					table.setSelection(new TableItem[] { (TableItem) e.item });
					// A hand-built event is needed so that selectionListener finds the row in
					// event.item.
					table.notifyListeners(SWT.Selection, e);
					shell.dispose();
					table.setFocus();
					break;
				case SWT.MouseExit:
					shell.dispose();
					break;
				}
			}

		};

		// Keeps the current tip shell and label between events; any key press, mouse move or
		// disposal of the table closes the tip, and a hover builds a new one.
		final Listener tableListener = new Listener() {
			Shell tip = null;
			Label label = null;

			@Override
			public void handleEvent(Event event) {
				
				switch (event.type) {
					case SWT.Dispose:
					case SWT.KeyDown:
					case SWT.MouseMove:
						if (tip == null)
							break;
						tip.dispose();
						tip = null;
						label = null;
						break;
	
					case SWT.MouseHover:
						
						// Returns the row under the cursor, or null below the last row, in which
						// case no tip is built.
						TableItem item = table.getItem(new Point(event.x, event.y));
						if (item != null){

							// Closes a tip that is still open so that at most one exists at a
							// time.
							if (tip != null && !tip.isDisposed())
								tip.dispose();								
							// ON_TOP, NO_FOCUS and TOOL keep the tip above the dialog without
							// taking keyboard focus from the table.
							tip = new Shell(getShell(), SWT.ON_TOP | SWT.NO_FOCUS | SWT.TOOL);
							tip.setBackground(display.getSystemColor(SWT.COLOR_INFO_BACKGROUND));
							FillLayout layout = new FillLayout();
							layout.marginWidth = 2;
							tip.setLayout(layout);
							label = new Label(tip, SWT.NONE);
							label.setForeground(display.getSystemColor(SWT.COLOR_INFO_FOREGROUND));
							label.setBackground(display.getSystemColor(SWT.COLOR_INFO_BACKGROUND));
							label.setData("_TABLEITEM", item);
							label.addListener(SWT.MouseExit, labelListener);
							label.addListener(SWT.MouseDown, labelListener);
							
							// Cell bounds of columns 9, 10 and 11; the cursor is tested against
							// each to choose the text, and when it is over another column or the
							// matching flag is off, the shell is never made visible and the next
							// mouse move disposes it.
							Rectangle rectEst = item.getBounds(9);
							Rectangle rectAss = item.getBounds(10);
							Rectangle rectSit = item.getBounds(11);
							
							DFe dfe = (DFe) item.getData();								
							
							if (rectEst.contains(event.x, event.y)){
								if (showEstrutura) { 
									if (dfe.isEstruturaVerificada()) {
										if (dfe.isEstruturaValida())
											tooltip = "Estrutura e Conteúdo: Válida";
										else
											tooltip = "Estrutura e Conteúdo: Inválida";
									} else {
										tooltip = "Estrutura e Conteúdo: Não verificada";
									}
									label.setText(tooltip);
									Point size = tip.computeSize(SWT.DEFAULT, SWT.DEFAULT);
									Point pt = table.toDisplay(rectEst.x, rectEst.y);
									// Places the tip 20 pixels below the top-left corner of the
									// cell, in display coordinates.
									tip.setBounds(pt.x, pt.y + 20, size.x, size.y);
									tip.setVisible(true);
								}
				
							}else{

								if (rectAss.contains(event.x, event.y)){
		 							if(showAssinatura){	
									
										if (!telaAssinaturaAN){// verifique de assinatura digital para nota
											if (dfe.isAssinaturaVerificada()){
												if (dfe.isAssinaturaValida())
													tooltip = "Assinatura Digital: Válida";
												else
													tooltip = "Assinatura Digital: Inválida";
											} else {
												tooltip = "Assinatura Digital: Não verificada";									
											}
		 								}else{ // verificação de assinatura digital para Autorizador SEFAZ qualquer
		 									if (dfe.isAssinaturaValidaANVerificada()){
												if (dfe.isAssinaturaValidaAN())
													tooltip = "Assinatura Digital: Válida";
												else
													tooltip = "Esta assinatura digital não está equivalente àquela obtida do documento no SPED.";
											}else{
												tooltip = "Assinatura Digital: Não verificada";												
											}
		 								}
										label.setText(tooltip);
										Point size = tip.computeSize(SWT.DEFAULT, SWT.DEFAULT);
										Point pt = table.toDisplay(rectAss.x, rectAss.y);
										tip.setBounds(pt.x, pt.y + 20, size.x, size.y);
										tip.setVisible(true);
								   		
									}
								}else{
									
									if (rectSit.contains(event.x, event.y)){
									
										if (showSituacao){ 
											
											if (dfe.isSituacaoVerificada()){
												if(dfe.getReciboConsulta() != null){
													String situacao = dfe.getReciboConsulta().getSituacao();
													// Only the first letter is tested, ignoring case, so
													// for example "Autorizada" and "autorizada" both
													// lead to the Autorizada text.
													if (situacao.substring(0, 1).equalsIgnoreCase("a")){
														tooltip = "Situação no SPED: "+ recursos.getString("PainelSelecao.Tooltip.Autorizada");
													}else if (situacao.substring(0, 1).equalsIgnoreCase("c")){	
														tooltip = "Situação no SPED: "+recursos.getString("PainelSelecao.Tooltip.Cancelada");
													}else if (situacao.substring(0, 1).equalsIgnoreCase("d")){
														tooltip = "Situação no SPED: "+recursos.getString("PainelSelecao.Tooltip.Denegada");
													}else if (situacao.substring(0, 1).equalsIgnoreCase("i")){
														tooltip = "Situação no SPED: "+recursos.getString("PainelSelecao.Tooltip.NaoExisteSPED");
													}
												}else{
													// A document that was verified but has no recibo
													// shows the ErroVerificar text.
													tooltip = "Situação no SPED: " + recursos.getString("PainelSelecao.Tooltip.ErroVerificar");
												}
											}else{
												tooltip = "Situação no SPED: " + recursos.getString("PainelSelecao.Tooltip.NaoVerificada");
											}
										
											label.setText(tooltip);
											Point size = tip.computeSize(SWT.DEFAULT, SWT.DEFAULT);
											Point pt = table.toDisplay(rectSit.x, rectSit.y);
											tip.setBounds(pt.x, pt.y + 20, size.x, size.y);
											tip.setVisible(true);
										}
									
									}
									
								}							
								
							}
							
						}
						
						break;
	
				}
			}
		};

		// SetData handler for the virtual table: it fills columns 1 to 12 from the DFe at the
		// row's index and stores the joined status text in column 0.
		Listener dataListener = new Listener() {
			@Override
			public void handleEvent(Event e) {

				TableItem item = (TableItem) e.item;

				// The row index picks the document, so the third visible row (index 2) shows
				// listaDFe.get(2); this is why the order of listaDFe must match the table's order.
				int index = table.indexOf(item);
				DFe dfe = listaDFe.get(index);
		
				/*
				 * Altera a cor da linha quando o DFe for inválido
				 */
				if (disableInvalidos) {
					// Tests only the valid flags and not the verified ones, then grays the whole
					// row.
					if (!dfe.isEstruturaValida() || !dfe.isAssinaturaValida()) {
						Color foregroundColor = display.getSystemColor(SWT.COLOR_GRAY);
						item.setForeground(foregroundColor);						
					}
				}
				
				/*
				 * Dados gerais da Nota.
				 */				
				item.setText(1, dfe.getTipoDFe());
				// The UF value is parsed as an int and turned into its display text by
				// Formatacoes.getUF; a value that is not numeric throws NumberFormatException
				// here.
				item.setText(2, Formatacoes.getUF(Integer.parseInt((dfe.getValorUf()))));
				item.setText(3, dfe.getDataFormatada());
				item.setText(4, dfe.getCNPJFormatado());
				item.setText(5, dfe.getValorModelo());
				item.setText(6, dfe.getValorSerie());
				item.setText(7, dfe.getNumeroFormatado());
				item.setText(8, dfe.getValorCodigo());	

				/*
				 * Status de estrutura e assinatura
				 */
				
				tooltip = "";
				// The delimiter is empty for the first entry, so no leading "<br>" appears; for a
				// valid structure and an invalid signature the text becomes "Estrutura e Conteúdo:
				// Válida<br>Assinatura Digital: Inválida".
				String delimitLinha = "";
				String dataSped = "-";
				if (showEstrutura) {					
					if (dfe.isEstruturaVerificada()) {
						if (dfe.isEstruturaValida()) {
							item.setImage(9, imgOk);
							tooltip += delimitLinha+"Estrutura e Conteúdo: Válida";								
							delimitLinha = "<br>";
						} else {
							item.setImage(9, imgErro);
							tooltip += delimitLinha+"Estrutura e Conteúdo: Inválida";
							delimitLinha = "<br>";
						}
						
					} else {
						item.setImage(9, imgTransp);
						tooltip += delimitLinha+"Estrutura e Conteúdo: Não verificada";
						delimitLinha = "<br>";						
					}
					// Clears the cell's text so that only the icon shows.
					item.setText(9, "");
				}

				if (showAssinatura) {
					if(!telaAssinaturaAN){
						if (dfe.isAssinaturaVerificada()) {
							if (dfe.isAssinaturaValida()) {
								item.setImage(10, imgOk);
								tooltip += delimitLinha+"Assinatura Digital: Válida";
								delimitLinha = "<br>";
							} else {
								item.setImage(10, imgErro);
								tooltip += delimitLinha+"Assinatura Digital: Inválida";
								delimitLinha = "<br>";
							}
						} else {
							item.setImage(10, imgTransp);
							tooltip += delimitLinha+"Assinatura Digital: Não verificada";
							delimitLinha = "<br>";
						}
					}else{
						// isAssinaturaValidaANVerificada is never null: false until the comparison
						// with SPED is made, and then isAssinaturaValidaAN holds its result.
						if (dfe.isAssinaturaValidaANVerificada()) {
							if (dfe.isAssinaturaValidaAN()) {
								item.setImage(10, imgOk);
								tooltip += delimitLinha+"Assinatura Digital: Válida";
								delimitLinha = "<br>";
							} else {
								item.setImage(10, imgErro);
								tooltip += delimitLinha+"Esta assinatura digital não está equivalente àquela obtida do documento no SPED.";
								delimitLinha = "<br>";
							}
						} else {
							item.setImage(10, imgTransp);
							tooltip += delimitLinha+"Assinatura Digital: Não verificada";
							delimitLinha = "<br>";
						}
					}
					item.setText(10, "");
				}
								
				// Each recognized situação gets bold text in its own color; a verified document
				// without a recibo gets only tooltip text, and column 11 stays empty.
				if (showSituacao){
					if(dfe.isSituacaoVerificada()){
						if((dfe.getReciboConsulta() != null)){
							

												
							String situacao = dfe.getReciboConsulta().getSituacao();
							if (situacao.substring(0, 1).equalsIgnoreCase("a")){
								item.setText(11, "Autorizada");
								item.setFont(11, boldFont);
								item.setForeground(11,display.getSystemColor(SWT.COLOR_DARK_GREEN));
								tooltip += delimitLinha+"Situação no SPED: "+recursos.getString("PainelSelecao.Tooltip.Autorizada");
								delimitLinha = "<br>";
								// Only an authorized document sets the authorization date, so
								// every other row shows "-" in column 12.
								dataSped = dfe.getReciboConsulta().getDataSped();
							}else if (situacao.substring(0, 1).equalsIgnoreCase("c")){
								item.setText(11, "Cancelada");
								item.setFont(11, boldFont);
								item.setForeground(11,display.getSystemColor(SWT.COLOR_DARK_BLUE));
								tooltip += delimitLinha+"Situação no SPED: "+recursos.getString("PainelSelecao.Tooltip.Cancelada");
								delimitLinha = "<br>";
							}else if (situacao.substring(0, 1).equalsIgnoreCase("d")){
								item.setText(11,"Denegada");
								item.setFont(11, boldFont);
								item.setForeground(11,display.getSystemColor(SWT.COLOR_DARK_YELLOW));
								tooltip += delimitLinha+"Situação no SPED: "+recursos.getString("PainelSelecao.Tooltip.Denegada");
								delimitLinha = "<br>";
							}else if (situacao.substring(0, 1).equalsIgnoreCase("i")){
								item.setText(11,"Inexistente");
								item.setFont(11, boldFont);
								item.setForeground(11,display.getSystemColor(SWT.COLOR_RED));
								tooltip += delimitLinha+"Situação no SPED: "+recursos.getString("PainelSelecao.Tooltip.NaoExisteSPED");
								delimitLinha = "<br>";
							}
						}else{
							tooltip += delimitLinha + "Situação no SPED: "+recursos.getString("PainelSelecao.Tooltip.ErroVerificar");
						}						
					}else{
						tooltip += delimitLinha + "Situação no SPED: "+recursos.getString("PainelSelecao.Tooltip.NaoVerificada");
					}
				}	

				// Column 12 is always set, including when showSituacao is off, and then shows "-".
				item.setText(12, dataSped);
								
				// Stores the DFe in the item so that the hover, selection, okPressed and
				// detailPressed code can read it back from the item.
				item.setData(dfe);
				// setText(String) writes column 0, the hidden zero-width column, so the joined
				// status text stays in the row without being seen.
				item.setText(tooltip);
				
				// Requests a garbage collection on rows 0, 10, 20 and so on.
				if (index % 10 == 0)
					System.gc();
				
			}
				
		};

		// Clicking the current sort column flips the direction, while clicking another column
		// makes it the sort column in ascending order; listaDFe is then sorted in place.
		Listener sortListener = new Listener() {

			@Override
			public void handleEvent(Event e) {
				
				// determine new sort column and direction
				TableColumn sortColumn = table.getSortColumn();
				TableColumn currentColumn = (TableColumn) e.widget;
				int dir = table.getSortDirection();
				if (sortColumn == currentColumn) {
					dir = dir == SWT.UP ? SWT.DOWN : SWT.UP;
				} else {
					table.setSortColumn(currentColumn);
					dir = SWT.UP;
				}
				
				// Only columns 1 to 8 have comparisons; any other column compares every pair as
				// equal, so the stable Collections.sort keeps the order and only the arrow
				// changes.
				final int index = table.indexOf(currentColumn);
				final int direction = dir;

				Collections.sort(listaDFe, new Comparator() {
					@Override
                    public int compare(Object first, Object second) {
						
						DFe a = (DFe) first;
						DFe b = (DFe) second;
						
						// Comparisons use the displayed strings, and a descending sort negates the
						// ascending result.
						if (direction == SWT.UP) {
							switch (index) {
							case 1:
								return a.getTipoDFe().compareTo(b.getTipoDFe());
							// UF is compared by its display text from Formatacoes.getUF, so the
							// order matches what column 2 shows.
							case 2:
								return Formatacoes.getUF(Integer.parseInt((a.getValorUf())))
										.compareTo(Formatacoes.getUF(Integer.parseInt((b.getValorUf()))));
							case 3:
								return a.getDataFormatada().compareTo(b.getDataFormatada());
							case 4:
								return a.getCNPJFormatado().compareTo(b.getCNPJFormatado());
							case 5:
								return a.getValorModelo().compareTo(b.getValorModelo());
							case 6:
								return a.getValorSerie().compareTo(b.getValorSerie());
							case 7:
								return a.getNumeroFormatado().compareTo(b.getNumeroFormatado());
							case 8:
								return a.getValorCodigo().compareTo(b.getValorCodigo());
							}
						} else {
							switch (index) {
							case 1:
								return -a.getTipoDFe().compareTo(b.getTipoDFe());
							case 2:
								return -Formatacoes.getUF(Integer.parseInt((a.getValorUf())))
										.compareTo(Formatacoes.getUF(Integer.parseInt((b.getValorUf()))));
							case 3:
								return -a.getDataFormatada().compareTo(b.getDataFormatada());
							case 4:
								return -a.getCNPJFormatado().compareTo(b.getCNPJFormatado());
							case 5:
								return -a.getValorModelo().compareTo(b.getValorModelo());
							case 6:
								return -a.getValorSerie().compareTo(b.getValorSerie());
							case 7:
								return -a.getNumeroFormatado().compareTo(b.getNumeroFormatado());
							case 8:
								return -a.getValorCodigo().compareTo(b.getValorCodigo());
							}
						}
						return 0;
					}
				});
				table.setSortDirection(dir);
				// Drops every cached row so that SetData refills each row from the new order of
				// listaDFe.
				table.clearAll();
				System.gc();
			}
		};


		// tableListener handles four event types: disposal, key presses and mouse moves close the
		// tip, and a hover opens it.
		table.addListener(SWT.Dispose, tableListener);
		table.addListener(SWT.KeyDown, tableListener);
		table.addListener(SWT.MouseMove, tableListener);
		table.addListener(SWT.MouseHover, tableListener);
		table.addListener(SWT.SetData, dataListener);
		table.addListener(SWT.Selection, selectionListener);
		
		// Every header sorts on click; pack sizes each column to its header before the fixed
		// widths below override some of them.
		for (int i = 0; i < columns.length; i++) {
			columns[i].addListener(SWT.Selection, sortListener);
			columns[i].pack();
		}
		
		// Only shows the arrow on the UF column; listaDFe keeps the order it was given until a
		// header is clicked.
		table.setSortColumn(columns[2]);
		table.setSortDirection(SWT.UP);
	
		// Column 0 is hidden and cannot be resized; it holds the status text written by
		// dataListener.
		table.getColumn(0).setWidth(0);
		table.getColumn(0).setResizable(false);
		table.getColumn(1).setWidth(40);
		table.getColumn(2).setWidth(40);
		table.getColumn(3).setWidth(120);
		table.getColumn(4).setWidth(150);
		table.getColumn(5).setWidth(60);
		table.getColumn(6).setWidth(50);		
		table.getColumn(11).setWidth(100);
		
		return parent;
	}

	protected void createButtonsForButtonBar(Composite parent) {
		GridData gridData = new GridData();
		gridData.verticalAlignment = GridData.FILL;
		gridData.horizontalSpan = 3;
		gridData.grabExcessHorizontalSpace = true;
		gridData.grabExcessVerticalSpace = true;
		gridData.horizontalAlignment = GridData.CENTER;
		parent.setLayoutData(gridData);

		// The label passed here is not used; createOkButton always uses "Verificar".
		createOkButton(parent, IDialogConstants.OK_ID, "Verificar", true);

		todosButton = createButton(parent, IDialogConstants.SELECT_ALL_ID, "Todos", false);
		todosButton.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				// Redraw is turned off while selecting or deselecting all rows, then turned back
				// on, so the table repaints once.
				table.setRedraw(false);
				if (!todosChecked) {
					table.selectAll();
				} else {
					table.deselectAll();
				}
				todosChecked = !todosChecked;
				table.setRedraw(true);
				table.setFocus();
			}
		});

		cancelButton = createButton(parent, IDialogConstants.CANCEL_ID, "Sair", false);
		cancelButton.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				// Sets OK as the return code and calls sairPressed, which goes to the base
				// okPressed and so skips this class's task-running okPressed.
				setReturnCode(IDialogConstants.OK_ID);
				sairPressed();
			}
		});			
		
		if (showBotaoDetails){		
			createDetailButton(parent, IDialogConstants.DETAILS_ID, "Detalhes", false);
			// Starts disabled until selectionListener finds exactly one eligible row.
			detailButton.setEnabled(false);		
		}	
	}

	/**
	 * Uses the fixed text "Verificar" instead of the label argument, and stores the id as the
	 * button's data; with defaultButton true, Enter in the dialog triggers Verificar.
	 */
	protected Button createOkButton(Composite parent, int id, String label, boolean defaultButton) {
		okButton = createButton(parent, id, "Verificar", false);
		okButton.setData(new Integer(id));
		if (defaultButton) {
			Shell shell = parent.getShell();
			if (shell != null) {
				shell.setDefaultButton(okButton);
			}
		}
		return okButton;
	}
	
	/**
	 * A click opens the receipt through detailPressed whenever isValidInput holds, and
	 * isValidInput always returns true.
	 */
	protected Button createDetailButton(Composite parent, int id, String label, boolean defaultButton) {
		detailButton = createButton(parent, id, "Detalhes", false);
		detailButton.addSelectionListener(new SelectionAdapter() {
		public void widgetSelected(SelectionEvent event) {
			if (isValidInput()) {
				detailPressed();
				}
			}
		});					
	
		if (defaultButton) {
			Shell shell = parent.getShell();
			if (shell != null) {
				shell.setDefaultButton(detailButton);
			}
		}
		return detailButton;
	}
	
	private boolean isValidInput() {
		boolean valid = true;
		return valid;
	}

	protected boolean isResizable() {
		return true;
	}

	private void saveInput() {}

	protected Point getInitialSize() {
		// Initial dialog size in pixels: 1020 wide and 370 tall.
		return new Point(1020, 370);
	}

	@Override
	protected void cancelPressed() {
		table.dispose();
		imgOk.dispose();
		imgErro.dispose();
		imgTransp.dispose();
		super.cancelPressed();
	}
	
	@Override
	protected void okPressed() {
		listaCheckeds = new ArrayList<DFe>();	
		TableItem[] selectedItens = table.getSelection();
		// When every row is selected, for example 5 of 5, the task gets listaDFe itself in table
		// order; otherwise it gets the selected items' documents in the order getSelection returns
		// them.
		if (selectedItens.length != table.getItems().length){
			for (int i=0; i < selectedItens.length; i++){
				listaCheckeds.add((DFe)selectedItens[i].getData());
			}
		}else{
			listaCheckeds = listaDFe;
		}
				
		// With no rows at all, the selection is also empty and 0 equals 0, so listaCheckeds is set
		// to listaDFe; the method then shows the empty-repository message and returns without
		// running anything.
		if (table.getItems().length <= 0) {
			//Nenhum DFe está adicionado ao repositório
			Mensagens.showMsg(getShell(), "Informação", "Repositorio.Vazio.Msg", null);
			return;
		}
		if (selectedItens.length <= 0){
			//Sem DFe selecionada!
			Mensagens.showMsg(getShell(), "Informação", "Dialog.TableSelection.SelecaoVazia", null);
			return;
		}else{
			// After the task, update drops documents whose files are gone (for example after an
			// ExcluirTask), the selection is cleared, and Details is disabled because no row is
			// selected.
			run();								
			update();
			table.update();
			table.deselectAll();
			if (detailButton != null){
				detailButton.setEnabled(false);
			}
		}
	}
	
	/**
	 * Opens the receipt only when exactly one row is selected; the ReciboDialog object is built
	 * either way.
	 */
	protected void detailPressed() {
		
		ReciboDialog reciboDialog = new ReciboDialog(Display.getCurrent().getActiveShell());
		TableItem[] itens = table.getSelection();
		if (itens.length == 1){
			DFe dfeAtiva = (DFe)itens[0].getData();
			reciboDialog.setReciboConsulta(dfeAtiva.getReciboConsulta());
			reciboDialog.open();
		}		
	}
	
	private void sairPressed() {
		// Calls the base okPressed, which closes the dialog with OK and skips this class's
		// override.
		super.okPressed();
	}

	public TaskListaDFe getTask() {
		return task;
	}

	public void setTask(TaskListaDFe task) {
		this.task = task;
	}

	/**
	 * The show flags are read each time a row is filled or hovered, but cached virtual rows keep
	 * their contents until the table is cleared.
	 */
	public void setShowAssinatura(boolean showAssinatura) {
		this.showAssinatura = showAssinatura;
	}

	public void setShowEstrutura(boolean showEstrutura) {
		this.showEstrutura = showEstrutura;
	}
	
	public void setShowSituacao(boolean showSituacao){
		this.showSituacao = showSituacao;
	}
	
	public boolean isShowBotaoDetails() {
		return showBotaoDetails;
	}

	public void setShowBotaoDetails(boolean showBotaoDetails) {
		this.showBotaoDetails = showBotaoDetails;
	}

	public boolean isDisableInvalidos() {
		return disableInvalidos;
	}

	public void setDisableInvalidos(boolean disableInvalidos) {
		this.disableInvalidos = disableInvalidos;
	}

	/**
	 * Usable only after the buttons exist, since okButton is assigned in
	 * createButtonsForButtonBar.
	 */
	public String getOkButtonText() {
		return okButton.getText();
	}

	public void setOkButtonText(String okButtonText) {
		okButton.setText(okButtonText);
	}

	/**
	 * Usable only after the buttons exist, since cancelButton is assigned in
	 * createButtonsForButtonBar.
	 */
	public String getCancelButtonText() {
		return cancelButton.getText();
	}

	public void setCancelButtonText(String cancelButtonText) {
		cancelButton.setText(cancelButtonText);
	}
		
	/**
	 * Atualiza a tabela mantendo somente os dfe's existentes.
	 */
	public void update(){
        	// Atualiza a tabela (removendo da exibição notas que foram removidas do repositório)
    		Iterator<DFe> iterator = listaDFe.iterator();
    		    		
    		// iterator.remove lets rows be dropped during the walk without a
    		// ConcurrentModificationException.
    		while (iterator.hasNext()){
    			if (!iterator.next().getArquivo().exists()){
    				iterator.remove();
    			}
   			}
    		// Resets the count to the remaining documents and clears every cached row, so with 10
    		// documents and 2 missing files the table shows 8 refilled rows.
    		table.setItemCount(listaDFe.size());
    		table.clearAll();
    }

	public boolean isTelaAssinaturaAN() {
		return telaAssinaturaAN;
	}

	/**
	 * Read each time a row is filled or hovered, so it takes effect for rows that are filled after
	 * it is set.
	 */
	public void setTelaAssinaturaAN(boolean telaAssinaturaAN) {
		this.telaAssinaturaAN = telaAssinaturaAN;
	}
}
