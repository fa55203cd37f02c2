package br.gov.tordetra.comum.arquivo;

import java.io.File;
import java.io.IOException;

import br.gov.tordetra.comum.arquivo.excecao.ExcecaoManipulacaoArquivo;

/** Um File com as operações de arquivo de que o sistema precisa. */
public class Arquivo extends File {

	private static final long serialVersionUID = 1L;

	public Arquivo(String caminho) {
		super(caminho);
	}

	/**
	 * true se o arquivo pode ser gravado: existente e gravável, ou inexistente numa pasta onde é
	 * possível criá-lo (a prova cria e apaga o arquivo).
	 */
	public boolean podeEscrever() {
		// For an existing path only canWrite is consulted, with no test write.
		if (exists()) {
			return canWrite();
		}
		File pasta = getAbsoluteFile().getParentFile();
		if (pasta == null || !pasta.isDirectory()) {
			return false;
		}
		try {
			// The probe briefly creates a real file. createNewFile gives false if the file
			// appeared meanwhile, and that is reported as not writable.
			if (createNewFile()) {
				delete();
				return true;
			}
			return false;
		} catch (IOException | SecurityException e) {
			return false;
		}
	}

	/** Cria a pasta (e as que faltarem acima dela). */
	public void criarDiretorio(String caminho) throws ExcecaoManipulacaoArquivo {
		// Uses the argument, not this file's path.
		File pasta = new File(caminho);
		if (pasta.isDirectory()) {
			return;
		}
		// mkdirs also returns false when another thread created the folder first, so isDirectory
		// is checked again before failing.
		if (!pasta.mkdirs() && !pasta.isDirectory()) {
			throw new ExcecaoManipulacaoArquivo("Não foi possível criar a pasta " + pasta.getAbsolutePath());
		}
	}

	/** O nome do arquivo, sem a pasta (aceita "/" e "\" como separador). */
	public static String getNomeArquivo(String caminho) {
		if (caminho == null) {
			return null;
		}
		// With no separator lastIndexOf gives -1, so the whole string is returned.
		int i = Math.max(caminho.lastIndexOf('/'), caminho.lastIndexOf('\\'));
		return caminho.substring(i + 1);
	}

	/** Troca a extensão do nome (com ou sem o ponto na nova extensão). */
	public static String substituirExtensaoArquivo(String nomeArquivo, String novaExtensao) {
		String ext = novaExtensao.startsWith(".") ? novaExtensao : "." + novaExtensao;
		int ponto = nomeArquivo.lastIndexOf('.');
		int barra = Math.max(nomeArquivo.lastIndexOf('/'), nomeArquivo.lastIndexOf('\\'));
		// A dot counts only after the last separator: "dir.v2/arq" with "txt" gives
		// "dir.v2/arq.txt".
		return (ponto > barra ? nomeArquivo.substring(0, ponto) : nomeArquivo) + ext;
	}

	/** Apaga a pasta com tudo o que contém; true se ao final ela não existe mais. */
	public static boolean apagarDiretorio(File pasta) {
		if (pasta == null || !pasta.exists()) {
			return true;
		}
		// listFiles returns null for an unreadable folder. Failures on children are not reported
		// directly; the final delete returns false then.
		File[] filhos = pasta.listFiles();
		if (filhos != null) {
			for (File f : filhos) {
				if (f.isDirectory()) {
					apagarDiretorio(f);
				} else {
					f.delete();
				}
			}
		}
		return pasta.delete();
	}
}
