package br.gov.tordetra.vepxml.validador.resultado;

import java.io.Serializable;

/** Resultado de uma validação: Sucesso ou Inconsistencia. */
public class Resultado implements Serializable {

	/**
	 * Adds no fields; subclasses carry all the data.
	 */
	private static final long serialVersionUID = 1L;
}
