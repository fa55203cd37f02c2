package br.gov.tordetra.sped.irpjpva.validador.formula.grafo;

public enum TipoVertice {
	
	/**
	 * Colours for the depth-first search; grey reached again means a cycle.
	 */
	BRANCO, // Não descoberto ainda.
	CINZA,  // Descoberto.
	PRETO   // Finalizado.
	
}
