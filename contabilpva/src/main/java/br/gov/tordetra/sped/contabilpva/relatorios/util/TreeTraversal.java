package br.gov.tordetra.sped.contabilpva.relatorios.util;

import java.util.List;

/**
 * Percurso em pré-ordem de uma árvore de Node.
 */
public final class TreeTraversal {

	private TreeTraversal() {
	}

	/** Acrescenta à lista o valor do nó e, em seguida, os de cada subárvore filha, em ordem. */
	public static <T> void traverse(Node<T> no, List<T> lista) {
		// A null node adds nothing, so traversing a null root leaves the list unchanged.
		if (no == null) {
			return;
		}
		// Parent before children. For root A with children B and C, the list gets A, B, C.
		lista.add(no.getValor());
		for (Node<T> filho : no.getList()) {
			traverse(filho, lista);
		}
	}
}
