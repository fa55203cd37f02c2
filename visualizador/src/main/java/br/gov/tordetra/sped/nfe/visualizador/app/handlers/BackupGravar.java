/*
 * Command handler that saves a copy of every stored document into a zip file. It gathers the DFes
 * of the NFe and CTe repositories, asks for a target file, and runs BackupGravarTask inside a
 * progress dialog. After the dialog it shows the task's message and details. It stops early, with
 * no task run, when a repository read fails, when both repositories are empty, or when the dialog
 * is cancelled.
 */
package br.gov.tordetra.sped.nfe.visualizador.app.handlers;

import br.gov.tordetra.sped.nfe.visualizador.app.Activator;
import br.gov.tordetra.sped.nfe.visualizador.app.controls.BackupGravarTask;
import br.gov.tordetra.sped.nfe.visualizador.controleversoes.Mensagens;
import br.gov.tordetra.sped.nfe.visualizador.controleversoes.Recursos;
import br.gov.tordetra.sped.nfe.visualizador.model.DFe;
import br.gov.tordetra.sped.nfe.visualizador.model.Repositorios;
import br.gov.tordetra.sped.nfe.visualizador.util.Arquivos;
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
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.handlers.HandlerUtil;

public class BackupGravar extends AbstractHandler implements IHandler {

	private static Repositorios repositorios = Repositorios.getInstance();

	static IPreferenceStore store = Activator.getDefault().getPreferenceStore();
	private FileLogger logger = FileLogger.getInstance(store.getString("pathVisualizador"));
	
	private static Recursos recursos = Recursos.getInstance();

	/**
	 * The constructor.
	 */
	public BackupGravar() {
		
	}

	/**
	 * Grava em um arquivo zip uma cópia de todos os documentos dos repositórios.
	 */
	public Object execute(ExecutionEvent event) throws ExecutionException {

		Shell shell = HandlerUtil.getActiveWorkbenchWindow(event).getShell();
		IWorkbenchWindow window = HandlerUtil.getActiveWorkbenchWindow(event);
		window.getActivePage();

		ArrayList<DFe> listaDFes = new ArrayList<DFe>();
		
		try{	
			
			// NFe documents are added before CTe documents, so the task receives them in that
			// order. If either read fails, the whole backup is abandoned.
			listaDFes.addAll(repositorios.getListaDFes(Repositorios.NOME_REPO_NFE));
			listaDFes.addAll(repositorios.getListaDFes(Repositorios.NOME_REPO_CTE));
			
		} catch (DFeException e1){
			
			Mensagens.showMsg(shell, "Informação", "Repositorio.Leitura.Erro", null);								

			logger.log(e1);
			
			return null;
		}
		if (listaDFes.isEmpty()){
			
			Mensagens.showMsg(shell, "Informação", "Gravar.MessageDialog.RepVazio", null);
			
			return null;			
		}

		FileDialog fileDialog = new FileDialog(shell, SWT.SAVE);
		// With overwrite set to true, the SWT save dialog asks for confirmation before it returns
		// a file that already exists.
		fileDialog.setOverwrite(true);
		fileDialog.setText(recursos.getString("GravarCopia.FileDialog.Titulo"));
		fileDialog.setFilterExtensions(new String[] { "*.zip" });
		fileDialog.setFilterNames(new String[] { "Arquivos compactados(*.zip)" });
		String path = store.getString("pathHome");
		fileDialog.setFilterPath(path);
		String selected = fileDialog.open();

		if (selected == null) {
			return null;
		}
		// The chosen name is passed through Arquivos.checkExtencaoZip before it reaches the task.
		selected = Arquivos.checkExtencaoZip(selected);

		BackupGravarTask job = new BackupGravarTask(recursos.getString("GravarCopia.Task.Msg"), selected, shell);		
		
		job.setListaDFes(listaDFes);
		
		ProgressMonitorDialog dialog = new ProgressMonitorDialog(shell);

		try {
			
			// The first true runs the task in a separate thread, so the UI keeps responding. The
			// second true shows a cancel button.
			dialog.run(true, true, job);
		} catch (InvocationTargetException e) {

			// Task failures and interruptions are only logged. The final message below is still
			// shown, with whatever text the task set.
			logger.log(e);
		} catch (InterruptedException e) {
			
			logger.log(e);
		}
		
		System.gc();
		// This dialog is shown after the progress dialog returns, whether the task finished,
		// failed or was cancelled.
		Mensagens.showMsgDetail(shell, "Informação", job.getMessage(), null, job.getDetalhes());
				
		return null;
	}

}
