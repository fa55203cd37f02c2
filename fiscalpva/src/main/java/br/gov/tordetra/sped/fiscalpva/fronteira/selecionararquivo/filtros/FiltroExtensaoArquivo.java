package br.gov.tordetra.sped.fiscalpva.fronteira.selecionararquivo.filtros;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * Filtra os arquivos por extensao Exemplo de extensoes:
 * 
 * {".txt", ".doc"}
 * 
 * A extensao deve iniciar com o ponto (.).
 *  
 */
public class FiltroExtensaoArquivo extends FileFilter {

	String[] listaExtensoes;
	String descricao;

	/**
	 * The array is kept as given, not copied. Each entry is expected to start with a dot, for
	 * example ".txt".
	 */
	public FiltroExtensaoArquivo(String[] extensoes, String descricao) {
		listaExtensoes = extensoes;
		this.descricao = descricao;
	}

	public FiltroExtensaoArquivo(String extensao, String descricao) {
		listaExtensoes = new String[] { extensao };
		this.descricao = descricao;
	}

	public boolean accept(File arquivo) {

		// Directories always pass so the user can navigate into them in the chooser.
		if (arquivo.isDirectory()) {
			return true;
		}

		String ext = getExtensao(arquivo);

		if (ext != null) {
			for (String extensao : listaExtensoes) {
				// Matches either the full entry or the entry with its first character dropped.
				// Given ".TXT" or "txt" as an entry, a file "a.txt" matches neither, because ext
				// is lower case and compared exactly.
				if (ext.equals(extensao) || ext.equals(extensao.substring(1, extensao.length()))) {
					return true;
				}
			}
		}

		return false;
	}

	//The description of this filter
	public String getDescription() {
		return descricao;
	}

	/*
	 * Get the extension of a file.
	 */
	private String getExtensao(File arquivo) {
		String extensao = null;
		String nomeArquivo = arquivo.getName();
		int i = nomeArquivo.lastIndexOf('.');

		// A leading dot (".profile") or a trailing dot ("a.") yields no extension, so such files
		// are rejected. For "A.TXT" this returns "txt".
		if (i > 0 && i < nomeArquivo.length() - 1) {
			extensao = nomeArquivo.substring(i + 1).toLowerCase();
		}
		return extensao;
	}
}
