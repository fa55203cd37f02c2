package br.gov.tordetra.sped.piscofinspva.infra.persistencia.relatorios.estrutura001.queries;

/** Consultas dos relatórios do bloco I, pelo id no XML de queries dos relatórios. */
public enum EnumQueriesBlocoI {
	/**
	 * The id string, not the constant name, must match the id of the query in the XML.
	 */
	BUSCAR_ESTABELECIMENTOS("buscarEstabelecimentosBlocoI");

	private final String id;

	private EnumQueriesBlocoI(String id) {
		this.id = id;
	}

	public String getId() {
		return id;
	}
}
