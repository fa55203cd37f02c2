/*
 * Workbench view that shows the repository folder as a tree of Diretorio and DFe nodes. On
 * creation it reads the repository path from the plugin preference store, gets the root from the
 * Repositorios singleton and sets it as the viewer input. It also makes the viewer the site's
 * selection provider. Double-clicking a document runs the open command, and double-clicking a
 * folder toggles it. reload rebuilds the model from the repository, refresh only redraws the
 * current root, and getTreeView finds the open instance.
 */
package br.gov.tordetra.sped.nfe.visualizador.app.views;

import br.gov.tordetra.sped.nfe.visualizador.app.Activator;
import br.gov.tordetra.sped.nfe.visualizador.app.providers.TreeViewContentProvider;
import br.gov.tordetra.sped.nfe.visualizador.app.providers.TreeViewLabelProvider;
import br.gov.tordetra.sped.nfe.visualizador.model.DFe;
import br.gov.tordetra.sped.nfe.visualizador.model.Diretorio;
import br.gov.tordetra.sped.nfe.visualizador.model.Repositorios;
import br.gov.tordetra.sped.nfe.visualizador.util.FileLogger;

import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.viewers.ColumnViewerToolTipSupport;
import org.eclipse.jface.viewers.DoubleClickEvent;
import org.eclipse.jface.viewers.IDoubleClickListener;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.handlers.IHandlerService;
import org.eclipse.ui.part.ViewPart;

public class TreeView extends ViewPart {

	/**
	 * getTreeView passes this id to findView to locate the open view.
	 */
	public static final String ID = "br.gov.tordetra.sped.nfe.visualizador.app.views.treeview";
	
	Repositorios repositorios = Repositorios.getInstance();
	IPreferenceStore store = Activator.getDefault().getPreferenceStore();

	private TreeViewer viewer;
	private Diretorio root;

	/**
	 * Field initialisers run in declaration order, so store is already set when pathVisualizador
	 * is read here.
	 */
	private FileLogger logger = FileLogger.getInstance(store.getString("pathVisualizador"));

	public void createPartControl(Composite parent) {
		// Writes all JVM system properties to the log each time this view's control is created.
		logger.log(System.getProperties().toString());
		viewer = new TreeViewer(parent, SWT.MULTI | SWT.H_SCROLL | SWT.V_SCROLL | SWT.BORDER);
		GridData gd = new GridData(GridData.FILL_BOTH);
		viewer.getTree().setLayoutData(gd);
		
		ColumnViewerToolTipSupport.enableFor(viewer);
		
		viewer.setContentProvider(new TreeViewContentProvider());
		viewer.setLabelProvider(new TreeViewLabelProvider());
		
		// Recupera Pasta Repositorios
		repositorios.setPathRepo(store.getString("pathRepositorio"));
		// Runs after setPathRepo so the singleton has the configured path when the tree model is
		// built.
		root = repositorios.getTreeModel();
		
		viewer.setInput(root);
		// The double-click listener reads the selection through getSite().getSelectionProvider(),
		// which works only because the viewer is registered here.
		getSite().setSelectionProvider(viewer);
		hookDoubleClickCommand();
	}

	public void setFocus() {
		viewer.getControl().setFocus();
	}

	/*
	 * IDoubleClickListener para mostrar a DANFE Se clicar em uma pasta apenas mostra o conteudo
	 */
	private void hookDoubleClickCommand() {
		viewer.addDoubleClickListener(new IDoubleClickListener() {
			public void doubleClick(DoubleClickEvent event) {
				ISelection selection = getSite().getSelectionProvider().getSelection();
				if ((selection != null) && (selection instanceof IStructuredSelection)) {
					Object obj = ((IStructuredSelection) selection).getFirstElement();
					if (obj != null) {
						if (obj instanceof DFe) {
							IHandlerService handlerService = (IHandlerService) getSite().getService(IHandlerService.class);
							try {
								handlerService.executeCommand("br.gov.tordetra.sped.nfe.visualizador.app.handlers.abrir", null);
							} catch (Exception e) {
								// Any failure from executeCommand is rethrown unchecked with this
								// single message.
								throw new RuntimeException("br.gov.tordetra.sped.nfe.visualizador.app.handlers.abrir not found");
							}
						} else if (obj instanceof Diretorio) {
							// Toggles expansion, so a second double-click on the same folder
							// collapses it again.
							viewer.setExpandedState(obj, !viewer.getExpandedState(obj));
							viewer.refresh(obj, false);
						}
					}
				}
			}
		});
	}

	/*
	 * Reload no workspace
	 */
	public void reload() {
		root = repositorios.getTreeModel();
		// Setting null first makes the viewer discard its items before the new root is installed,
		// even when getTreeModel returns the same object.
		viewer.setInput(null);
		viewer.setInput(root);
		viewer.update(root, null);
		// Passing true also recomputes labels, so text and icons of existing items are refreshed.
		viewer.refresh(root, true);
	}

	/*
	 * Refresh no workspace
	 */
	public void refresh() {
		// Unlike reload, this keeps the current root object and only re-reads its children and
		// labels.
		viewer.update(root, null);
		viewer.refresh(root, true);
	}

	/*
	 * Recupera a TreeView somente se estiver aberta na pagina ativa
	 */
	public static TreeView getTreeView() {
		IWorkbenchWindow window = PlatformUI.getWorkbench().getActiveWorkbenchWindow();
		// Fails with NullPointerException when there is no active workbench window, and returns
		// null when the view is not open on the active page.
		IWorkbenchPage page = window.getActivePage();
		TreeView view = (TreeView)page.findView(ID);
		return view;
	}
	
}
