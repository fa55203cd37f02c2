package br.gov.tordetra.sped.irpjpva.validador.formula.grafo;

import java.util.ArrayList;
import java.util.List;

/**
 * Vértice do grafo de dependência das fórmulas: nome, cor na busca em profundidade, tempos de
 * início e fim e arestas de saída.
 */
public class Vertice {

	private String nome;
	/**
	 * Every vertex starts BRANCO, the unvisited colour at the start of a search.
	 */
	private TipoVertice tipo = TipoVertice.BRANCO;
	/**
	 * Zero until the search records the start and finish times.
	 */
	private int inicio;
	private int fim;
	private List<Aresta> arestas = new ArrayList<Aresta>();

	public Vertice(String nome) {
		this.nome = nome;
	}

	public String getNome() {
		return nome;
	}

	public TipoVertice getTipo() {
		return tipo;
	}

	public void setTipo(TipoVertice tipo) {
		this.tipo = tipo;
	}

	public int getInicio() {
		return inicio;
	}

	public void setInicio(int inicio) {
		this.inicio = inicio;
	}

	public int getFim() {
		return fim;
	}

	public void setFim(int fim) {
		this.fim = fim;
	}

	/**
	 * Returns the live list, so changes made through it affect this vertex.
	 */
	public List<Aresta> getArestas() {
		return arestas;
	}

	public void addAresta(Aresta aresta) {
		arestas.add(aresta);
	}

	@Override
	public String toString() {
		return nome;
	}
}
