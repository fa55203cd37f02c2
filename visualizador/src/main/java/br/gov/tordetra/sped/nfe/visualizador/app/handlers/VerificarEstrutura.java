/*
 * Checks the structure and content of either the document in the active editor or the documents of
 * a named repository. Without parametro_repositorio, execute wraps the editor's DFe in a
 * one-element list and runs a VerificarEstruturaTask via runTaskAberta inside a
 * ProgressMonitorDialog. It then reports success or error from the DFe's structure flag. With a
 * repository name, it loads that repository's DFe list and opens a TableSelectionDialog showing
 * the structure column, handing it the task. The shell field set by execute is the parent that
 * runTaskAberta uses.
 */
package br.gov.tordetra.sped.nfe.visualizador.app.handlers;

import br.gov.tordetra.sped.nfe.visualizador.app.Activator;
import br.gov.tordetra.sped.nfe.visualizador.app.controls.TaskListaDFe;
import br.gov.tordetra.sped.nfe.visualizador.app.controls.VerificarEstruturaTask;
import br.gov.tordetra.sped.nfe.visualizador.app.dialogs.TableSelectionDialog;
import br.gov.tordetra.sped.nfe.visualizador.app.editors.BrowserEditorInput;
import br.gov.tordetra.sped.nfe.visualizador.controleversoes.Mensagens;
import br.gov.tordetra.sped.nfe.visualizador.model.DFe;
import br.gov.tordetra.sped.nfe.visualizador.model.Repositorios;
import br.gov.tordetra.sped.nfe.visualizador.util.DFeException;
import br.gov.tordetra.sped.nfe.visualizador.util.FileLogger;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.commands.IHandler;
import org.eclipse.jface.dialogs.ProgressMonitorDialog;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.handlers.HandlerUtil;
import org.osgi.framework.FrameworkUtil;

/**
 * Verifica a estrutura/conteúdo do documento, indicando se está válida.
 *
 */
@SuppressWarnings("restriction")
public class VerificarEstrutura extends AbstractHandler implements IHandler {
	                                                             
	/**
	 * Evaluated once at class load; the instance logger reads its path from this store's
	 * pathVisualizador entry, so this static must be ready first.
	 */
	static IPreferenceStore store = Activator.getDefault().getPreferenceStore();
	
	private FileLogger logger = FileLogger.getInstance(VerificarEstrutura.store.getString("pathVisualizador"));
	
	private static Repositorios repositorios = Repositorios.getInstance();
	
	/**
	 * Set anew by each execute and used by runTaskAberta as the progress dialog's parent; calling
	 * runTaskAberta before any execute leaves it unset.
	 */
	private Shell shell;
		                             
	@Override
	public Object execute(ExecutionEvent event) throws ExecutionException {
		
		shell = HandlerUtil.getActiveWorkbenchWindow(event).getShell(); 
		
		// Null means the command targets the open editor; otherwise the value names the repository
		// to load.
		String nome_repositorio = event.getParameter("parametro_repositorio");
		
		ArrayList<DFe> listaDFes = new ArrayList<DFe>();
		String titulo = "";
		String msg = "";
		if(nome_repositorio == null){
			// Executa o handler num editor aberto
			IWorkbenchWindow window = HandlerUtil.getActiveWorkbenchWindow(event);
	 		IWorkbenchPage page = window.getActivePage();
	 		IEditorPart editorPart = page.getActiveEditor();
	 		// When no editor is active, nothing is checked and no message appears.
	 		if(editorPart != null){
	 			// plugin.xml enables this form (no repository) only while the active editor holds a
	 			// BrowserEditorInput, the document opened by Abrir.
	 			DFe dfeAtiva = ((BrowserEditorInput)page.getActiveEditor().getEditorInput()).getDFe();
	 			listaDFes.add(dfeAtiva);
	 			VerificarEstruturaTask job = new VerificarEstruturaTask("Verificando estrutura e conteúdo...", shell);
	 			// The progress dialog blocks until the task is done, so isEstruturaValida below is
	 			// read only after it finishes, even when an error was logged and swallowed.
	 			this.runTaskAberta(job, listaDFes);
	 			if(dfeAtiva.isEstruturaValida()){
	 				Mensagens.showMsg(Display.getCurrent().getActiveShell(), "Informação", "Estrutura.MessageDialog.SucessoEstrutura", null);
	 			}else{
	 				// On failure the message key is paired with the DFe's styled details.
	 				Mensagens.showMsgDetail(Display.getCurrent().getActiveShell(), "Informação", "Estrutura.MessageDialog.ErroEstrutura", null, dfeAtiva.getDetalhesStyled());
	 			}	
	 		}
	 		
		}else{		// recupera os DFe do repositório cujo nome foi passado	 
			try {
				listaDFes = repositorios.getListaDFes(nome_repositorio);
				                      
			} catch (DFeException e) {
				// Shows the exception's tipo and message, logs it, and ends the command without a
				// dialog.
				Mensagens.showMsg(shell, e.getTipo(), e.getMessage(), null);	
				logger.log(e);
				return null; // Não pode abrir o repositório
			}
			
			titulo = "Verificação de Estrutura e Conteúdo";   
			msg = repositorios.getDescricaoRepositorio(nome_repositorio);
			TableSelectionDialog dialog = new TableSelectionDialog(shell, listaDFes);
			VerificarEstruturaTask job = new VerificarEstruturaTask("Verificando estrutura e conteúdo...", dialog.getShell());
			// Only the structure column is enabled here; flags precede create() while title,
			// message, task and image follow it.
			dialog.setShowEstrutura(true);
			dialog.create();
			dialog.setTitle(titulo);
			dialog.setMessage(msg);
			dialog.setTask(job);
			String imageKey = "icons/Icones32px/icone_Verif_Estrutura.png"; 
			dialog.setTitleImage(ImageDescriptor.createFromURL(FrameworkUtil.getBundle(getClass())
		     		 .getEntry(imageKey)).createImage());
			// The handler does not run the task in this branch; it is handed to the dialog with
			// the full repository list.
			dialog.open();
		}		                       
		
		return null;
	}
	
	/**
	 * Executa uma tarefa sem exibir tela de informações.
	 * 
	 * @param task - tarefa a ser rodada
	 * @param listaCheckeds - lista final de DFe's a ser rodada
	 */
	public void runTaskAberta(TaskListaDFe task, ArrayList<DFe> listaCheckeds){
		// The task gets its list before run() starts it.
		task.setListaDFes(listaCheckeds);
		ProgressMonitorDialog dialog = new ProgressMonitorDialog(shell);
		try {
			// fork=true moves the work off the UI thread and cancelable=true enables Cancel;
			// invocation errors and interruptions are only logged.
			dialog.run(true, true, task);
		} catch (InvocationTargetException e) {
			logger.log(e);
		} catch (InterruptedException e) {
			logger.log(e);
		}
	}

}
