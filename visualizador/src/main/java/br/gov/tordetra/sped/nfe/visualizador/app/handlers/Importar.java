package br.gov.tordetra.sped.nfe.visualizador.app.handlers;

import br.gov.tordetra.sped.nfe.visualizador.app.Activator;
import br.gov.tordetra.sped.nfe.visualizador.app.controls.ImportarTask;
import br.gov.tordetra.sped.nfe.visualizador.app.views.TreeView;
import br.gov.tordetra.sped.nfe.visualizador.controleversoes.Mensagens;
import br.gov.tordetra.sped.nfe.visualizador.controleversoes.Recursos;
import br.gov.tordetra.sped.nfe.visualizador.model.Repositorios;
import br.gov.tordetra.sped.nfe.visualizador.util.FileLogger;

import java.io.File;
import java.lang.reflect.InvocationTargetException;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.commands.IHandler;
import org.eclipse.jface.dialogs.ProgressMonitorDialog;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;

public class Importar extends AbstractHandler implements IHandler{

	static IPreferenceStore store = Activator.getDefault().getPreferenceStore();
	private FileLogger logger = FileLogger.getInstance(store.getString("pathVisualizador"));
	private static Repositorios repositorios = Repositorios.getInstance();
	private static Recursos recursos = Recursos.getInstance();
	private Shell shell;

	public Object execute(ExecutionEvent event) throws ExecutionException {

		shell = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell();
		String origem = event.getParameter("importar.parametro_origem");
		// Assumes the command always supplies "importar.parametro_origem"; a null value throws
		// here. Values other than "menu" and "linhacomando" do nothing.
		if (origem.equals("menu")){
			// Cria uma instancia do seletor de arquivos do SO, com seleção múltipla
			FileDialog fileDialog = new FileDialog(shell, SWT.MULTI);

			// título da janela do seletor
			fileDialog.setText("Navegador de arquivos");
					
			fileDialog.setFilterExtensions(new String[]{"*.xml"});
			fileDialog.setFilterNames(new String[]{"Arquivos XML(*.xml)"});

			String path = store.getString("pathUltimo");
			fileDialog.setFilterPath(path);
			
			// obtendo arquivo selecionado
			String selected = fileDialog.open();

			//obtendo múltiplos arquivos selecionados para importação
			String selecteds[] = fileDialog.getFileNames();
			path = fileDialog.getFilterPath();
			
			// armazenando último caminho usado
			if (selected != null) {
				store.setValue("pathUltimo", path);
				// adicionando barra de sepração ao final do caminho
				if (path.charAt(path.length()-1) != File.separatorChar) {
					path += File.separatorChar;
				}
				// obtendo caminhos completos dos arquivos selecionados
				// atribuindo valores aos elementos do vetor
				for (int i = 0, n = selecteds.length; i < n; i++) {
					selecteds[i] = path + selecteds[i];
				}
				
				importar(selecteds);
			}
		} else if (origem.equals("linhacomando")){
			String selecteds[] = new String[1];
			// From the command line only a single path is imported, taken as given.
			selecteds[0] = event.getParameter("importar.caminho");
			importar(selecteds);
		}
		return null;
	}	
	
	private void importar(String[] selecteds) {
		ProgressMonitorDialog dialog = new ProgressMonitorDialog(shell);
		ImportarTask job = new ImportarTask("Importando documentos...", dialog.getShell(), selecteds);
		
		try {
			dialog.run(true, true, job);
		} catch (InvocationTargetException e) {
			logger.log(e);
		} catch (InterruptedException e) {
			logger.log(e);
		}
		
		// Repositories are reloaded even after failure or cancel, since some files may already
		// have been imported.
		repositorios.reload();

		//atualizando a TreeView
		IWorkbenchWindow window = PlatformUI.getWorkbench().getActiveWorkbenchWindow();	
		IWorkbenchPage page = window.getActivePage();
		//obtem instancia da view para acessar o método refresh
		TreeView view = (TreeView)page.findView("br.gov.tordetra.sped.nfe.visualizador.app.views.treeview");
		view.reload();

		// solicitando coleta de lixo
		System.gc();
		
		// não exibe diálogo caso a task tenha sido cancelada
		if (!job.isAbortado()) {
			if (job.isTodosImportados()) { //todos os arquivos foram importados
				Mensagens.showMsg(shell, "Informação",
						job.getMessage(), null);
			} else { // exibe mensagens detalhadas
				Mensagens.showMsgDetail(shell, "Aviso", job.getMessage(), null,
						job.getDetalhes());
			}
		}
	}
}
