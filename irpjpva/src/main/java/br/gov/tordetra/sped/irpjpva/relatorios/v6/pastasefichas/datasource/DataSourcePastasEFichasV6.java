package br.gov.tordetra.sped.irpjpva.relatorios.v6.pastasefichas.datasource;

import br.gov.tordetra.comum.relatorio.datasource.DataSourceRelatorioObservable;
import br.gov.tordetra.sped.irpjpva.relatorios.datasource.IDataSourceRelatorioObservaleEcd;
import br.gov.tordetra.sped.irpjpva.relatorios.v5.pastasefichas.datasource.DataSourcePastasEFichasV5;
import br.gov.tordetra.sped.irpjpva.relatorios.v6.pastasefichas.datamodule.IDMPastasEFichas_V6;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.DescritorEscrituracao;

/**
 * Reuses the V5 data source and replaces only the two M030/M500 tributo sources with their V6
 * versions.
 */
public class DataSourcePastasEFichasV6 extends DataSourcePastasEFichasV5 implements
		IDataSourceRelatorioObservaleEcd {
	
	private IDMPastasEFichas_V6 dm;
	
	public DataSourcePastasEFichasV6(IDMPastasEFichas_V6 dm, DescritorEscrituracao descritor) {
		super(dm, descritor);
		// The V6 module is kept in its own field because the overrides below need the V6 type.
		this.dm = dm;
	}
	
	@Override
	protected DataSourceRelatorioObservable getDS_RegM030_M500_Tributo_I() {
		// The "0" passed as idPai applies the same to every call.
		return new DataSourceM030_M500_Tributo_I_V6(dm, "0");
	}
	
	@Override
	protected DataSourceRelatorioObservable getDS_RegM030_M500_Tributo_C() {
		return new DataSourceM030_M500_Tributo_C_V6(dm, "0");
	}

}
