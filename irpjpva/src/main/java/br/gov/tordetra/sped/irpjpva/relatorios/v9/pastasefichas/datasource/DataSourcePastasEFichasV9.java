/*
 * Report data source for this version. It passes the V9 data module to the V8 parent and also
 * keeps it in its own field. It overrides getDsRegX450X451 so the X450/X451 section is served by a
 * DataSourceX450X451 built on that module.
 */
package br.gov.tordetra.sped.irpjpva.relatorios.v9.pastasefichas.datasource;

import br.gov.tordetra.bdembutido.conexao.excecao.ExcecaoBanco;
import br.gov.tordetra.comum.relatorio.datasource.DataSourceRelatorioObservable;
import br.gov.tordetra.sped.irpjpva.relatorios.datasource.IDataSourceRelatorioObservaleEcd;
import br.gov.tordetra.sped.irpjpva.relatorios.v8.pastasefichas.datasource.DataSourcePastasEFichasV8;
import br.gov.tordetra.sped.irpjpva.relatorios.v9.pastasefichas.datamodule.IDMPastasEFichas_V9;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.DescritorEscrituracao;

public class DataSourcePastasEFichasV9 extends DataSourcePastasEFichasV8
		implements IDataSourceRelatorioObservaleEcd {

    /**
     * Typed as the V9 interface because DataSourceX450X451's constructor requires
     * IDMPastasEFichas_V9.
     */
    protected IDMPastasEFichas_V9 dm;

    public DataSourcePastasEFichasV9(IDMPastasEFichas_V9 dm,
            DescritorEscrituracao descritor) {

		super(dm, descritor);

        this.dm = dm;

	}

	@Override
	protected DataSourceRelatorioObservable getDsRegX450X451() throws ExcecaoBanco {
		// Each call builds a new source, and its constructor queries X450 again.
		return new DataSourceX450X451(dm);
	}

}
