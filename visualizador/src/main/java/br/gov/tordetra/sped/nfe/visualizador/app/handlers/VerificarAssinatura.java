/*
 * Checks the digital signature of either the document in the active editor or the documents of a
 * named repository. With no parametro_repositorio, execute puts the editor's DFe into a
 * one-element list and runs a VerificarAssinaturaTask through runTaskAberta under a progress
 * dialog. It then reads the DFe's signature flag to choose a success or error message. With a
 * repository name, it loads that repository's DFe list and gives it, with a task, to a
 * TableSelectionDialog that shows the signature column.
 */
package br.gov.tordetra.sped.nfe.visualizador.app.handlers;

import br.gov.tordetra.sped.nfe.visualizador.app.Activator;
import br.gov.tordetra.sped.nfe.visualizador.app.controls.TaskListaDFe;
import br.gov.tordetra.sped.nfe.visualizador.app.controls.VerificarAssinaturaTask;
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
 * Verifica a assinatura do documento, indicando se está válida.
 *
 */
@SuppressWarnings("restriction")
public class VerificarAssinatura extends AbstractHandler implements IHandler {
	
	/**
	 * Read when the class loads; the logger below takes its file path from the pathVisualizador
	 * key of this store, so the store must exist before any instance is built.
	 */
	static IPreferenceStore store = Activator.getDefault().getPreferenceStore();
	
	private FileLogger logger = FileLogger.getInstance(VerificarAssinatura.store.getString("pathVisualizador"));
	
	private static Repositorios repositorios = Repositorios.getInstance();
	
	/**
	 * Parent of the progress dialog in runTaskAberta; it is reassigned at the start of every
	 * execute, so runTaskAberta relies on execute having set it first.
	 */
	private Shell shell;
	
	@Override
	public Object execute(ExecutionEvent event) throws ExecutionException {
		
		shell = HandlerUtil.getActiveWorkbenchWindow(event).getShell(); 
		
		// A null parameter selects the active-editor form; any non-null value is looked up as a
		// repository name.
		String nome_repositorio = event.getParameter("parametro_repositorio");
		
		ArrayList<DFe> listaDFes = new ArrayList<DFe>();
		String titulo = "";
		String msg = "";
		if(nome_repositorio == null){
			// Executa o handler num editor aberto
			IWorkbenchWindow window = HandlerUtil.getActiveWorkbenchWindow(event);
	 		IWorkbenchPage page = window.getActivePage();
	 		IEditorPart editorPart = page.getActiveEditor();
	 		if(editorPart != null){
	 			// plugin.xml enables this form (no repository) only while the active editor holds a
	 			// BrowserEditorInput, the document opened by Abrir.
	 			DFe dfeAtiva = ((BrowserEditorInput)page.getActiveEditor().getEditorInput()).getDFe();
	 			listaDFes.add(dfeAtiva);
	 			VerificarAssinaturaTask job = new VerificarAssinaturaTask("Verificando assinatura digital...", shell);
	 			// ProgressMonitorDialog.run returns only after the task ends, so the flag below is
	 			// read after the check has run; if the task failed, the failure was only logged
	 			// and the flag is read anyway.
	 			this.runTaskAberta(job, listaDFes);
	 			if(dfeAtiva.isAssinaturaValida()){
	 				Mensagens.showMsg(Display.getCurrent().getActiveShell(), "Informação", "Assinatura.MessageDialog.SucessoAssinatura", null);
	 			}else{
	 				Mensagens.showMsgDetail(Display.getCurrent().getActiveShell(), "Informação", "Assinatura.MessageDialog.ErroAssinatura", null, dfeAtiva.getDetalhesStyled());
	 			}	
	 		}
	 		
		}else{		// recupera os DFe do repositório cujo nome foi passado	 
			try {
				listaDFes = repositorios.getListaDFes(nome_repositorio);
				                      
			} catch (DFeException e) {
				// The exception's tipo is the dialog type and its message the text; after logging,
				// the handler returns without opening the selection dialog.
				Mensagens.showMsg(shell, e.getTipo(), e.getMessage(), null);	
				logger.log(e);
				return null; // Não pode abrir o repositório
			}
			
			titulo = "Verificação de Assinatura Digital";
			msg = repositorios.getDescricaoRepositorio(nome_repositorio);
			TableSelectionDialog dialog = new TableSelectionDialog(shell, listaDFes);
			VerificarAssinaturaTask job = new VerificarAssinaturaTask("Verificando assinatura digital...", dialog.getShell());
			// Display flags go before create() and title, message, task and image after it;
			// setTelaAssinaturaAN(false) differs from VerificarSituacao, which passes true.
			dialog.setShowAssinatura(true);
			dialog.setTelaAssinaturaAN(false);
			dialog.create();
			dialog.setTitle(titulo);
			dialog.setMessage(msg);
			dialog.setTask(job);
			String imageKey = "icons/Icones32px/icone_Assinatura_Digital.png";
			dialog.setTitleImage(ImageDescriptor.createFromURL(FrameworkUtil.getBundle(getClass())
		     		 .getEntry(imageKey)).createImage());
			dialog.open();
		}		                       
		
		// Every path returns null, as the IHandler contract expects.
		return null;
	}
	
	/**
	 * Executa uma tarefa sem exibir tela de informações.
	 * 
	 * @param task - tarefa a ser rodada
	 * @param listaCheckeds - lista final de DFe's a ser rodada
	 */
	public void runTaskAberta(TaskListaDFe task, ArrayList<DFe> listaCheckeds){
		task.setListaDFes(listaCheckeds);
		ProgressMonitorDialog dialog = new ProgressMonitorDialog(shell);
		try {
			// fork=true runs the task off the UI thread and cancelable=true allows Cancel; both
			// exceptions are logged and swallowed, so the caller cannot tell failure or
			// cancellation from success.
			dialog.run(true, true, task);
		} catch (InvocationTargetException e) {
			logger.log(e);
		} catch (InterruptedException e) {
			logger.log(e);
		}
	}

}
