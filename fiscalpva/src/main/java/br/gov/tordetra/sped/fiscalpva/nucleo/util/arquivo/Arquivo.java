package br.gov.tordetra.sped.fiscalpva.nucleo.util.arquivo;

import java.io.File;

/**
 * Wrapper em torno da classe File de Java.
 * */
public class Arquivo extends File {
	private static final long serialVersionUID = -8723387728315987093L;
	/**
	 * Keeps the exact path string given to the constructor, separate from what File may normalise.
	 */
	String caminhoArquivo = null;

	public Arquivo(String nomeArquivo) {
		super(nomeArquivo);
		caminhoArquivo = nomeArquivo;
	}

	/**
	 * @param caminhoDiretorio
	 * @return <code>true</code> Caso exista o diretório. <code>false</code>Caso não exista o diretório.
	 */
	public static boolean existeDiretorio(String caminhoDiretorio) {
		// Returns true for any existing path, including a regular file, not only for directories.
		Arquivo diretorio = new Arquivo(caminhoDiretorio);
		if (diretorio.exists()) {
			return true;
		}
		return false;
	}


}
