/*
 * Wraps a 30-column entity as a data source and keeps the escrituração descriptor beside it, so
 * code reading the W250 lines can reach it through getDescritor.
 */
package br.gov.tordetra.sped.irpjpva.relatorios.v3.pastasefichas.datasource;

import br.gov.tordetra.sped.irpjpva.relatorios.v1.pastasefichas.datasource.DataSource30Colunas;
import br.gov.tordetra.sped.irpjpva.relatorios.v1.pastasefichas.entidades.Entidade30Colunas;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.DescritorEscrituracao;

/** Linhas do registro W250 (30 colunas) de um W200, no sub-relatório de DataSourceW200_W250. */
public class DataSourceW250 extends DataSource30Colunas {

	private final DescritorEscrituracao descritor;

	public DataSourceW250(Entidade30Colunas entidade, DescritorEscrituracao descritor) {
		super(entidade);
		// The descriptor is stored as passed, null included.
		this.descritor = descritor;
	}

	public DescritorEscrituracao getDescritor() {
		return descritor;
	}
}
