package br.gov.tordetra.sped.contabilpva.dominio.entidade;

import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.DescritorEscrituracao;

/**
 * Interface utilizada para dar suporte ao uso da persistencia propria do Sped.
 */
public interface IEntidadeComPersistenciaPropria {

	/**
	 * Descriptor used to validate and query this entity's own database.
	 */
	DescritorEscrituracao getDescritor();

	String getNomeBD();

	void setNomeBD(String nome);

	/**
	 * Location of the queries XML, as a URL string.
	 */
	String getCaminhoXmlQueries();
	
}
