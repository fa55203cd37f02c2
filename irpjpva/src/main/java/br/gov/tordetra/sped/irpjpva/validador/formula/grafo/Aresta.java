/*
 * Records a directed edge between two vertices, with a type that stays null until setTipo assigns
 * one; toString joins the two ends with "->".
 */
package br.gov.tordetra.sped.irpjpva.validador.formula.grafo;

/**
 * Aresta dirigida do grafo de fórmulas, classificada pela busca em profundidade.
 */
public class Aresta {

	private Vertice origem;
	private Vertice destino;
	private TipoAresta tipo;

	public Aresta(Vertice origem, Vertice destino) {
		this.origem = origem;
		this.destino = destino;
	}

	public Vertice getOrigem() {
		return origem;
	}

	public Vertice getDestino() {
		return destino;
	}

	public TipoAresta getTipo() {
		return tipo;
	}

	public void setTipo(TipoAresta tipo) {
		this.tipo = tipo;
	}

	@Override
	public String toString() {
		return origem + "->" + destino;
	}
}
