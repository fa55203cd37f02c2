/*
 * Asks, through one lazily created shared instance, where the delivery file of an escrituracao
 * should be written. A save dialog filtered to .txt files proposes the stored file location, or a
 * generated name when there is none.
 */
package br.gov.tordetra.sped.irpjpva.fronteira.interacaousuario;

import br.gov.tordetra.comum.dominio.entidade.IEscrituracao;
import br.gov.tordetra.comum.nucleo.controle.gerararquivoentrega.IInteracaoGerarArquivo;
import br.gov.tordetra.comum.nucleo.interacaousuario.InteracaoUsuario;
import br.gov.tordetra.comum.swing.dialogs.selecionar.arquivo.FileChooserSelecionarArquivo;
import br.gov.tordetra.comum.swing.dialogs.selecionar.arquivo.FiltroExtensaoArquivo;
import br.gov.tordetra.sped.irpjpva.nucleo.arquivo.ControleArquivos;

import java.io.File;

import javax.swing.JFileChooser;

import serpro.ppgd.infraestrutura.PlataformaPPGD;

public class InteracaoGerarArquivoEntrega extends InteracaoUsuario implements IInteracaoGerarArquivo {
	
	private static InteracaoGerarArquivoEntrega singleton;
	
	public static synchronized InteracaoGerarArquivoEntrega getSingleton() {
		if (singleton == null)
			singleton = new InteracaoGerarArquivoEntrega();
		return singleton;
	}
	
	/**
	 * The escrituracao must not be null, since its location is read before any check.
	 */
	public String getCaminhoEmQueAEscrituracaoSeraGravada(IEscrituracao escrituracaoSelecionada) {
		FileChooserSelecionarArquivo janelaSelecionarArquivo = new FileChooserSelecionarArquivo("Gerar Escrituração para entrega"); 
		FiltroExtensaoArquivo filtro = new FiltroExtensaoArquivo(".txt", "Escrituração Contábil Fiscal (*.txt)");
		janelaSelecionarArquivo.setFileFilter(filtro);
		String nomeArquivo = null;
		if (escrituracaoSelecionada.getLocalizacaoArquivo() !=null && !escrituracaoSelecionada.getLocalizacaoArquivo().trim().equals("")) {
			nomeArquivo = escrituracaoSelecionada.getLocalizacaoArquivo(); 
		} else {
			// Used when the stored location is null or only whitespace; the generated name gets
			// the SpedECF- prefix.
			nomeArquivo = ControleArquivos.getSingleton().getNomeArquivoEscrituracao("SpedECF-",
					escrituracaoSelecionada);
		}
		janelaSelecionarArquivo.setSelectedFile(new File(nomeArquivo));
		int opcao = janelaSelecionarArquivo.showSaveDialog(PlataformaPPGD.getPlataforma().getJanelaPrincipal());
		// Returns the chosen file's absolute path, or null when the dialog was canceled or no file
		// was selected.
		if (opcao != JFileChooser.CANCEL_OPTION && (janelaSelecionarArquivo.getSelectedFile() != null))
			return janelaSelecionarArquivo.getSelectedFile().getAbsolutePath(); 
		return null;
	}

}
