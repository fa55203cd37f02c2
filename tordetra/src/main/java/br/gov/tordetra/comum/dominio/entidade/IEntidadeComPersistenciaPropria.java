package br.gov.tordetra.comum.dominio.entidade;

import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.DescritorEscrituracao;

/** Entidade cujos registros ficam num banco próprio, descrito por um descritor de leiaute. */
public interface IEntidadeComPersistenciaPropria {

	/**
	 * Layout descriptor that defines the records kept in the entity's own database.
	 */
	DescritorEscrituracao getDescritor();

	String getNomeBD();

	void setNomeBD(String nomeBD);

	/** Recurso com as consultas SQL (XML) do banco da entidade. */
	String getCaminhoXmlQueries();
}
