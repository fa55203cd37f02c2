package br.gov.tordetra.sped.irpjpva.relatorios.v3.pastasefichas.datasource;

import br.gov.tordetra.sped.irpjpva.relatorios.v1.pastasefichas.entidades.Entidade20Colunas;
import br.gov.tordetra.sped.irpjpva.relatorios.v2.pastasefichas.datasource.DataSourceY672;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.DescritorEscrituracao;

/** Registro Y672 dos leiautes anteriores ao 5001: a fonte de dados da versão 2 dos relatórios. */
public class DataSourceY672_V2 extends DataSourceY672 {

	/**
	 * Adds nothing to DataSourceY672. It only gives the v3 reports their own type for the older
	 * layouts.
	 */
	public DataSourceY672_V2(Entidade20Colunas entidade, DescritorEscrituracao descritor) {
		super(entidade, descritor);
	}
}
