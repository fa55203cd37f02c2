/*
 * Pairs an id with its values; ordering, equality and hashCode use only the id, so instances with
 * different values are equal and collapse into one in a set.
 */
package br.gov.tordetra.vepxml.nucleo.entidade;

import java.io.Serializable;
import java.util.Arrays;

/** Par id/valores de um atributo adicional ("outros") dos metadados; ordenado pelo id. */
public class RegistroOutro implements Serializable, Comparable<RegistroOutro> {

	private static final long serialVersionUID = 1L;

	private final String id;
	private final String[] valores;

	public RegistroOutro(String id, String... valores) {
		this.id = id;
		// A null varargs array becomes empty, so getValores and toString never see null.
		this.valores = valores == null ? new String[0] : valores;
	}

	public String getId() {
		return id;
	}

	public String[] getValores() {
		return valores;
	}

	@Override
	public int compareTo(RegistroOutro outro) {
		// Null ids sort first; two null ids compare equal.
		if (id == null) {
			return outro.id == null ? 0 : -1;
		}
		return outro.id == null ? 1 : id.compareTo(outro.id);
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof RegistroOutro && compareTo((RegistroOutro) o) == 0;
	}

	@Override
	public int hashCode() {
		return id == null ? 0 : id.hashCode();
	}

	@Override
	public String toString() {
		return id + "=" + Arrays.toString(valores);
	}
}
