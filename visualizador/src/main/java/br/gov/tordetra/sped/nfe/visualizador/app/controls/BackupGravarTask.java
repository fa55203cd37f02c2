package br.gov.tordetra.sped.nfe.visualizador.app.controls;

import br.gov.tordetra.sped.nfe.visualizador.app.Activator;
import br.gov.tordetra.sped.nfe.visualizador.controleversoes.Recursos;
import br.gov.tordetra.sped.nfe.visualizador.model.DFe;
import br.gov.tordetra.sped.nfe.visualizador.util.FileLogger;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.core.runtime.OperationCanceledException;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.swt.widgets.Shell;

/**
 * A tarefa de gravar faz todas as extrações possíveis para gerar o arquivo de backup,
 * utiliza o zip stream e carrega um arquivo por vez na memória para evitar problemas de quantidade
 * de memória insuficiente.
 */
public class BackupGravarTask extends TaskListaDFe
{
    /**
     * Static, so the store is read when the class loads and the plug-in must already be active.
     */
    static IPreferenceStore store = Activator.getDefault().getPreferenceStore();
	private FileLogger logger = FileLogger.getInstance(store.getString("pathVisualizador"));
	private static Recursos recursos = Recursos.getInstance();

	private String name;
    private int totalWork;
    private boolean isAssinaturaValido;
    private boolean isEstruturaValido;
    private Shell shell;

	// 2 KB de tamanho de buffer
	private final int TAMANHO_BUFFER = 2048;

	private String arqSaida;

	private FileOutputStream fileOutStream = null;
	private ZipOutputStream zipOutStream = null;
	private FileInputStream fileInStream = null;
	private BufferedInputStream bufferedInStream = null;
	private int cont;
	private byte dados[] = new byte[TAMANHO_BUFFER];

	private ZipEntry entry = null;

	private boolean isValido;

    public BackupGravarTask(String name, String arqSaida, Shell shell) {
        this.name = name;
        this.arqSaida = arqSaida;
        this.shell = shell;
        // The success message is the default; any invalid document or exception replaces it.
        message = "GravaCopia.MessageDialog.SucessoGravacao";
    }

    public void run(IProgressMonitor monitor) throws InvocationTargetException, InterruptedException {

        if (monitor == null) {
            monitor = new NullProgressMonitor();
        }

        // define o total de tarefas - x3 para considerar validade e gravacao
        totalWork = listaDFes.size() * 3;

        try {

			monitor.beginTask(name, totalWork);

	        detalhes = "";

			fileOutStream = new FileOutputStream(arqSaida);
			zipOutStream = new ZipOutputStream(new BufferedOutputStream(fileOutStream));

	        int count = 0;

	        for (DFe dfe : listaDFes) {

	        	if (monitor.isCanceled()) {
	        		// Cancellation is checked once per document and is caught by the general
	        		// handler below, which deletes the partial output.
	        		throw new OperationCanceledException();
	        	}

	        	// 1 - valida a estrutura
	        	isValido = dfe.isEstruturaValida();
	        	monitor.worked(1);

	            // 2 - valida a assinatura
	            isValido = isValido && dfe.isAssinaturaValida();
	            monitor.worked(1);

	            // se o arquivo de entrada for valido, então o grava no arquivo de saida
	            if (isValido) {
	            	detalhes += dfe.getDetalhesStyled() + recursos.getString("GravarCopia.Gravado");

	    			// abre o respectivo arquivo a ser gravado na copia de segurança
	    			fileInStream = new FileInputStream(dfe.getArquivo());

	    			// 2KB de buffer
	    			bufferedInStream = new BufferedInputStream(fileInStream, TAMANHO_BUFFER);

	    			// adiciona o arquivo ao arquivo de saida
	    			entry = new ZipEntry(dfe.getTipoDFe() + File.separator + dfe.getArquivo().getName());
					zipOutStream.putNextEntry(entry);

					// transfere a cada dois KBs
					while ((cont = bufferedInStream.read(dados, 0, TAMANHO_BUFFER)) != -1)
					{
						zipOutStream.write(dados, 0, cont);
					}

					monitor.worked(1);

					// Each input file is closed right after it is copied, so only one is open at a
					// time.
					bufferedInStream.close();

	            } else {
	            	detalhes += dfe.getDetalhesStyled() + recursos.getString("GravarCopia.Invalido");
	            	// One invalid document marks the whole backup as a failure, while valid ones
	            	// are still written.
	            	message = "GravaCopia.MessageDialog.FalhaGravacao";
	                monitor.worked(1);
	            }
	        }

	        // chama o garbage collector após finalizar a iteração - para liberar a memória utilizada
	        if (count % 10 == 0) {
	        	System.gc();
	        }

	        count++;

			// fecha o zip stream
			zipOutStream.close();

        } catch (Exception e) {
        	// Log
			logger.log(e);

        	// mostra a mensagem de falha durante a gravação da cópia
			detalhes = recursos.getString("GravarCopia.Erro.Permissao");
        	message = "GravarCopia.Erro.Permissao";

        	// remove o arquivo de saída que foi criado (se existir)
			fecharStreams();
			File arq = new File(arqSaida);
			// A partly written zip is removed so a broken backup is not left behind.
			if (arq.exists()) {
				arq.delete();
			}

		} finally {
            monitor.done();

			// The streams are closed whether or not any input file was opened.
			fecharStreams();
		}
    }

    private void fecharStreams() {
		try {
			if (bufferedInStream != null) {
				bufferedInStream.close();
			}
		} catch (IOException e) {
			logger.log(e);
			e.printStackTrace();
		}
		try {
			if (zipOutStream != null) {
				zipOutStream.close();
			}
		} catch (IOException e) {
			logger.log(e);
			e.printStackTrace();
		}
		try {
			if (fileOutStream != null) {
				fileOutStream.close();
			}
		} catch (IOException e) {
			logger.log(e);
			e.printStackTrace();
		}
    }
}
