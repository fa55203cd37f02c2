/*
 * Decides which files the chooser lists. It compares the text after the last dot of a name,
 * lowercased, with extensions that are normalized once when the filter is built.
 */
package br.gov.tordetra.comum.swing.dialogs.selecionar.arquivo;

import java.io.File;
import java.util.Locale;

import javax.swing.filechooser.FileFilter;

/**
 * Filtro do seletor de arquivos por extensão, ex.: ".txt" (com ou sem o ponto; sem distinção de
 * maiúsculas). Diretórios sempre passam, para se poder navegar.
 */
public class FiltroExtensaoArquivo extends FileFilter {

	private final String[] extensoes;
	private final String descricao;

	public FiltroExtensaoArquivo(String extensao, String descricao) {
		this(new String[] { extensao }, descricao);
	}

	public FiltroExtensaoArquivo(String[] extensoes, String descricao) {
		// A null array leaves the list empty, so only directories pass.
		this.extensoes = new String[extensoes == null ? 0 : extensoes.length];
		for (int i = 0; i < this.extensoes.length; i++) {
			// For example " .TXT" becomes "txt". A null entry never matches, because accept
			// rejects names that end in a dot.
			String e = extensoes[i] == null ? "" : extensoes[i].trim().toLowerCase(Locale.ROOT);
			this.extensoes[i] = e.startsWith(".") ? e.substring(1) : e;
		}
		this.descricao = descricao;
	}

	@Override
	public boolean accept(File arquivo) {
		if (arquivo == null) {
			return false;
		}
		if (arquivo.isDirectory()) {
			return true;
		}
		String nome = arquivo.getName();
		int ponto = nome.lastIndexOf('.');
		// Rejects names with no dot (-1), names whose only dot comes first (".config"), and names
		// ending in a dot. For "foto.JPG" the extension becomes "jpg".
		if (ponto <= 0 || ponto == nome.length() - 1) {
			return false;
		}
		String ext = nome.substring(ponto + 1).toLowerCase(Locale.ROOT);
		for (String e : extensoes) {
			if (e.equals(ext)) {
				return true;
			}
		}
		return false;
	}

	@Override
	public String getDescription() {
		return descricao;
	}
}
