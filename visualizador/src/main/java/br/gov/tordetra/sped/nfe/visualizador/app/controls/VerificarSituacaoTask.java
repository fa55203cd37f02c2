/*
 * For each DFe in listaDFes, checks structure, then (for CTe only) the signature, then asks a
 * ControleVerificarSituacao for the document's situation. Outcomes are written back into the DFe
 * through its situacaoVerificada, reciboConsulta, assinaturaValidaAN and msg setters, and a text
 * block per document is appended to detalhes. A failed structure check, or a failed CTe signature
 * check, ends that document early, and the skipped checks are reported as not verified. totalWork
 * reserves three units per document.
 */
package br.gov.tordetra.sped.nfe.visualizador.app.controls;

import br.gov.tordetra.sped.nfe.visualizador.app.Activator;
import br.gov.tordetra.sped.nfe.visualizador.controleversoes.Recursos;
import br.gov.tordetra.sped.nfe.visualizador.model.DFe;
import br.gov.tordetra.sped.nfe.visualizador.model.Repositorios;
import br.gov.tordetra.sped.nfe.visualizador.model.recibos.ReciboConsultaCTe;
import br.gov.tordetra.sped.nfe.visualizador.model.recibos.ReciboConsultaNFe;
import br.gov.tordetra.sped.nfe.visualizador.util.FileLogger;

import java.lang.reflect.InvocationTargetException;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.core.runtime.OperationCanceledException;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.swt.widgets.Shell;

public class VerificarSituacaoTask extends TaskListaDFe {

	static IPreferenceStore store = Activator.getDefault().getPreferenceStore();
    private FileLogger logger = FileLogger.getInstance(store.getString("pathVisualizador"));
	private static Repositorios repositorios = Repositorios.getInstance();
	private static Recursos recursos= Recursos.getInstance();

    private String name;
    private int totalWork;
    private boolean isAssinaturaValida;
    private boolean isEstruturaValida;
	private Shell shell;
	private ControleVerificarSituacao controleSituacao;

	public VerificarSituacaoTask(String name, Shell shell) {
		this.name = name;
		this.shell = shell;

		message = "Situacao.MessageDialog.VerificadaSituacao";
	}

