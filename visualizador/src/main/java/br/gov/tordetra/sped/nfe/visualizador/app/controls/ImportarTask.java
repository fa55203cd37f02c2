/*
 * Imports a batch of DFe files. Each path is parsed into a DFe, its structure is checked and then
 * its signature, and only then is it stored in the shared Repositorios. If a matching DFe is
 * already stored, the user is asked before the stored copy is deleted and replaced. Per-file text
 * goes into the inherited detalhesFalha and detalhesSucesso fields. After the loop, detalhes gets
 * the failure text and message gets a resource key saying whether every file made it. Every path
 * through the loop charges exactly four progress units per file.
 */
package br.gov.tordetra.sped.nfe.visualizador.app.controls;

import br.gov.tordetra.sped.nfe.visualizador.app.Activator;
import br.gov.tordetra.sped.nfe.visualizador.controleversoes.Mensagens;
import br.gov.tordetra.sped.nfe.visualizador.controleversoes.Recursos;
import br.gov.tordetra.sped.nfe.visualizador.model.DFe;
import br.gov.tordetra.sped.nfe.visualizador.model.Repositorios;
import br.gov.tordetra.sped.nfe.visualizador.util.DFeException;
import br.gov.tordetra.sped.nfe.visualizador.util.FileLogger;

import java.io.FileNotFoundException;
import java.io.IOException;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactoryConfigurationError;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.core.runtime.OperationCanceledException;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.swt.widgets.Shell;
import org.xml.sax.SAXException;

public class ImportarTask extends TaskListaDFe implements IRunnableWithProgress {
	
	/**
	 * Read once when the class loads; its pathVisualizador entry is what each instance passes to
	 * FileLogger.getInstance.
	 */
	static IPreferenceStore store = Activator.getDefault().getPreferenceStore();
    private FileLogger logger = FileLogger.getInstance(store.getString("pathVisualizador"));
    private static Repositorios repositorios = Repositorios.getInstance();
	private static Recursos recursos= Recursos.getInstance();
    
	private String name;
    private int totalWork;
    /**
     * Starts true and is only ever cleared inside run, when a file fails to parse, has an invalid
     * structure or signature, or is rejected by save; declining an overwrite leaves it unchanged.
     */
    private boolean isTodosImportados = true;
	private String[] listaArquivos;
	private Shell shell;

	public ImportarTask(String name,Shell shell, String[] listaArquivos) {
		this.name = name;
		this.shell = shell;
		this.listaArquivos = listaArquivos;
		// Four units per file: parse, structure, signature, store; three files give totalWork 12.
		totalWork = (listaArquivos.length * 4);
	}

