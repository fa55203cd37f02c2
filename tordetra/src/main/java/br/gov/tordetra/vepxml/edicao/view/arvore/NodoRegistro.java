package br.gov.tordetra.vepxml.edicao.view.arvore;

import java.util.HashMap;
import java.util.Map;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * Nó da árvore de edição: um rótulo, os ids dos registros que abre, as propriedades de cada
 * registro e os atributos extras do XML da árvore.
 */
public class NodoRegistro extends DefaultMutableTreeNode {

	private static final long serialVersionUID = 1L;

	private final String label;
	private final String dadosRegistro;
	private final String[] registros;
	private final Map<String, Map<String, String>> propriedadesRegistros;
	private final Map<String, String> outros;
	private final boolean actionHabilitado;

	/**
	 * Null registros, propriedadesRegistros or outros become empty ones, so the getters never
	 * return null. Non-null arguments are stored as given, not copied.
	 */
	public NodoRegistro(String label, String dadosRegistro, String[] registros,
			Map<String, Map<String, String>> propriedadesRegistros, Map<String, String> outros, boolean actionHabilitado) {
		super(label);
		this.label = label;
		this.dadosRegistro = dadosRegistro;
		this.registros = registros == null ? new String[0] : registros;
		this.propriedadesRegistros = propriedadesRegistros == null ? new HashMap<String, Map<String, String>>()
				: propriedadesRegistros;
		this.outros = outros == null ? new HashMap<String, String>() : outros;
		this.actionHabilitado = actionHabilitado;
	}

	public String getLabel() {
		return label;
	}

	/** Caminho do registro na árvore, usado em abrirArvoreNoRegistro. */
	public String getDadosRegistro() {
		return dadosRegistro;
	}

	/** Ids dos tipos de registro abertos pelo nó. */
	public String[] getRegistros() {
		return registros;
	}

	/** Propriedades de cada tipo de registro do nó, pelo id do registro. */
	public Map<String, Map<String, String>> getPropriedadesRegistros() {
		return propriedadesRegistros;
	}

	/** Atributos extras do nó no XML da árvore. */
	public Map<String, String> getOutros() {
		return outros;
	}

	/** Se selecionar o nó abre registros. */
	public boolean isActionHabilitado() {
		return actionHabilitado;
	}

	/**
	 * A node is a leaf whenever it has no children, whatever allowsChildren says, so a block node
	 * with no record nodes shows as a leaf.
	 */
	@Override
	public boolean isLeaf() {
		return getChildCount() == 0;
	}

	/**
	 * The tree displays the label.
	 */
	@Override
	public String toString() {
		return label;
	}
}
