package br.gov.tordetra.sped.nfe.visualizador.app.controls;

import br.gov.tordetra.sped.nfe.visualizador.app.Activator;
import br.gov.tordetra.sped.nfe.visualizador.controleversoes.Recursos;
import br.gov.tordetra.sped.nfe.visualizador.model.DFe;
import br.gov.tordetra.sped.nfe.visualizador.model.Repositorios;
import br.gov.tordetra.sped.nfe.visualizador.util.FileLogger;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactoryConfigurationError;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.core.runtime.OperationCanceledException;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.swt.widgets.Shell;
import org.xml.sax.SAXException;

/**
 * A tarefa de restaurar valida cada documento da cópia de segurança
 * e adiciona os documentos válidos ao repositório.
 */
public class BackupRestaurarTask extends TaskListaDFe
{
    static IPreferenceStore store = Activator.getDefault().getPreferenceStore();
	private FileLogger logger = FileLogger.getInstance(store.getString("pathVisualizador"));
	private static Repositorios repositorios = Repositorios.getInstance();
	private static Recursos recursos = Recursos.getInstance();

    private String name;
    private int totalWork;
    private boolean isValido;
    private Shell shell;

    public BackupRestaurarTask(String name, Shell shell) {
        this.name = name;
        this.shell = shell;
        // The success message stays even if documents are invalid; each document's result goes
        // into the details.
        message = "RestaurarCopia.MessageDialog.SucessoRecuperar";
    }

    public void run(IProgressMonitor monitor) throws InvocationTargetException, InterruptedException {

        if (monitor == null) {
            monitor = new NullProgressMonitor();
        }

        // Clears the aborted flag and the message so a reused task does not start out marked as
        // aborted or failed.
        setAbortado(false);
        message = "RestaurarCopia.MessageDialog.SucessoRecuperar";

        // define o total de tarefas - x3 para considerar validade e adicao ao repositorio
        totalWork = listaDFes.size() * 3;

        try {

			monitor.beginTask(name, totalWork);

	        detalhes = "";
	        int count = 0;

	        for (DFe dfe : listaDFes) {

	        	if (monitor.isCanceled()) {
	        		// This exception is unchecked and none of the catches below handle it, so it
	        		// leaves run after monitor.done().
	        		throw new OperationCanceledException();
	        	}

	        	// 1 - valida a estrutura
	        	isValido = dfe.isEstruturaValida();
	        	monitor.worked(1);

	            // 2 - valida a assinatura
	            isValido = isValido && dfe.isAssinaturaValida();
	            monitor.worked(1);

	            // adiciona ao repositório se for válida
	            if (isValido) {
	            	// Only documents that pass both checks reach the repository; invalid ones are
	            	// just reported in the details.
	            	repositorios.save(dfe);
	            	detalhes += dfe.getDetalhesStyled() + recursos.getString("RestaurarCopia.Restaurado");
	            } else {
	            	detalhes += dfe.getDetalhesStyled() + recursos.getString("RestaurarCopia.Invalido");
	            }

	        	// chama o garbage collector (se necessário) a cada 10 iterações - para evitar acúmulo de memória
	        	// utilizada pelas variáveis
	        	if (count % 10 == 0) {
	        		System.gc();
	        	}

	            count++;
	            monitor.worked(1);
	        }

        } catch (FileNotFoundException fnfe) {
        	// Log
			logger.log(fnfe);
			message = "RestaurarCopia.MessageDialog.FalhaRecuperar";
			throw new InvocationTargetException(fnfe);
		} catch (TransformerFactoryConfigurationError tfce) {
        	// Log
			logger.log(tfce);
			message = "RestaurarCopia.MessageDialog.FalhaRecuperar";
			throw new InvocationTargetException(tfce);
		} catch (TransformerException te) {
        	// Log
			logger.log(te);
			message = "RestaurarCopia.MessageDialog.FalhaRecuperar";
			throw new InvocationTargetException(te);
		} catch (SAXException se) {
        	// Log
			logger.log(se);
			message = "RestaurarCopia.MessageDialog.FalhaRecuperar";
			throw new InvocationTargetException(se);
		}catch (IOException ioe) {
        	// Log
			logger.log(ioe);
			message = "RestaurarCopia.MessageDialog.FalhaRecuperar";
			throw new InvocationTargetException(ioe);
		} catch (ParserConfigurationException e) {
        	// Log
			logger.log(e);
			message = "RestaurarCopia.MessageDialog.FalhaRecuperar";
			throw new InvocationTargetException(e);
		} finally {
            monitor.done();
		}
    }
}
