/*
 * Result a validator returns when a value passes; it carries no data of its own.
 */
package br.gov.tordetra.vepxml.validador.resultado;

/** Validação sem inconsistência. */
public class Sucesso extends Resultado {

	private static final long serialVersionUID = 1L;

	public Sucesso() {
	}

	@Override
	public String toString() {
		return "Sucesso";
	}
}
