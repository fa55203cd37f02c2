/*
 * Restores a backup: the user picks a .zip file, each entry is extracted into a temporary
 * directory and parsed as a DFe, and the parsed documents are listed in a TableSelectionDialog
 * whose OK button runs a BackupRestaurarTask. A confirmed dialog reloads the repositories and then
 * the tree view. Whatever the dialog's outcome, the extracted files of the listed documents are
 * deleted at the end. An I/O error while opening or extracting the zip ends the command with a
 * message before any dialog is shown.
 */
package br.gov.tordetra.sped.nfe.visualizador.app.handlers;

import br.gov.tordetra.sped.nfe.visualizador.app.Activator;
import br.gov.tordetra.sped.nfe.visualizador.app.controls.BackupRestaurarTask;
import br.gov.tordetra.sped.nfe.visualizador.app.dialogs.TableSelectionDialog;
import br.gov.tordetra.sped.nfe.visualizador.app.views.TreeView;
import br.gov.tordetra.sped.nfe.visualizador.controleversoes.Mensagens;
import br.gov.tordetra.sped.nfe.visualizador.controleversoes.Recursos;
import br.gov.tordetra.sped.nfe.visualizador.model.DFe;
import br.gov.tordetra.sped.nfe.visualizador.model.Repositorios;
import br.gov.tordetra.sped.nfe.visualizador.util.Arquivos;
import br.gov.tordetra.sped.nfe.visualizador.util.DFeException;
import br.gov.tordetra.sped.nfe.visualizador.util.FileLogger;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.commands.IHandler;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.handlers.HandlerUtil;
import org.osgi.framework.FrameworkUtil;

public class BackupRestaurar extends AbstractHandler implements IHandler {

	private static Repositorios repositorios = Repositorios.getInstance();
	static IPreferenceStore store = Activator.getDefault().getPreferenceStore();
	/**
	 * Instance field set once per handler object; the log location comes from the
	 * "pathVisualizador" preference in the static store, which is read when the class is loaded.
	 */
	private FileLogger logger = FileLogger.getInstance(store.getString("pathVisualizador"));
	private static Recursos recursos = Recursos.getInstance();
	
	private Shell shell;

