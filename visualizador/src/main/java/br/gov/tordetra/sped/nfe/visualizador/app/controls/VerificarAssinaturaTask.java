/*
 * Checks the signature of each DFe placed in listaDFes through setListaDFes before run, adding a
 * text block per document for the results dialog: its styled details, the verification label, then
 * Válida or Inválida. One progress unit is charged per document.
 */
package br.gov.tordetra.sped.nfe.visualizador.app.controls;

import br.gov.tordetra.sped.nfe.visualizador.controleversoes.Recursos;
import br.gov.tordetra.sped.nfe.visualizador.model.DFe;
import br.gov.tordetra.sped.nfe.visualizador.model.Repositorios;

import java.lang.reflect.InvocationTargetException;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.core.runtime.OperationCanceledException;
import org.eclipse.swt.widgets.Shell;

public class VerificarAssinaturaTask extends TaskListaDFe {
	
	private static Repositorios repositorios = Repositorios.getInstance();
	private static Recursos recursos= Recursos.getInstance();
	
    private String name;
    private int totalWork;
    private boolean isValido;
	private Shell shell;

	public VerificarAssinaturaTask(String name, Shell shell) {
		this.name = name;
		this.shell = shell;
			
		// A resource key set once here; run does not change it.
		message = "Assinatura.MessageDialog.VerificadaAssinatura";
	}

	public void run(IProgressMonitor monitor) throws InvocationTargetException, InterruptedException {
        IProgressMonitor progress = monitor;

    	detalhes = "";
    	
    	setAbortado(true);

        if (monitor == null) {
            progress = new NullProgressMonitor();
        }

        // An empty list gives totalWork 0 and no text, leaving detalhes empty.
        totalWork = listaDFes.size();
        
        try {
        	progress.beginTask(name, totalWork);
            
			int count = 0;
			for (DFe dfe : listaDFes) {
			    
			    // Trata o cancelamento
			    if (progress.isCanceled()) {
			        // Checked before each document; blocks already appended stay in detalhes.
			        throw new OperationCanceledException();
			    }
			    
			    isValido = dfe.isAssinaturaValida();
			    
			    detalhes = detalhes + dfe.getDetalhesStyled()+				    				
    					recursos.getString("Assinatura.Msg.Verificacao")+
    					(isValido?"Válida":"Inválida") + "\n\n";
    			
    			// count starts at 0, so a collection is requested for the 1st, 11th, 21st
    			// document.
    			if((count % 10) == 0){
    				System.gc();
    			}
    			count ++;
			        
			    progress.worked(1);
			    
			}		
           
        } finally {
            progress.done();
        }
    }	
	
}
