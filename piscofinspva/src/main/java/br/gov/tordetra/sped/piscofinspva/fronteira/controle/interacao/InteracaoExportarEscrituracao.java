/*
 * Drives exporting one escrituracao: choosing which escrituracao to export and the file path to
 * write it to. getEscrituracaoQueSeraExportada picks the candidate list according to the
 * TitulosFronteira given at construction and hands the table dialog to ControleFronteira.
 * getCaminhoEmQueAEscrituracaoSeraGravada then opens a save dialog pre-filled with a file name
 * derived from the chosen escrituracao.
 */
package br.gov.tordetra.sped.piscofinspva.fronteira.controle.interacao;

import br.gov.tordetra.comum.dominio.constantes.EnumEstadoEscrituracao;
import br.gov.tordetra.comum.swing.dialogs.selecionar.arquivo.FileChooserSelecionarArquivo;
import br.gov.tordetra.comum.swing.dialogs.selecionar.arquivo.FiltroExtensaoArquivo;
import br.gov.tordetra.comum.swing.exibirmensagem.ExibirMensagem;
import br.gov.tordetra.sped.piscofinspva.dominio.entidade.Escrituracao;
import br.gov.tordetra.sped.piscofinspva.fronteira.controle.ControleFronteira;
import br.gov.tordetra.sped.piscofinspva.fronteira.titulos.TitulosFronteira;
import br.gov.tordetra.sped.piscofinspva.nucleo.arquivo.ControleArquivos;
import br.gov.tordetra.sped.piscofinspva.nucleo.controle.escrituracao.ControleEscrituracao;
import br.gov.tordetra.sped.piscofinspva.nucleo.interacaousuario.IInteracaoExportarEscrituracao;

import java.io.File;
import java.util.List;

import javax.swing.JFileChooser;

import serpro.ppgd.infraestrutura.PlataformaPPGD;

public class InteracaoExportarEscrituracao extends InteracaoUsuario implements IInteracaoExportarEscrituracao {

	/**
	 * Sets the dialog titles and also decides, in getEscrituracaoQueSeraExportada, whether all
	 * escrituracoes or only validated ones are offered.
	 */
	private TitulosFronteira titulosFronteira;

	public InteracaoExportarEscrituracao(TitulosFronteira titulosFronteira) {
		this.titulosFronteira = titulosFronteira;
	}

	public String getCaminhoEmQueAEscrituracaoSeraGravada(Escrituracao escrituracaoSelecionada) {

		FileChooserSelecionarArquivo janelaSelecionarArquivo = new FileChooserSelecionarArquivo(
				titulosFronteira.getTitulo());
		FiltroExtensaoArquivo filtro = new FiltroExtensaoArquivo(".txt", "Escrituração Fiscal (*.txt)");
		janelaSelecionarArquivo.setFileFilter(filtro);
		// The suggested name is the escrituracao's stored file location when it is non-null and
		// not blank after trimming; otherwise ControleArquivos builds one from the escrituracao.
		String nomeArquivo = null;

		if (escrituracaoSelecionada.getLocalizacaoArquivo() != null
				&& !escrituracaoSelecionada.getLocalizacaoArquivo().trim().equals(""))
			nomeArquivo = escrituracaoSelecionada.getLocalizacaoArquivo();
		else
			nomeArquivo = ControleArquivos.getSingleton().getNomeArquivoEscrituracao(escrituracaoSelecionada);

		janelaSelecionarArquivo.setSelectedFile(new File(nomeArquivo));

		int opcao = janelaSelecionarArquivo.showSaveDialog(PlataformaPPGD.getPlataforma().getJanelaPrincipal());

		// Returns the absolute path of the chosen file, or null when the user cancels or no file
		// is selected.
		if (opcao != JFileChooser.CANCEL_OPTION && janelaSelecionarArquivo.getSelectedFile() != null)
			return janelaSelecionarArquivo.getSelectedFile().getAbsolutePath();

		return null;
	}

	public Escrituracao getEscrituracaoQueSeraExportada() {
		List<Escrituracao> escrituracoes;
		// Only the EXPORTAR_ARQUIVO title lists every existing escrituracao; any other title
		// offers only those in state VALIDADA. In both branches a null or empty list shows a
		// warning and returns null without opening the selection dialog.
		if (titulosFronteira == TitulosFronteira.EXPORTAR_ARQUIVO) {
			escrituracoes = ControleEscrituracao.getSingleton().getEscrituracoesExistentes();
			if (escrituracoes == null || escrituracoes.size() == 0) {
				ExibirMensagem.obterUnicaInstancia()
						.exibirMensagemAviso("Não há escrituração disponível para exportar.");
				return null;
			}
		} else {
			escrituracoes = ControleEscrituracao.getSingleton()
					.getEscrituracoesPorEstado(EnumEstadoEscrituracao.VALIDADA);
			if (escrituracoes == null || escrituracoes.size() == 0) {
				ExibirMensagem.obterUnicaInstancia()
						.exibirMensagemAviso("Não há escrituração disponível para gerar arquivo para entrega.");
				return null;
			}
		}

		Escrituracao escrituracaoSelecionada = ControleFronteira.getSingleton()
				.exibirJanelaSelecaoEscrituracao(titulosFronteira, escrituracoes);

		return escrituracaoSelecionada;
	}
}
