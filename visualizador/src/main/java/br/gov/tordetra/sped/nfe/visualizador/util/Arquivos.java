package br.gov.tordetra.sped.nfe.visualizador.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Operações com pastas e arquivos.
 */
public class Arquivos {

	/**
	 * Cria a pasta se não existir; true se ela existe e pode ser escrita.
	 */
	public static boolean checkDir(File dir) {
		// Only creates the folder when the path is missing. A path that is an existing file makes
		// the method return false.
		if (!dir.exists()) {
			dir.mkdirs();
		}
		// False also when mkdirs could not create the folder or the process lacks write
		// permission.
		return dir.isDirectory() && dir.canWrite();
	}

	public static boolean checkDir(String dir) {
		return checkDir(new File(dir));
	}

	/**
	 * Copia a pasta origem, com as subpastas, para destino (criada se preciso).
	 */
	public static void copyDirectory(File origem, File destino) throws IOException {
		if (origem.isDirectory()) {
			if (!destino.exists() && !destino.mkdirs()) {
				throw new IOException("Não foi possível criar " + destino);
			}
			String[] filhos = origem.list();
			for (int i = 0; i < filhos.length; i++) {
				// Each child keeps its name under destino. Existing files there are overwritten.
				copyDirectory(new File(origem, filhos[i]), new File(destino, filhos[i]));
			}
		} else {
			InputStream in = new FileInputStream(origem);
			try {
				// The output is opened only after the source opens, so a missing source leaves
				// destino untouched.
				OutputStream out = new FileOutputStream(destino);
				try {
					copyInputStream(in, out);
				} finally {
					out.close();
				}
			} finally {
				in.close();
			}
		}
	}

	/**
	 * Copia tudo de in para out; não fecha os fluxos.
	 */
	public static void copyInputStream(InputStream in, OutputStream out) throws IOException {
		byte[] buffer = new byte[8192];
		int lidos;
		// read returns -1 only at end of stream. A read of 0 bytes writes nothing and loops.
		while ((lidos = in.read(buffer)) >= 0) {
			out.write(buffer, 0, lidos);
		}
	}

	/**
	 * Acrescenta a extensão .zip ao nome, se faltar.
	 */
	public static String checkExtencaoZip(String nome) {
		// The check ignores case: "NOTAS.ZIP" is kept, "notas" becomes "notas.zip".
		if (nome.toLowerCase().endsWith(".zip")) {
			return nome;
		}
		return nome + ".zip";
	}
}
