/*
 * Drives the dialogs for exporting an escrituracao or producing its delivery file, depending on
 * the RotulosFronteira label given at construction. getEscrituracaoQueSeraExportada gathers the
 * candidates (all existing ones, or only validated ones), warns and returns null when there are
 * none, and otherwise lets the user choose one. getCaminhoEmQueAEscrituracaoSeraGravada then asks,
 * in a save dialog titled by the same label, where to write that choice.
 */
package br.gov.tordetra.sped.irpjpva.fronteira.interacaousuario;

import br.gov.tordetra.comum.dominio.constantes.EnumEstadoEscrituracao;
import br.gov.tordetra.comum.dominio.entidade.IEscrituracao;
import br.gov.tordetra.comum.fronteira.rotulos.RotulosFronteira;
import br.gov.tordetra.comum.nucleo.interacaousuario.IInteracaoExportarEscrituracao;
import br.gov.tordetra.comum.nucleo.interacaousuario.InteracaoUsuario;
import br.gov.tordetra.comum.swing.dialogs.selecionar.arquivo.FileChooserSelecionarArquivo;
import br.gov.tordetra.comum.swing.dialogs.selecionar.arquivo.FiltroExtensaoArquivo;
import br.gov.tordetra.comum.swing.exibirmensagem.ExibirMensagem;
import br.gov.tordetra.sped.irpjpva.dominio.entidade.Escrituracao;
import br.gov.tordetra.sped.irpjpva.fronteira.controle.ControleFronteira;
import br.gov.tordetra.sped.irpjpva.nucleo.arquivo.ControleArquivos;
import br.gov.tordetra.sped.irpjpva.nucleo.controle.escrituracao.ControleEscrituracao;

import java.io.File;
import java.util.List;

import javax.swing.JFileChooser;

import serpro.ppgd.infraestrutura.PlataformaPPGD;

public class InteracaoExportarEscrituracao extends InteracaoUsuario implements IInteracaoExportarEscrituracao {
	
	/**
	 * Sets both the dialog title and which escrituracoes are offered.
	 */
	private RotulosFronteira rotulosFronteira;
	
	public InteracaoExportarEscrituracao(RotulosFronteira rotulosFronteira) {
		this.rotulosFronteira = rotulosFronteira;
	}
	
	public String getCaminhoEmQueAEscrituracaoSeraGravada(IEscrituracao escrituracaoSelecionada) {
		FileChooserSelecionarArquivo janelaSelecionarArquivo = new FileChooserSelecionarArquivo(rotulosFronteira.getTitulo());
		FiltroExtensaoArquivo filtro = new FiltroExtensaoArquivo(".txt", "Arquivos de Escrituração (*.txt)"); 
		janelaSelecionarArquivo.setFileFilter(filtro);
		String nomeArquivo = null;
		// A null or whitespace-only stored location falls back to a generated name with the prefix
		// SpedEcf-; otherwise the previous location is proposed again.
		if (escrituracaoSelecionada.getLocalizacaoArquivo() !=null && !escrituracaoSelecionada.getLocalizacaoArquivo().trim().equals("")) {
			nomeArquivo = escrituracaoSelecionada.getLocalizacaoArquivo(); 
		} else {
			nomeArquivo = ControleArquivos.getSingleton().getNomeArquivoEscrituracao("SpedEcf-",
					escrituracaoSelecionada);
		}
		janelaSelecionarArquivo.setSelectedFile(new File(nomeArquivo));
		int opcao = janelaSelecionarArquivo.showSaveDialog(PlataformaPPGD.getPlataforma().getJanelaPrincipal());
		// Returns the absolute path of the chosen file unless the user cancels or no file is
		// selected, in which case it returns null.
		if (opcao != JFileChooser.CANCEL_OPTION && (janelaSelecionarArquivo.getSelectedFile() != null))
			return janelaSelecionarArquivo.getSelectedFile().getAbsolutePath();
		return null;
	}
	
	public Escrituracao getEscrituracaoQueSeraExportada() {
		List<Escrituracao> escrituracoes;
		// Compared by identity: only the EXPORTAR_ESCRITURACAO label lists every existing
		// escrituracao, and any other label lists only those in state VALIDADA.
		if (rotulosFronteira == RotulosFronteira.EXPORTAR_ESCRITURACAO) {
			escrituracoes = ControleEscrituracao.getSingleton().getEscrituracoesExistentes();
			if (escrituracoes == null || escrituracoes.size() == 0) {
				ExibirMensagem.obterUnicaInstancia().exibirMensagemAviso("Não há escrituração disponível para exportar.");
				return null;
			}
		} else {
			escrituracoes = ControleEscrituracao.getSingleton().getEscrituracoesPorEstado(EnumEstadoEscrituracao.VALIDADA);
			if (escrituracoes == null || escrituracoes.size() == 0) {
				ExibirMensagem.obterUnicaInstancia().exibirMensagemAviso("Não há escrituração disponível para gerar arquivo para entrega.");
				return null;
			}			
		}
		// The result is whatever the selection window returns, passed on unchanged.
		Escrituracao escrituracaoSelecionada = ControleFronteira.getSingleton().exibirJanelaSelecaoEscrituracao(rotulosFronteira,
				escrituracoes);
		return escrituracaoSelecionada;
	}

}
