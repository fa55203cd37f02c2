/*
 * Supplies the V4 pastas-e-fichas report with its section data sources by overriding four factory
 * hooks inherited from the V3 source, each building its source from the V4 data module held in dm.
 * The two combined V010 hooks return sources that walk the V010 rows and, for each row, open a
 * nested source keyed by that row's idPai: V020 rows for one, V030 rows and then V100 rows for the
 * other.
 */
package br.gov.tordetra.sped.irpjpva.relatorios.v4.pastasefichas.datasource;

import br.gov.tordetra.bdembutido.conexao.excecao.ExcecaoBanco;
import br.gov.tordetra.comum.relatorio.datasource.DataSourceRelatorioObservable;
import br.gov.tordetra.sped.irpjpva.relatorios.datasource.IDataSourceRelatorioObservaleEcd;
import br.gov.tordetra.sped.irpjpva.relatorios.v1.pastasefichas.datasource.DataSource10Colunas;
import br.gov.tordetra.sped.irpjpva.relatorios.v3.pastasefichas.datasource.DataSource0020_V2;
import br.gov.tordetra.sped.irpjpva.relatorios.v3.pastasefichas.datasource.DataSourcePastasEFichasV3;
import br.gov.tordetra.sped.irpjpva.relatorios.v4.pastasefichas.datamodule.IDMPastasEFichas_V4;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.DescritorEscrituracao;

public class DataSourcePastasEFichasV4 extends DataSourcePastasEFichasV3
		implements IDataSourceRelatorioObservaleEcd {

	/**
	 * Kept with its V4 type because the hooks call methods of IDMPastasEFichas_V4 on it.
	 */
	private IDMPastasEFichas_V4 dm;

	public DataSourcePastasEFichasV4(IDMPastasEFichas_V4 dm, DescritorEscrituracao descritor) {
		super(dm, descritor);
		this.dm = dm;
	}

	@Override
	protected DataSourceRelatorioObservable getDS_RegV010_V020()
			throws ExcecaoBanco {
		return new DataSourceV010_V020(dm, "0");
	}
	
	@Override
	protected DataSourceRelatorioObservable getDS_RegV010_V030_V100()
			throws ExcecaoBanco {
		return new DataSourceV010_V030_V100(dm, "0");
	}
	
	@Override
	protected DataSourceRelatorioObservable getDS_RegV010() throws ExcecaoBanco {
		return new DataSource10Colunas(dm.getRegistroV010());
	}
	
	@Override
	protected DataSourceRelatorioObservable getDS_Reg0020() throws ExcecaoBanco {
		return new DataSource0020_V2(dm.getRegistro0020_V4(), descritor);
	}

}
