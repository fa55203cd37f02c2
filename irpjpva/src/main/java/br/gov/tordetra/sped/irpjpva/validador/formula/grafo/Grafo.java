package br.gov.tordetra.sped.irpjpva.validador.formula.grafo;

import br.gov.tordetra.sped.irpjpva.validador.formula.coletor.ControleColetarFormulas;
import br.gov.tordetra.sped.irpjpva.validador.formula.interpretador.dominio.Formula;
import br.gov.tordetra.sped.irpjpva.validador.formula.interpretador.dominio.Item;
import br.gov.tordetra.sped.irpjpva.validador.formula.interpretador.dominio.Parametro;
import br.gov.tordetra.sped.irpjpva.validador.formula.interpretador.tradutor.LeitorColunas;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.DescritorEscrituracao;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 
 * Gerenciar as todas as fórmulas, suas dependências e possível ordem de execução.
 * Apoio para a ordenação topológica.
 *
 */
public class Grafo {
	
	private List<Vertice> vertices;
	private List<Vertice> ordenacaoTopologica;
	private List<Vertice> ciclo;
	private int contador = 1;
	private boolean ciclico = false;
	
	// Para administrar/ligar cada vértice à sua fórmula.
	private HashMap<String, Formula> mapaFormulas;
	
	/**
	 * Utiliza as fórmulas para montar um grafo com os vértices e as arestas entre eles.
	 * @param formulas
	 * @param descritor
	 */
	public Grafo(List<Formula> formulas, DescritorEscrituracao descritor) {
		
		vertices = new ArrayList<Vertice>();
		ordenacaoTopologica = new ArrayList<Vertice>();
		ciclo = new ArrayList<Vertice>();
		mapaFormulas = new HashMap<String, Formula>();
		
		for (Formula formula : formulas) {
			
			// Vertex key: optional period, parent id, record id, destination code and field; the
			// same string is rebuilt for items below so both sides meet.
			String idVertice = (formula.getPeriodo() == null ? formula.getIdPai() : formula.getPeriodo() + "[" + formula.getIdPai() + "]" ) + "-" + formula.getDestino().getRegistro().getMetadadosRegistro().getId() + "(" + formula.getDestino().getCodigoDestino() + "-" + formula.getDestino().getCampo() + ")";
			
			Vertice v;
			
			try {
				// Lookup is a linear scan, so building the graph is quadratic in vertex count.
				v = getVerticePorNome(idVertice);
			} catch (ExcecaoGrafo ec) {
				v = new Vertice(idVertice);
				vertices.add(v);
				// Only the formula that first creates a vertex is mapped; a later formula with the
				// same key adds edges but never replaces it.
				mapaFormulas.put(idVertice, formula);
			}
			
			for (Item item : formula.getItensParaOrdenacao()) { // Todas as subordinadas/ligações de uma fórmula (perigo de duplificação!!!).
				
				String periodo = formula.getPeriodo();
				Long idPai = formula.getIdPai();
				
				// Without a descriptor the item itself says whether it is subordinate; with one,
				// the table metadata decides.
				if (descritor == null) {
					if ((item.isSubordinadaPeriodo() || item.isSubordinadaMes()) && item.getParams().size() == 2) {
						// With exactly two params, the second overrides the period, so the edge
						// points at another period's vertex.
						periodo = ((Parametro) item.getParams().get(1)).getValor();				// Atualiza o período final para recuperação dos registros da fórmula subordinada.
					}
				} else {
					MetadadosRegistro mt = descritor.getMetadadosRegistro(item.getTabela());
					if ((LeitorColunas.getSingleton().isSubordinadoPeriodo(mt) || LeitorColunas.getSingleton().isSubordinadoMes(mt)) && item.getParams().size() == 2) {
						periodo = ((Parametro) item.getParams().get(1)).getValor();				// Atualiza o período final para recuperação dos registros da fórmula subordinada.
					}
				}
				
				// Matching against existing vertices ignores case.
				idVertice = (periodo == null ? idPai : periodo + "[" + idPai + "]") + "-" + item.getTabela() + "(" + ControleColetarFormulas.getCodigoDeItem(item) + "-" + item.getColuna() + ")";
				
				Vertice u;
				
				try {
					u = getVerticePorNome(idVertice);
				} catch (ExcecaoGrafo ec) {					
					// Seta a aresta para o novo vértice e adiciona o vértice no grafo caso não exista.
					u = new Vertice(idVertice);
					vertices.add(u);
					// The mapped formula may be null; printing and ordering skip vertices without
					// a formula.
					mapaFormulas.put(idVertice, idPai == null ? null : ControleColetarFormulas.getFormulaDeItem(formulas, item, periodo, idPai));
				}
				
				// Duplicate items add duplicate edges; the search tolerates them because a
				// revisited vertex is no longer white.
				v.addAresta(new Aresta(v, u));
			}
		}
	}
	
	/**
	 * Recupera um vértice pelo seu nome.
	 * @param nome
	 */
	private Vertice getVerticePorNome(String nome) {
		for (Vertice v: vertices) {
			if (v.getNome().equalsIgnoreCase(nome)) {
				return v;
			}
		}
		throw new ExcecaoGrafo("Vértice inexistente.");
	}
	
