/*
 * Contract for entities carrying their own database name, validation descriptor and queries XML
 * path.
 */
package br.gov.tordetra.sped.fiscalpva.dominio.entidades;

import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.DescritorEscrituracao;

public interface IEntidadeBancoDadosIndividual {

	DescritorEscrituracao getDescritor();

	String getNomeBD();

	void setNomeBD(String nomeBD);

	String GetCaminhoXmlQueries();

}
