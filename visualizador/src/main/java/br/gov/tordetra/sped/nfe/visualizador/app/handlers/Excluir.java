/*
 * Deletes documents in one of two modes, chosen by the "parametro_repositorio" command parameter.
 * With no parameter it deletes the document shown in the active editor, and only after
 * confirmation and when the file lies in the NFe or CTe repository; it then refreshes the tree and
 * closes that editor. With a repository name it lists that repository's documents in a
 * TableSelectionDialog whose OK button runs an ExcluirTask. The tree is refreshed when that dialog
 * closes.
 */
package br.gov.tordetra.sped.nfe.visualizador.app.handlers;

import br.gov.tordetra.sped.nfe.visualizador.app.Activator;
import br.gov.tordetra.sped.nfe.visualizador.app.controls.ExcluirTask;
import br.gov.tordetra.sped.nfe.visualizador.app.controls.TaskListaDFe;
import br.gov.tordetra.sped.nfe.visualizador.app.dialogs.TableSelectionDialog;
import br.gov.tordetra.sped.nfe.visualizador.app.editors.BrowserEditorInput;
import br.gov.tordetra.sped.nfe.visualizador.app.views.TreeView;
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
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.handlers.HandlerUtil;
import org.osgi.framework.FrameworkUtil;

public class Excluir extends AbstractHandler implements IHandler {

	static IPreferenceStore store = Activator.getDefault().getPreferenceStore();
	private static Repositorios repositorios = Repositorios.getInstance();
	private FileLogger logger = FileLogger.getInstance(store.getString("pathVisualizador"));
	private Shell shell;

	@Override
	public Object execute(ExecutionEvent event) throws ExecutionException {

		shell = HandlerUtil.getActiveWorkbenchWindow(event).getShell();

		//obtendo parâmetros especificados nas declarações dos comandos
		String nome_repositorio = event.getParameter("parametro_repositorio");

		ArrayList<DFe> listaDFes = new ArrayList<DFe>();
		String titulo = "";
		String msg = "";
	
		//	excluindo documento ativo
		if (nome_repositorio == null){
			IWorkbenchWindow window = HandlerUtil.getActiveWorkbenchWindow(event);
			IWorkbenchPage page = window.getActivePage();
			// obtém o editor ativo para gerenciar qual documento excluir
			IEditorPart editorPart = page.getActiveEditor();

			// With no editor open the command does nothing and returns null.
			if(editorPart!=null){
				// plugin.xml enables this form (no repository) only while the active editor holds a
				// BrowserEditorInput, the document opened by Abrir.
				DFe dfeAtiva = ((BrowserEditorInput) page.getActiveEditor().getEditorInput()).getDFe();

				//se o arquivo não faz parte do repositório, não deixa excluir
				if (dfeAtiva.getArquivo().getParentFile().getParent().equals(repositorios.getPathRepoNFe())
						|| dfeAtiva.getArquivo().getParentFile().getParent().equals(repositorios.getPathRepoCTe())){
					// The check above compares the file's grandparent directory with the
					// repository paths: for a file R/sub/x.xml that directory is R, which must
					// equal getPathRepoNFe() or getPathRepoCTe() exactly as text. Declining the
					// confirmation returns without deleting anything.
					boolean opcao = Mensagens.showMsg(shell, "Confirma", "ExcluirDFe.ConfirmDialog.Excluir", null);
					if (opcao == false)
						return null;
					else
						listaDFes.add(dfeAtiva);
					// The task receives a one-element list holding the active document.
					ExcluirTask job = new ExcluirTask("Excluindo documento...", shell);
					
					runTaskAberta(job, listaDFes);

					//atualiza a árvore
					IWorkbenchWindow win = PlatformUI.getWorkbench().getActiveWorkbenchWindow();
					IWorkbenchPage pg = win.getActivePage();
					//obtem instancia da view para acessar o método refresh
					TreeView view = (TreeView)pg.findView("br.gov.tordetra.sped.nfe.visualizador.app.views.treeview");
					// The tree is refreshed before the editor closes, and closing with save set to
					// false drops the editor without a save prompt.
					view.refresh();	

					page.closeEditor(editorPart, false);
				} else {
					// A file outside both repositories is not deleted; only a warning is shown.
					Mensagens.showMsg(Display.getCurrent().getActiveShell(), "Aviso", "ExcluirDFe.Aviso.NaoRepositorio", null);
				}	

			}
			return null;

		} else { //realiza a operação para o repositório ativo

			//obtendo os arquivos do repositório ativo
			try{
				// A DFeException while listing the repository is shown with its own type and
				// message text, then logged, and the command ends.
				listaDFes = repositorios.getListaDFes(nome_repositorio);
			}catch(DFeException e){
				Mensagens.showMsg(shell, e.getTipo(), e.getMessage(), null);
				logger.log(e);
				return null;
			}

			titulo = "Exclusão de documentos";
			msg = repositorios.getDescricaoRepositorio(nome_repositorio);

			TableSelectionDialog dialog = new TableSelectionDialog(Display.getCurrent().getActiveShell(), listaDFes);
			ExcluirTask job = new ExcluirTask("Excluindo documentos...", dialog.getShell());

			// Unlike the restore command, this listing turns the structure, signature and
			// situation options on, before create().
			dialog.setShowEstrutura(true);
			dialog.setShowAssinatura(true);
			dialog.setShowSituacao(true);

			dialog.create();
			dialog.setTitle(titulo);
			dialog.setMessage(msg);
			dialog.setTask(job);

			//imagem do diálogo
			String imageKey = "icons/Icones32px/icone_Excluir_Repositorio.png";

			Image image = ImageDescriptor.createFromURL(FrameworkUtil.getBundle(this.getClass())
					.getEntry(imageKey)).createImage();

			dialog.setTitleImage(image);

			// alterando o nome do botão
			dialog.setOkButtonText("Excluir");

			// The dialog's return code is not checked, so the tree is refreshed whether documents
			// were deleted or the dialog was cancelled.
			dialog.open();

			//atualiza a árvore
			IWorkbenchWindow window = PlatformUI.getWorkbench().getActiveWorkbenchWindow();
			IWorkbenchPage page = window.getActivePage();
			//obtem instancia da view para acessar o método refresh
			TreeView view = (TreeView)page.findView("br.gov.tordetra.sped.nfe.visualizador.app.views.treeview");
			view.refresh();	
			listaDFes = null;
			
			// solicitando coleta de lixo
			System.gc();

			return null;
		}
	}

	/**
	 * Hands the list to the task and runs it in a forked, cancelable ProgressMonitorDialog over
	 * the handler's shell field, so execute must set that field first. A failure inside the task
	 * or a cancellation is only logged, so the caller still refreshes the tree and closes the
	 * editor.
	 */
	public void runTaskAberta(TaskListaDFe task, ArrayList<DFe> listaCheckeds){
		task.setListaDFes(listaCheckeds);
		ProgressMonitorDialog dialog = new ProgressMonitorDialog(shell);
		try {
			dialog.run(true, true, task);
		} catch (InvocationTargetException e) {
			logger.log(e);
		} catch (InterruptedException e) {
			logger.log(e);
		}
	}

}
