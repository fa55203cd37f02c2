package br.gov.tordetra.sped.irpjpva.validador.formula.grafo;

public enum TipoAresta {
	
	/**
	 * Edge types as assigned during the depth-first search.
	 */
	ARVORE,    // Caminho de árvore.
	RETORNO,   // Caminho de retorno/backedge, ou a origem é um descendente do destino em uma árvore de pesquisa em profundidade.
	AVANCO,    // Origem é um ancestral do destino em uma árvore de pesquisa em profundidade, mas não um retorno.
	/**
	 * Also given to edges into a black vertex that started earlier.
	 */
	CRUZAMENTO // Tudo mais.
	
}
