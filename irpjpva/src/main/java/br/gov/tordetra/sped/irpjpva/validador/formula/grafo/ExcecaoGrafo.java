/*
 * Unchecked exception with only a message, thrown by Grafo when a vertex name is not found.
 */
package br.gov.tordetra.sped.irpjpva.validador.formula.grafo;

public class ExcecaoGrafo extends RuntimeException {

	public ExcecaoGrafo(String mensagem) {
		super(mensagem);
	}

}
