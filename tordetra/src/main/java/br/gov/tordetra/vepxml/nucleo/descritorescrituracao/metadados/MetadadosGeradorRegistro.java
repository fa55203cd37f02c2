/*
 * Names one record generator declared for a record: its id, the class to instantiate and its
 * parameters (both held by MetadadosObjeto), and its EnumTipoGerador kind.
 */
package br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados;

/** Um gerador de registros declarado para um registro. */
public class MetadadosGeradorRegistro extends MetadadosObjeto {

	private static final long serialVersionUID = 1L;

	private final String id;
	private final EnumTipoGerador tipo;

	public MetadadosGeradorRegistro(String id, String nomeClasse, EnumTipoGerador tipo) {
		super(nomeClasse);
		this.id = id;
		this.tipo = tipo;
	}

	public String getId() {
		return id;
	}

	public EnumTipoGerador getTipo() {
		return tipo;
	}
}
