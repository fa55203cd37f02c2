/*
 * Supplies the version-8 pastas-e-fichas report with its data sources for the X365/X366, X370/X371
 * and X370/X375 register sections by overriding three inherited factory methods, while the rest
 * comes from the version-7 data source. Each override builds a new source from the V8 data module
 * kept in dm.
 */
package br.gov.tordetra.sped.irpjpva.relatorios.v8.pastasefichas.datasource;

import br.gov.tordetra.bdembutido.conexao.excecao.ExcecaoBanco;
import br.gov.tordetra.comum.relatorio.datasource.DataSourceRelatorioObservable;
import br.gov.tordetra.sped.irpjpva.relatorios.datasource.IDataSourceRelatorioObservaleEcd;
import br.gov.tordetra.sped.irpjpva.relatorios.v7.pastasefichas.datasource.DataSourcePastasEFichasV7;
import br.gov.tordetra.sped.irpjpva.relatorios.v8.pastasefichas.datamodule.IDMPastasEFichas_V8;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.DescritorEscrituracao;

public class DataSourcePastasEFichasV8 extends DataSourcePastasEFichasV7 implements IDataSourceRelatorioObservaleEcd {

	/**
	 * Kept with its V8 type so the factory methods can hand it to the V8-specific sources.
	 */
	protected IDMPastasEFichas_V8 dm;

	public DataSourcePastasEFichasV8(IDMPastasEFichas_V8 dm, DescritorEscrituracao descritor) {
		super(dm, descritor);
		this.dm = dm;
	}

	@Override
	protected DataSourceRelatorioObservable getDsRegX365X366() throws ExcecaoBanco {
		return new DataSourceX365X366(dm);
	}

	@Override
	protected DataSourceRelatorioObservable getDsRegX370X371() throws ExcecaoBanco {
		return new DataSourceX370X371(dm);
	}

	@Override
	protected DataSourceRelatorioObservable getDsRegX370X375() throws ExcecaoBanco {
		return new DataSourceX370X375(dm);
	}
}
