/*
 * Describes one layout block by its id and description, both fixed at construction, together with
 * the block's top-level records.
 */
package br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/** Um bloco da escrituração (0, C, I, J, 9...) e os registros de primeiro nível dele. */
public class MetadadosBloco implements Serializable {

	private static final long serialVersionUID = 1L;

	private final String id;
	private final String descricao;
	private final List<MetadadosRegistro> metadadosRegistros = new ArrayList<>();

	public MetadadosBloco(String id, String descricao) {
		this.id = id;
		this.descricao = descricao;
	}

	public String getId() {
		return id;
	}

	public String getDescricao() {
		return descricao;
	}

	/**
	 * Returns the live list, not a copy, and no add method exists, so callers fill and reorder the
	 * block's records through this reference.
	 */
	public List<MetadadosRegistro> getMetadadosRegistros() {
		return metadadosRegistros;
	}
}
