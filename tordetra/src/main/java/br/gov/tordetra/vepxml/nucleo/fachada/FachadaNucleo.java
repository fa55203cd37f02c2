/*
 * Gives programs a static entry point that turns a Java-serialized stream into a
 * DescritorEscrituracao, reporting null input and read or type failures as ExcecaoVEP.
 */
package br.gov.tordetra.vepxml.nucleo.fachada;

import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;

import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.DescritorEscrituracao;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoVEP;

/** Entrada do núcleo para os programas. */
public final class FachadaNucleo {

	private FachadaNucleo() {
	}

	/** Lê um descritor serializado (descritor.obj). O stream não é fechado. */
	public static DescritorEscrituracao getDescritorEscrituracaoSerializado(InputStream in) throws ExcecaoVEP {
		// A null stream is reported as a missing descriptor, before any read is tried.
		if (in == null) {
			throw new ExcecaoVEP("Descritor da escrituração não encontrado.");
		}
		try {
			// The caller's stream is wrapped but not closed, and an object of another type fails
			// the cast like a read error.
			return (DescritorEscrituracao) new ObjectInputStream(in).readObject();
		} catch (IOException | ClassNotFoundException | ClassCastException e) {
			throw new ExcecaoVEP("Erro ao ler o descritor da escrituração.", e);
		}
	}
}