	public void run(IProgressMonitor monitor) {
        IProgressMonitor progress = monitor;
        // The shared text fields are emptied so each run starts its summaries from scratch.
        detalhes = "";
		detalhesTemp = "";
		detalhesSucesso = "";
		detalhesFalha = "";
        if (monitor == null) {
            progress = new NullProgressMonitor();
        }
		try {
			progress.beginTask(name, totalWork);
			int count = 0;
			DFe dfe;
			for (String arquivo : listaArquivos) {
			    // Trata o cancelamento
			    if (progress.isCanceled()) {
			        // Cancellation is noticed only between files; the exception passes through the
			        // finally, so done() runs but message is not updated.
			        throw new OperationCanceledException();
			    }
				dfe = null;
				
				//IMPORTAR;
				try{
					dfe = new DFe(arquivo);
					
					detalhesTemp = dfe.getDetalhesStyled();	
				}catch(DFeException e){
					// The exception message is used as a resource key, so the entry shows the
					// localized reason; all four units for the file are charged here before
					// skipping it.
					logger.log(e);
					detalhesFalha = detalhesFalha + recursos.getString("Importar.Msg.Arquivo") + 
							arquivo + "\n" + 
							recursos.getString(e.getMessage()) + "\n" +
							recursos.getString("ImportarDFe.Msg.NaoImportado") + "\n\n";
					
					isTodosImportados = false;
					progress.worked(4);					
					continue;
				}				
				progress.worked(1);
	
				if(!dfe.isEstruturaValida()){
					// detalhesTemp already holds the styled details from parsing, so the failure
					// entry repeats them before the verdict; the three remaining units are charged
					// at once.
					detalhesFalha = detalhesFalha + detalhesTemp + recursos.getString("Estrutura.Msg.Verificacao")+ " Inválida\n" +
							recursos.getString("ImportarDFe.Msg.NaoImportado") + "\n\n";					
					
					isTodosImportados = false;
					progress.worked(3);
					
				}else{
					detalhesTemp = detalhesTemp + recursos.getString("Estrutura.Msg.Verificacao")+ " Válida\n";
					
					progress.worked(1);	
					
					if(!dfe.isAssinaturaValida()){
						detalhesFalha = detalhesFalha + detalhesTemp +
								recursos.getString("Assinatura.Msg.Verificacao") +
								"Inválida\n" +
								recursos.getString("ImportarDFe.Msg.NaoImportado") + "\n\n";
						
						isTodosImportados = false;
						progress.worked(2);	
				
					}else{
						detalhesTemp = detalhesTemp + recursos.getString("Assinatura.Msg.Verificacao") + 
								"Válida\n";
	
						progress.worked(1);
						if(repositorios.contains(dfe)){
							String[] param = {dfe.getChave()};
							// A true answer deletes the stored copy and falls through to the save;
							// false records the file as not imported, charges the last unit and
							// skips it.
							boolean opcao = Mensagens.showMsg(shell, "Pergunta", "ImportarDFe.ConfirmDialog.Sobrescrever", param);
							if(opcao){
								// deleta DFe duplicado
								repositorios.delete(dfe);
							}else{
								detalhesFalha = detalhesFalha + detalhesTemp +
										recursos.getString("ImportarDFe.Msg.NaoImportado") + "\n\n";
										
								progress.worked(1);	
								continue;
							}
						}
						//IMPORTAR
						try {
							// The boolean from save decides which summary gets the accumulated
							// text and verdict.
							if (repositorios.save(dfe)) {
								detalhesSucesso = detalhesSucesso + detalhesTemp +
										recursos.getString("ImportarDFe.Msg.Importado") + "\n\n";
							} else {
								detalhesFalha = detalhesFalha + detalhesTemp +
										recursos.getString("ImportarDFe.Msg.NaoImportado") + "\n\n";
										
								isTodosImportados = false;
							}
						} catch (FileNotFoundException e) {
							// Each checked failure from save is logged and shown in a warning
							// dialog naming the DFe key; the finally charges the fourth unit in
							// every case.
							logger.log(e);
							Mensagens.showMsg(shell, "Aviso", "ImportarDFe.MessageDialog.ErroPermissao", new String[]{dfe.getChave()});
						} catch (TransformerFactoryConfigurationError e) {
							logger.log(e);
							Mensagens.showMsg(shell, "Aviso", "ImportarDFe.MessageDialog.ErroPermissao", new String[]{dfe.getChave()});
						} catch (TransformerException e) {
							logger.log(e);
							Mensagens.showMsg(shell, "Aviso", "ImportarDFe.MessageDialog.ErroPermissao", new String[]{dfe.getChave()});
						} catch (SAXException e) {
							logger.log(e);
							Mensagens.showMsg(shell, "Aviso", "ImportarDFe.MessageDialog.ErroPermissao", new String[]{dfe.getChave()});
						} catch (IOException e) {
							logger.log(e);
							Mensagens.showMsg(shell, "Aviso", "ImportarDFe.MessageDialog.ErroPermissao", new String[]{dfe.getChave()});
						} catch (ParserConfigurationException e) {
							logger.log(e);
							Mensagens.showMsg(shell, "Aviso", "ImportarDFe.MessageDialog.ErroPermissao", new String[]{dfe.getChave()});
						}finally{
							progress.worked(1);
						}
						// count starts at 0 and rises only for files reaching this point, so a
						// collection is requested for the 1st, 11th, 21st such file.
						if((count % 10) == 0){
							System.gc();
						}
						count ++;
					}
				}
			}
			// Only the failure text is handed to detalhes for the results dialog.
			detalhes = detalhesFalha;
		} finally {
			progress.done();
		}
        // The result key is chosen after done(), from the flag cleared during the loop.
        if (isTodosImportados) {
        	message = "Importar.MessageDialog.TodosImportados";
        }else{
    	    message = "Importar.MessageDialog.NemTodosImportados";
        }
    }
	
	public boolean isTodosImportados(){
		return isTodosImportados;
	}

}
