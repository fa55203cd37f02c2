package br.gov.tordetra.sped.nfe.visualizador.util;

import java.io.File;
import java.io.FileFilter;

/**
 * Entradas do repositório mostradas na árvore: pastas e documentos .xml (não os recibos
 * <chave>-recibo.xml).
 */
public class FiltroRepositorio implements FileFilter {

	public boolean accept(File arquivo) {
		if (arquivo.isDirectory()) {
			return true;
		}
		// Lower-cased first, so "NOTA.XML" is shown and "x-RECIBO.XML" is hidden as well.
		String nome = arquivo.getName().toLowerCase();
		return nome.endsWith(".xml") && !nome.endsWith("-recibo.xml");
	}
}