	/**
	 * Verifica se existe ciclos.
	 * @return
	 */
	public boolean isCiclico() {
		return ciclico;
	}
	
	/**
	 * Percorre o grafo em profundidade, classificando vértices e arestas (árvore, retorno, avanço, e cruzamento),
	 * efetuando ordenação topológica e identificação do ciclo.
	 * Importante!!! Só é possível executar a ordenação topológica na ausência de ciclos.
	 * @param vertice
	 * @param aresta
	 */
	private void buscarEmProfundidade(Vertice vertice, Aresta aresta) {
		
		if (vertice.getTipo() == TipoVertice.BRANCO) {
			
			vertice.setTipo(TipoVertice.CINZA);
			// One counter serves start and finish times, so every value is unique, e.g. start 1,
			// child 2..3, finish 4.
			vertice.setInicio(contador++);
			if (aresta != null) {
				aresta.setTipo(TipoAresta.ARVORE);
			}
			// Until a cycle is found, ciclo holds the current path; once found, it is frozen.
			if(!ciclico) {
				ciclo.add(vertice);
				
			}
			for (Aresta a: vertice.getArestas()) {
				buscarEmProfundidade(a.getDestino(), a);
			}
			vertice.setTipo(TipoVertice.PRETO);
			vertice.setFim(contador++);
			// Added at finish, so dependencies come before the formulas that use them.
			ordenacaoTopologica.add(vertice); // Base para a ordenação topológica.
			
		} else if (vertice.getTipo() == TipoVertice.CINZA) {
			
			if (aresta != null) {
				aresta.setTipo(TipoAresta.RETORNO);
				if (!ciclico) {
					// The grey target is appended again, closing the path, e.g. A, B, A.
					ciclo.add(vertice);
					
				}
				// Only an edge into a grey vertex marks a cycle; the root call has no edge.
				ciclico = true;
			}
		} else if (aresta != null) { // Caso Preto...
		
			// Equal start times cannot occur here because a black vertex reached by an edge
			// differs from its origin.
			if (vertice.getInicio() < aresta.getOrigem().getInicio()) {
				aresta.setTipo(TipoAresta.CRUZAMENTO);
			} else if (vertice.getInicio() > aresta.getOrigem().getInicio()) {
				aresta.setTipo(TipoAresta.AVANCO);
			}
		}
		
		if (!ciclico) {
			// Runs for every visit, not only white ones, to pop the vertex off the path; a
			// revisited vertex not on the path leaves it unchanged.
			ciclo.remove(vertice);
			
		}
	}
	
	/**
	 * Inicia o percursor em profundidade do grafo e coleta ordenação topológica.
	 */
	public void buscarEmProfundidade() {
		if (vertices.size() > 0) {
			// Starting from the first vertex, then any still white, covers disconnected parts;
			// calling twice appends the order again.
			buscarEmProfundidade(vertices.get(0), null);
			for (Vertice v: vertices) {
				if (v.getTipo() == TipoVertice.BRANCO) {
					buscarEmProfundidade(v, null);
				}
			}
		}
		
	}
	
	/**
	 * Gera um texto detalhando como estão as ligações entre os vértices no grafo. 
	 */
	public String imprimirGrafo() {
		StringBuilder sb = new StringBuilder();
		for (Vertice v: vertices) {
			sb.append(v.getNome()).append("->");
			for (Aresta a: v.getArestas()) {
				sb.append(a.getDestino().getNome()).append(',');
			}
			// Drops the trailing comma; a vertex without edges keeps its "->".
			if (sb.charAt(sb.length() - 1) == ',') {
				sb.deleteCharAt(sb.length() - 1);
			}
			sb.append('\n');
		}
		return sb.toString();
	}
	
	/**
	 * Retorna o ciclo identificado no grafo (fórmulas). 
	 */
	public String imprimirCiclo() {
		StringBuilder sb = new StringBuilder();
		// Vertices without a mapped formula are left out, so the listing may be shorter than the
		// cycle.
		for (Vertice v: ciclo) {
			Formula f = mapaFormulas.get(v.getNome());
			if (f != null) {
				sb.append(f.getDestino().getNomeTabela());
				sb.append('(').append(f.getDestino().getCodigoTabela()).append(')');
				sb.append('\n');
			}
		}
		return sb.toString();
	}
	
	/**
	 * Gera ordenação topológica, na forma de lista, com vértices do Grafo em ordem de preferência.
	 * Importante!!! Só é possível executar a ordenação topológica na ausência de ciclos.
	 * @return List<Vertice>, ou null se houver ciclo.
	 */
	public List<Vertice> getOrdenacaoTopologicaDosVertices() {
		if (!ciclico) {
			// The same internal list is returned, not a copy; it is empty before the search runs.
			return ordenacaoTopologica;
		}
		return null;
	}
	
	/**
	 * Retorna as fórmulas do grafo conforme a ordenação topológica, ou null se houver ciclo.
	 */
	public List<Formula> getOrdenacaoTopologica() {
		if (!ciclico) {
			ArrayList<Formula> formulas = new ArrayList<Formula>();
			for (Vertice v: ordenacaoTopologica) {
				Formula f = mapaFormulas.get(v.getNome());
				if (f != null) {
					formulas.add(f);
				}
			}
			return formulas;
		}
		return null;
	}
	
}
