package br.gov.tordetra.sped.contabilpva.relatorios.util;

import java.util.ArrayList;
import java.util.List;

/**
 * Nó de uma árvore: um valor e a lista dos nós filhos.
 */
public class Node<T> {

	private final T valor;
	private final List<Node<T>> filhos = new ArrayList<Node<T>>();

	public Node(T valor) {
		this.valor = valor;
	}

	public T getValor() {
		return valor;
	}

	/** Os filhos, na ordem em que foram acrescentados. */
	public List<Node<T>> getList() {
		// Returns the list itself, not a copy. Adding to it is how children are attached to this
		// node.
		return filhos;
	}
}
