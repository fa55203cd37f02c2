package br.gov.tordetra.vepxml.persistencia.datasource;

/** Item de uma lista de valores (fonte de dados): código e descrição. */
public interface IItemDataSource {

	/**
	 * The código is the key that getItem(String) and existe look up.
	 */
	String getCodigo();

	String getDescricao();
}