	@Override
	public Object execute(ExecutionEvent event) throws ExecutionException {

		shell = HandlerUtil.getActiveWorkbenchWindow(event).getShell();
		IWorkbenchWindow window = HandlerUtil.getActiveWorkbenchWindow(event);
		IWorkbenchPage page = window.getActivePage();

		ArrayList<DFe> listaDFes = new ArrayList<DFe>();
		String titulo = "";
		String msg = "";

		FileDialog fileDialog = new FileDialog(shell, SWT.OPEN | SWT.SINGLE);
		fileDialog.setOverwrite(true);

		// título da janela do seletor
		fileDialog.setText(recursos.getString("RestaurarCopia.FileDialog.Titulo"));

		// não precisamos de SWT.MULTI
		fileDialog.setFilterExtensions(new String[]{"*.zip"});
		fileDialog.setFilterNames(new String[]{"Arquivos compactados(*.zip)"});

		String path = store.getString("pathHome");
		fileDialog.setFilterPath(path);

		// obtendo arquivo selecionado
		String selected = fileDialog.open();

		// Cancelling the file chooser returns null, which ends the command without touching the
		// repositories.
		if (selected == null) {
			return null;
		} else {
			// título da janela
			titulo = recursos.getString("RestaurarCopia.SelectionDialog.Titulo");
			// mensagem sobre a tabela
			msg = recursos.getString("RestaurarCopia.SelectionDialog.Msg");
		}

		// criando tabela
		TableSelectionDialog dialog = new TableSelectionDialog(shell, listaDFes);

		try{
			// criando um ziploader
			ZipFile zipFile = new ZipFile(selected);

			// obtendo lista de entradas
			Enumeration entries = zipFile.entries();

			ZipEntry entry;
			// Relative path, so the temporary directory is resolved against the process working
			// directory, e.g. "temp/" on Unix-like systems.
			String pathDirTemp = new StringBuilder("temp").append(File.separator).toString();
			String pathArquivoTemp = "";
			InputStream in;
			OutputStream out;
			File arquivoTemp;

			// checando a existência do diretório temporário
			Arquivos.checkDir(pathDirTemp);

			while(entries.hasMoreElements()) {
				entry = (ZipEntry)entries.nextElement();
				// não vou usar o mesmo arquivo temporário sempre
				pathArquivoTemp = new StringBuilder(pathDirTemp).append(entry.getName()).toString();
				arquivoTemp = new File(pathArquivoTemp);
				// ignora entradas que apontam para fora do diretório temporário
				if (!arquivoTemp.getCanonicalPath().startsWith(
						new File(pathDirTemp).getCanonicalPath() + File.separator)) {
					// The separator is appended to the prefix so that a sibling directory such as
					// "temp2" cannot pass the test; an entry named "../x.xml" resolves outside
					// "temp" and is skipped here.
					continue;
				}
				// An earlier extraction may have left a file with the same name, so that file is
				// removed; otherwise the parent directories are created, so an entry inside a
				// folder, e.g. "a/b.xml", has somewhere to be written.
				if (arquivoTemp.exists()) {
					arquivoTemp.delete();
				} else {
					arquivoTemp.getParentFile().mkdirs();
				}

				// fluxo de leitura
				in = zipFile.getInputStream(entry);

				// instanciando fluxo de escrita
				out = new BufferedOutputStream(new FileOutputStream(arquivoTemp));

				// gravando arquivo temporário
				Arquivos.copyInputStream(in, out);
				// Both streams are closed before the DFe is built, so the temporary file is fully
				// written when it is read back.
				in.close();
				out.close();

				// criando conteúdo do objeto DFe
				try{
					// An entry that fails to parse as a DFe is only logged and is left out of the
					// list, so it never appears in the dialog.
					DFe dfe = new DFe(pathArquivoTemp);
					dialog.setDisableInvalidos(true);
					listaDFes.add(dfe);
				}catch(DFeException e){
					logger.log(e);
				}
			}

			// encerrando acesso ao arquivo
			zipFile.close();

		}catch(IOException e){
			// Any I/O failure while opening or extracting the zip ends the command after showing
			// an error message.
			logger.log(e);
			Mensagens.showMsg(shell, "Erro", "RestaurarCopia.ErroAbrir.Msg", null);
			return null;
		}

		BackupRestaurarTask job = new BackupRestaurarTask(recursos.getString("RestaurarCopia.Task.Msg"), dialog.getShell());

		// The situation, structure and signature options are switched off before create(); the
		// title, message and task are set after it.
		dialog.setShowSituacao(false);
		dialog.setShowEstrutura(false);
		dialog.setShowAssinatura(false);
		dialog.setTelaAssinaturaAN(false);

		dialog.create();
		dialog.setTitle(titulo);
		dialog.setMessage(msg);
		dialog.setTask(job);
			
		// alterando imagem do diálogo
		String imageKey = "icons/Icones32px/icone_Restaurar_Copia_Seg.png";

		Image image = ImageDescriptor.createFromURL(FrameworkUtil.getBundle(this.getClass())
				.getEntry(imageKey)).createImage();

		dialog.setTitleImage(image);

		// alterando o nome do botão
		dialog.setOkButtonText("Restaurar");

		// resultado da dialog
		int codigoRetorno = dialog.open();

		// The repository data is reloaded before the tree view, so the view reads the restored
		// state.
		if (codigoRetorno == Window.OK) {
			repositorios.reload();
			// obtém instância da view para acessar o método refresh
			TreeView view = (TreeView)page.findView("br.gov.tordetra.sped.nfe.visualizador.app.views.treeview");
			// atualizando a TreeView
			view.reload();
		}
	
		// removendo arquivos temporários gerados
		for(DFe dfeTemp : listaDFes) {
			// Runs whether the dialog was confirmed or cancelled, deleting the extracted file of
			// each listed document.
			dfeTemp.getArquivo().delete();
		}

		// liberando objetos criados
		listaDFes = null;

		// solicitando coleta de lixo
		System.gc();

		return null;
	}
}
