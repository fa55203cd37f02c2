/*
 * Asks the user where an escrituração's delivery file should be written, using a save dialog over
 * the main window that is filtered to .txt files. The dialog starts on the escrituração's current
 * file location when one is known, and otherwise on a name built by the file controller. The
 * absolute path the user picks is returned to the core layer, or null if no path is picked.
 */
package br.gov.tordetra.sped.contabil.pva.fronteira.interacaousuario;

import br.gov.tordetra.comum.swing.dialogs.selecionar.arquivo.FileChooserSelecionarArquivo;
import br.gov.tordetra.comum.swing.dialogs.selecionar.arquivo.FiltroExtensaoArquivo;
import br.gov.tordetra.sped.contabilpva.dominio.entidade.Escrituracao;
import br.gov.tordetra.sped.contabilpva.nucleo.arquivo.ControleArquivos;
import br.gov.tordetra.sped.contabilpva.nucleo.controle.gerarArquivoEntrega.IInteracaoGerarArquivo;

import java.io.File;

import javax.swing.JFileChooser;

import serpro.ppgd.infraestrutura.PlataformaPPGD;

/**
 * Implementação de {@link IInteracaoGerarArquivo} para responder aos requisitos da camada
 * de interação com o usuário do pacote {@link br.gov.tordetra.sped.contabilpva.nucleo.controle.gerarArquivoEntrega}.
 * 
 */
public class InteracaoGerarArquivo extends InteracaoUsuario implements IInteracaoGerarArquivo {

	private static InteracaoGerarArquivo singleton;

	public static synchronized InteracaoGerarArquivo getSingleton(){
		if (singleton == null){
			singleton = new InteracaoGerarArquivo();
		}
		
		return singleton;		
	}
	
	@Override
	public String getCaminhoEmQueAEscrituracaoSeraGravada(Escrituracao escrituracaoSelecionada, String tituloJanela) {
		
		FileChooserSelecionarArquivo janelaSelecionarArquivo = new FileChooserSelecionarArquivo(tituloJanela);
		FiltroExtensaoArquivo filtro = new FiltroExtensaoArquivo(".txt", "Escrituração Contábil (*.txt)");
		janelaSelecionarArquivo.setFileFilter(filtro);

		// A location that is null, empty or only spaces counts as unknown. For example, a location
		// of "  " falls back to the generated name with the prefix SpedContabil-.
		String nomeArquivo = null;
		if (escrituracaoSelecionada.getLocalizacaoArquivo() != null && !escrituracaoSelecionada.getLocalizacaoArquivo().trim().equals("")) {
			nomeArquivo = escrituracaoSelecionada.getLocalizacaoArquivo(); 
		} else {
			nomeArquivo = ControleArquivos.getSingleton().getNomeArquivoEscrituracao("SpedContabil-", escrituracaoSelecionada);
		}
		janelaSelecionarArquivo.setSelectedFile(new File(nomeArquivo));

		int opcao = janelaSelecionarArquivo.showSaveDialog(PlataformaPPGD.getPlataforma().getJanelaPrincipal());
		// Cancelling, or leaving no file selected, makes the method return null instead of a path.
		if (opcao != JFileChooser.CANCEL_OPTION && janelaSelecionarArquivo.getSelectedFile() != null) {
			return janelaSelecionarArquivo.getSelectedFile().getAbsolutePath();
		}
		
		return null;
	}
}
