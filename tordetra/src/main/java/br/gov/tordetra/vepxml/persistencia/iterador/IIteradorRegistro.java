package br.gov.tordetra.vepxml.persistencia.iterador;

import java.io.Closeable;
import java.io.IOException;
import java.util.Iterator;

import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;

/**
 * Cursor sobre registros lidos da persistência; serve direto num for-each. Deve ser fechado
 * (fechar ou close) para liberar a consulta.
 */
public interface IIteradorRegistro extends Iterable<Registro>, Iterator<Registro>, Closeable {

	/** O próximo registro, ou null quando acabou. */
	Registro proximo() throws ExcecaoAcessoPersistencia;

	/** Libera a consulta e a conexão. */
	void fechar() throws ExcecaoAcessoPersistencia;

	/** O próprio cursor (só pode ser percorrido uma vez). */
	@Override
	default Iterator<Registro> iterator() {
		// Returns the cursor itself, so a second for-each continues from where the first stopped
		// instead of starting over.
		return this;
	}

	/** fechar, com a falha como IOException. */
	@Override
	default void close() throws IOException {
		// This wraps the unchecked persistence failure in an IOException so the cursor fits
		// Closeable and try-with-resources.
		try {
			fechar();
		} catch (ExcecaoAcessoPersistencia e) {
			throw new IOException(e);
		}
	}
}
