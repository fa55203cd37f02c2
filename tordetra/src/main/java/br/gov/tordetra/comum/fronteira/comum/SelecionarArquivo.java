/*
 * Opens file and directory choosers over the main window of ExibirMensagem and turns the user's
 * choice into an absolute path. Every public method builds a chooser through criar, shows it as a
 * modal dialog, and passes the returned option to caminho, which yields null unless the user
 * approved a file. The save variant also appends the filter's extension, taken from the filter's
 * description, when the chosen name lacks it.
 */
package br.gov.tordetra.comum.fronteira.comum;

import java.io.File;

import javax.swing.JFileChooser;

import br.gov.tordetra.comum.swing.dialogs.selecionar.arquivo.FileChooserSelecionarArquivo;
import br.gov.tordetra.comum.swing.dialogs.selecionar.arquivo.FiltroExtensaoArquivo;
import br.gov.tordetra.comum.swing.exibirmensagem.ExibirMensagem;

/**
 * Telas de seleção de arquivo e diretório sobre a janela principal. Devolvem o caminho absoluto
 * escolhido, ou null se o usuário cancelou.
 */
public final class SelecionarArquivo {

	private SelecionarArquivo() {
	}

	public static String abrirTelaDeSelecaoDeArquivo(String titulo) {
		// The cast selects the filter overload; a bare null would match both the String and the
		// FiltroExtensaoArquivo overloads and not compile.
		return abrirTelaDeSelecaoDeArquivo(titulo, (FiltroExtensaoArquivo) null);
	}

	public static String abrirTelaDeSelecaoDeArquivo(String titulo, FiltroExtensaoArquivo filtro) {
		FileChooserSelecionarArquivo seletor = criar(titulo, JFileChooser.FILES_ONLY, filtro);
		return caminho(seletor, seletor.showOpenDialog(ExibirMensagem.obterUnicaInstancia().getJanelaPrincipal()));
	}

	/** Como abrirTelaDeSelecaoDeArquivo(String), começando no arquivo ou pasta do caminho dado. */
	public static String abrirTelaDeSelecaoDeArquivo(String titulo, String caminhoInicial) {
		FileChooserSelecionarArquivo seletor = criar(titulo, JFileChooser.FILES_ONLY, null);
		// A null or blank initial path leaves the chooser at its default location.
		if (caminhoInicial != null && !caminhoInicial.trim().isEmpty()) {
			File inicial = new File(caminhoInicial);
			// A directory opens the chooser inside it; anything else is pre-selected as a file, so
			// the chooser opens in that file's folder with its name filled in.
			if (inicial.isDirectory()) {
				seletor.setCurrentDirectory(inicial);
			} else {
				seletor.setSelectedFile(inicial);
			}
		}
		return caminho(seletor, seletor.showOpenDialog(ExibirMensagem.obterUnicaInstancia().getJanelaPrincipal()));
	}

	public static String abrirTelaDeSelecaoDeDiretorio(String titulo) {
		FileChooserSelecionarArquivo seletor = criar(titulo, JFileChooser.DIRECTORIES_ONLY, null);
		return caminho(seletor, seletor.showOpenDialog(ExibirMensagem.obterUnicaInstancia().getJanelaPrincipal()));
	}

	/** Tela de salvar; acrescenta a extensão do filtro quando o nome escolhido não a tem. */
	public static String abrirTelaDeSalvarArquivo(String titulo, FiltroExtensaoArquivo filtro) {
		FileChooserSelecionarArquivo seletor = criar(titulo, JFileChooser.FILES_ONLY, filtro);
		String caminho = caminho(seletor, seletor.showSaveDialog(ExibirMensagem.obterUnicaInstancia().getJanelaPrincipal()));
		// An extension is added only when the filter rejects the chosen name, so a name that
		// already matches is left alone.
		if (caminho != null && filtro != null && !filtro.accept(new File(caminho))) {
			String descricao = filtro.getDescription();
			// Example: description "Arquivos XML (*.xml)" and chosen name "saida"; i points at
			// "*.", fim stops at ")", substring gives ".xml", result "saida.xml". Without "*."
			// nothing is appended.
			int i = descricao == null ? -1 : descricao.indexOf("*.");
			if (i >= 0) {
				int fim = i + 2;
				while (fim < descricao.length() && Character.isLetterOrDigit(descricao.charAt(fim))) {
					fim++;
				}
				caminho = caminho + descricao.substring(i + 1, fim);
			}
		}
		return caminho;
	}

	private static FileChooserSelecionarArquivo criar(String titulo, int modo, FiltroExtensaoArquivo filtro) {
		FileChooserSelecionarArquivo seletor = new FileChooserSelecionarArquivo(titulo);
		seletor.setFileSelectionMode(modo);
		if (filtro != null) {
			seletor.setFileFilter(filtro);
		}
		return seletor;
	}

	private static String caminho(JFileChooser seletor, int opcao) {
		if (opcao != JFileChooser.APPROVE_OPTION || seletor.getSelectedFile() == null) {
			return null;
		}
		return seletor.getSelectedFile().getAbsolutePath();
	}
}
