/*
 * Deletes each DFe in the inherited listaDFes through the Repositorios singleton while reporting
 * progress. It appends a per-document success or failure line to detalhes and picks the final
 * message key from whether every deletion succeeded. Cancellation is checked before each document
 * and aborts with OperationCanceledException, and monitor.done runs in finally either way.
 */
package br.gov.tordetra.sped.nfe.visualizador.app.controls;

import br.gov.tordetra.sped.nfe.visualizador.app.Activator;
import br.gov.tordetra.sped.nfe.visualizador.controleversoes.Recursos;
import br.gov.tordetra.sped.nfe.visualizador.model.DFe;
import br.gov.tordetra.sped.nfe.visualizador.model.Repositorios;
import br.gov.tordetra.sped.nfe.visualizador.util.FileLogger;

import java.lang.reflect.InvocationTargetException;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.core.runtime.OperationCanceledException;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.swt.widgets.Shell;

public class ExcluirTask extends TaskListaDFe
{
	static IPreferenceStore store = Activator.getDefault().getPreferenceStore();
	private FileLogger logger = FileLogger.getInstance(store.getString("pathVisualizador"));
	private static Repositorios repositorios = Repositorios.getInstance(); 
	private static Recursos recursos = Recursos.getInstance();
	private String name;
	private int totalWork;
	private boolean isExcluido;
	/**
	 * Set to true only in the constructor, so one failed deletion keeps it false for any later run
	 * of the same task.
	 */
	private boolean isTodosExcluidos;
	private String dfesNaoExcluidos;
	private Shell shell;

	/**
	 * Construtor
	 * 
	 * @param name
	 * @param shell
	 */
	public ExcluirTask(String name, Shell shell)
	{
		isTodosExcluidos = true;
		this.name = name;
		this.shell = shell;
		// Starts with the success key; run replaces it once all deletions have been tried.
		message = "ExcluirDFe.Info.Excluir";
	}

	/**
	 * Método para execução da thread
	 */
	public void run(IProgressMonitor monitor) throws InvocationTargetException, InterruptedException
	{
		// Cleared at the start of each run, so the report covers only the current list.
		detalhes = "";	

		// Lets callers pass null; progress calls then go to a monitor that does nothing.
		if (monitor == null)
			monitor = new NullProgressMonitor();

		setAbortado(false);

		// número de DFes a serem excluídos
		totalWork = listaDFes.size();
		try
		{
			monitor.beginTask(name, totalWork);

			int count = 0;

			for (DFe dfe : listaDFes)
			{

				if (monitor.isCanceled())
					throw new OperationCanceledException();
				// A false return marks a failure but does not stop the loop, so the remaining
				// documents are still attempted.
				isExcluido = repositorios.delete(dfe);

				if (!isExcluido)
				{
					isTodosExcluidos = false;
					detalhes += dfe.getDetalhesStyled() + recursos.getString("ExcluirDFe.Msg.Falha") + "\n\n";					
				}
				else {
					detalhes += dfe.getDetalhesStyled() + recursos.getString("ExcluirDFe.Msg.Sucesso") + "\n\n";
				}
				// Checked before count is incremented, so collection is requested before the 1st,
				// 11th, 21st and later documents.
				if ((count % 10) == 0)
					System.gc();
				count++;
				monitor.worked(1);
			}
		}
		finally
		{	    	
			monitor.done();
		}

		// Not reached after a cancellation, because the exception leaves run before this point.
		if (isTodosExcluidos())
		{
			this.message = "ExcluirDFe.Info.Excluir";
		}
		else
		{
			this.message = "ExcluirDFe.Aviso.ErroExcluir";
		}
	} // run

	/**
	 * @return the isTodosExcluidos
	 */
	public boolean isTodosExcluidos()
	{
		return isTodosExcluidos;
	}

	/**
	 * Retorna lista de NFes não excluídas
	 * 
	 * @return String
	 */
	public String getDfesNaoExcluidos()
	{
		return dfesNaoExcluidos;
	}
}