	public void run(IProgressMonitor monitor) throws InvocationTargetException, InterruptedException {
        IProgressMonitor progress = monitor;

        // A new controller is built on each run, bound to the current shell.
        controleSituacao = new ControleVerificarSituacao(shell);

    	detalhes = "";

    	setAbortado(true);

        if (monitor == null) {
            progress = new NullProgressMonitor();
        }

        //estrutura
        //assinatura
        //situacao
        totalWork = listaDFes.size() * 3;

        try {
        	progress.beginTask(name, totalWork);

			int count = 0;
			for (DFe dfe : listaDFes) {

			    // Trata o cancelamento
			    if (progress.isCanceled()) {
			        throw new OperationCanceledException();
			    }

		    	// Each document's block begins with its styled details; the check lines follow.
		    	detalhes+= dfe.getDetalhesStyled();

		    	//Verifica Estrutura DFe
			    isEstruturaValida = dfe.isEstruturaValida();

			    detalhes+=recursos.getString("Estrutura.Msg.Verificacao")+
						(isEstruturaValida?"Válida":"Inválida")+ "\n";

				if(!isEstruturaValida){
					// With an invalid structure, the situation counts as verified with no receipt;
					// all three units are charged, and count is not advanced on this path.
					dfe.setSituacaoVerificada(true);
					dfe.setReciboConsulta(null);

					detalhes += recursos.getString("Assinatura.Msg.Verificacao")+"Não verificada \n";
					detalhes += recursos.getString("Situacao.Msg.Verificacao")+"Não verificada \n";

			    	//Estrutura inválida, não verifica assinatura, nem situação
					progress.worked(3);
				}else{
					progress.worked(1);

					//Verificação de assinatura do CTe
					if(dfe.getTipoDFe().equalsIgnoreCase("CTe")){

					    isAssinaturaValida = dfe.isAssinaturaValida();

			    		detalhes += recursos.getString("Assinatura.Msg.Verificacao")+(isAssinaturaValida?"Válida":"Inválida")+ "\n";
					    if(!isAssinaturaValida){
					    	//Assinatura inválida, não verifica situação na SEFAZ
					    	dfe.setSituacaoVerificada(true);
							dfe.setReciboConsulta(null);
					    	detalhes += recursos.getString("Situacao.Msg.Verificacao")+"Não verificada \n";
							progress.worked(2);
							continue;
						}else{
							progress.worked(1);
						}
					}

					if(dfe.getTipoDFe().equalsIgnoreCase("NFe")){
						try{

					    	ReciboConsultaNFe reciboConsultaNFe = null;
					    	try{
					    		// The inner catch turns any consult failure into
					    		// situacaoVerificada false and a null receipt, reported as Erro ao
					    		// verificar; the outer catch sees only exceptions raised after the
					    		// consult.
					    		reciboConsultaNFe = (ReciboConsultaNFe) controleSituacao.verificarSituacaoDFe(dfe);
								dfe.setSituacaoVerificada(true);
					    	}catch(Exception e){
					    		System.out.println(dfe.getChave());
								dfe.setSituacaoVerificada(false);
					    		reciboConsultaNFe = null;
					    	}
			    			if(reciboConsultaNFe != null){

								dfe.setReciboConsulta(reciboConsultaNFe);
				    			detalhes += recursos.getString("Situacao.Msg.Verificacao")+ reciboConsultaNFe.getSituacao() + "\n";

				    			// assinaturaValidaAN becomes false when the receipt hash is null
				    			// or empty, getDigestValue is null or getDigestDFe is empty;
				    			// otherwise it records whether the hash equals getDigestValue.
				    			if( (reciboConsultaNFe.getHash()==null || reciboConsultaNFe.getHash().isEmpty()) ||
				    					(dfe.getDigestValue()==null || dfe.getDigestDFe().isEmpty()) ){
				    				dfe.setAssinaturaValidaAN(false);
				    			}else{
					    			dfe.setAssinaturaValidaAN(reciboConsultaNFe.getHash().equals(dfe.getDigestValue()));
				    			}
							}else{
								dfe.setReciboConsulta(null);
								detalhes += recursos.getString("Situacao.Msg.Verificacao") + "Erro ao verificar" + "\n";
							}
						}catch(Exception e){
							logger.log(e);

							dfe.setReciboConsulta(null);
							// The exception message doubles as a resource key, stored in the DFe
							// and written to the text; the situation is still marked verified.
							dfe.setMsg(recursos.getString(e.getMessage()));
							dfe.setSituacaoVerificada(true);
							detalhes += recursos.getString("Situacao.Msg.Verificacao") + recursos.getString(e.getMessage()) + "\n";
						}
					}else if(dfe.getTipoDFe().equalsIgnoreCase("CTe")){
						try{
					    	ReciboConsultaCTe reciboConsultaCTe = null;
					    	// CTe has no inner catch: any consult exception goes to the outer
					    	// catch, which logs it and marks the situation verified with no
					    	// receipt.
					    	reciboConsultaCTe = (ReciboConsultaCTe) controleSituacao.verificarSituacaoDFe(dfe);
							dfe.setSituacaoVerificada(true);

							if(reciboConsultaCTe != null){
								dfe.setReciboConsulta(reciboConsultaCTe);
								detalhes += recursos.getString("Situacao.Msg.Verificacao")+ reciboConsultaCTe.getSituacao() + "\n";
								// Only ever sets the flag to true, when the signature was both
								// verified and valid; otherwise the existing value stays.
								if(dfe.isAssinaturaVerificada() && dfe.isAssinaturaValida() ) {
					    			dfe.setAssinaturaValidaAN(true);
								}
							}else{
								dfe.setReciboConsulta(null);
								detalhes += recursos.getString("Situacao.Msg.Verificacao") + "Erro ao verificar" + "\n";
							}
						}catch(Exception e){
							logger.log(e);

							dfe.setReciboConsulta(null);
							dfe.setSituacaoVerificada(true);
							detalhes += recursos.getString("Situacao.Msg.Verificacao") + recursos.getString(e.getMessage()) + "\n";
						}
					}

					detalhes += "\n";

	    			// count starts at 0 and rises only for documents with a valid structure and,
	    			// for CTe, a valid signature, so a collection is requested on the 1st, 11th,
	    			// 21st of them.
	    			if((count % 10) == 0){
	    				System.gc();
	    			}
	    			count ++;

					// Charges the situation unit once the consult, or the attempt at it, is done.
					progress.worked(1);

				}
			}
        } finally {
            progress.done();
        }
    }

}
