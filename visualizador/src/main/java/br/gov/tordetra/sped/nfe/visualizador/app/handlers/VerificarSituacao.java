/*
 * Queries a document's status in SPED and shows the resulting receipt, for either the document in
 * the active editor or a named repository. Without parametro_repositorio, execute runs a
 * VerificarSituacaoTask on the editor's DFe through runTaskAberta, then branches on the receipt
 * left on the DFe. A missing receipt shows the task's details. The situation "Inexistente" gives a
 * notice. Any other situation asks whether to open a ReciboDialog. With a repository name, it
 * opens a TableSelectionDialog listing that repository's DFes with situation, structure, signature
 * and details columns, handing it the task.
 */
package br.gov.tordetra.sped.nfe.visualizador.app.handlers;

import br.gov.tordetra.sped.nfe.visualizador.app.Activator;
import br.gov.tordetra.sped.nfe.visualizador.app.controls.TaskListaDFe;
import br.gov.tordetra.sped.nfe.visualizador.app.controls.VerificarSituacaoTask;
import br.gov.tordetra.sped.nfe.visualizador.app.dialogs.ReciboDialog;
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
 * Verifica a situação do documento no SPED, exibindo o recibo da consulta.
 *
 */
public class VerificarSituacao extends AbstractHandler implements IHandler {
	
    /**
     * Loaded when the class loads; the logger below depends on its pathVisualizador value.
     */
    static IPreferenceStore store = Activator.getDefault().getPreferenceStore();
	
	private FileLogger logger = FileLogger.getInstance(VerificarSituacao.store.getString("pathVisualizador"));
	
	private static Repositorios repositorios = Repositorios.getInstance();
	
	/**
	 * Assigned at the start of each execute and used as the parent of the progress dialog in
	 * runTaskAberta.
	 */
	private Shell shell;

	@Override
	public Object execute(ExecutionEvent event) throws ExecutionException {
		
		shell = HandlerUtil.getActiveWorkbenchWindow(event).getShell(); 
		
		// Null selects the active-editor form; a non-null value is treated as a repository name.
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
	 			VerificarSituacaoTask job = new VerificarSituacaoTask("Verificando situação no SPED...", shell);
	 			
	 			// Blocks until the task ends, so the receipt checks below see the task's outcome;
	 			// task failures are logged, not rethrown.
	 			this.runTaskAberta(job, listaDFes);
	 			
	 			// A null receipt means no consultation result is attached, so the task's own
	 			// details are shown instead.
	 			if((dfeAtiva.getReciboConsulta() != null)){
	 				// The comparison is exact and case-sensitive; for "Inexistente" the user gets
	 				// a notice with "inexistente" filled into the message and no receipt dialog.
	 				if(dfeAtiva.getReciboConsulta().getSituacao().equals("Inexistente")){
	 					Mensagens.showMsg(Display.getCurrent().getActiveShell(), "Aviso", "Situacao.MessageDialog.Situacao", new String[]{dfeAtiva.getReciboConsulta().getSituacao().toLowerCase()});
	 				}
	 				else{
	 					// For any other situation, e.g. "Autorizada", the lowercased text
	 					// "autorizada" fills a question; only a true answer opens the receipt.
	 					boolean resposta = Mensagens.showMsg(Display.getCurrent().getActiveShell(), "Pergunta", "Situacao.MessageDialog.Situacao.Pergunta", new String[]{dfeAtiva.getReciboConsulta().getSituacao().toLowerCase()});
	 					if(resposta == true){
	 						ReciboDialog reciboDialog = new ReciboDialog(Display.getCurrent().getActiveShell());
	 						 
	 						reciboDialog.setReciboConsulta(dfeAtiva.getReciboConsulta());	 						
	 						reciboDialog.open();
	 					}
	 				}
	 			}
	 			else{
	 				Mensagens.showMsgDetail(Display.getCurrent().getActiveShell(), "Aviso", "Situacao.MessageDialog.NaoVerificadaSituacao", null, job.getDetalhes());
	 			}
	 		}
	 		
		}else{		// recupera os DFe do repositório cujo nome foi passado	 
			try {
				listaDFes = repositorios.getListaDFes(nome_repositorio);
				                      
			} catch (DFeException e) {
				// The exception's tipo and message are shown and logged, and the command ends
				// without opening the table.
				Mensagens.showMsg(shell, e.getTipo(), e.getMessage(), null);	
				logger.log(e);
				return null; // Não pode abrir o repositório
			}
			
			titulo = "Verificação de Situação no SPED";   
			msg = repositorios.getDescricaoRepositorio(nome_repositorio);

			TableSelectionDialog dialog = new TableSelectionDialog(shell, listaDFes);
			VerificarSituacaoTask job = new VerificarSituacaoTask("Verificando situação no SPED...", dialog.getShell());
			// Enables more columns than the signature and structure handlers, plus the details
			// button; setTelaAssinaturaAN(true) here contrasts with false in VerificarAssinatura.
			dialog.setShowSituacao(true);
			dialog.setShowEstrutura(true);
			dialog.setShowAssinatura(true);
			dialog.setTelaAssinaturaAN(true);
			dialog.setShowBotaoDetails(true);
			dialog.create();
			dialog.setTitle(titulo);
			dialog.setMessage(msg);
			dialog.setTask(job);
			String imageKey = "icons/Icones32px/icone_Verif_Situacao_Doc.png";
			dialog.setTitleImage(ImageDescriptor.createFromURL(FrameworkUtil.getBundle(getClass())
		     		 .getEntry(imageKey)).createImage());
			dialog.open();
	
		}		                       
		
		// Null on every path, as IHandler expects.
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
			// Runs forked and cancelable; both exceptions are logged and also printed to standard
			// error, then swallowed.
			dialog.run(true, true, task);
		} catch (InvocationTargetException e) {
			logger.log(e);
			e.printStackTrace();
		} catch (InterruptedException e) {
			logger.log(e);
			e.printStackTrace();
		}
	}

}
