/*
 * Data source for the version 10 pastas e fichas report; it hands the data module and descriptor
 * to the V9 data source unchanged.
 */
package br.gov.tordetra.sped.irpjpva.relatorios.v10.pastasefichas.datasource;

import br.gov.tordetra.sped.irpjpva.relatorios.datasource.IDataSourceRelatorioObservaleEcd;
import br.gov.tordetra.sped.irpjpva.relatorios.v10.pastasefichas.datamodule.IDMPastasEFichas_V10;
import br.gov.tordetra.sped.irpjpva.relatorios.v9.pastasefichas.datasource.DataSourcePastasEFichasV9;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.DescritorEscrituracao;

public class DataSourcePastasEFichasV10 extends DataSourcePastasEFichasV9 implements IDataSourceRelatorioObservaleEcd {

    /**
     * Same object given to super at construction, kept here at the V10 interface type.
     */
    protected IDMPastasEFichas_V10 dm;

    public DataSourcePastasEFichasV10(IDMPastasEFichas_V10 dm, DescritorEscrituracao descritor) {
        super(dm, descritor);
        this.dm = dm;
    }

}
