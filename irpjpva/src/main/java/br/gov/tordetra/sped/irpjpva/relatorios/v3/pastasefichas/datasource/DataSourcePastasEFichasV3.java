/*
 * Extends the V2 pastas-e-fichas data source by overriding its factory methods. Each override
 * pairs a register with the data source or subreport template that renders it, built from a V3
 * data module. Most overrides wrap one dm getter in a generic N-column data source, while those
 * that need field descriptions also receive the inherited descritor. For Y672, the descriptor's id
 * and version choose between two implementations.
 */
package br.gov.tordetra.sped.irpjpva.relatorios.v3.pastasefichas.datasource;

import br.gov.tordetra.bdembutido.conexao.excecao.ExcecaoBanco;
import br.gov.tordetra.comum.relatorio.datasource.DataSourceRelatorioObservable;
import br.gov.tordetra.sped.irpjpva.relatorios.datasource.IDataSourceRelatorioObservaleEcd;
import br.gov.tordetra.sped.irpjpva.relatorios.v1.pastasefichas.datasource.DataSource10Colunas;
import br.gov.tordetra.sped.irpjpva.relatorios.v1.pastasefichas.datasource.DataSource15Colunas;
import br.gov.tordetra.sped.irpjpva.relatorios.v1.pastasefichas.datasource.DataSource20Colunas;
import br.gov.tordetra.sped.irpjpva.relatorios.v2.pastasefichas.datasource.DataSourceM010;
import br.gov.tordetra.sped.irpjpva.relatorios.v2.pastasefichas.datasource.DataSourceM030_M350_M355_M360_M362_M365_Tributo_I_V2;
import br.gov.tordetra.sped.irpjpva.relatorios.v2.pastasefichas.datasource.DataSourcePastasEFichasV2;
import br.gov.tordetra.sped.irpjpva.relatorios.v3.pastasefichas.datamodule.IDMPastasEFichas_V3;
import br.gov.tordetra.sped.irpjpva.relatorios.v5.pastasefichas.datasource.DataSourceY672_5001V1;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.DescritorEscrituracao;

import net.sf.jasperreports.engine.JasperReport;

public class DataSourcePastasEFichasV3 extends DataSourcePastasEFichasV2 implements IDataSourceRelatorioObservaleEcd {
    
     /**
      * Kept with its V3 type so that V3 getters such as getRegistro0020_V3 can be called.
      */
     private IDMPastasEFichas_V3 dm;
    
    public DataSourcePastasEFichasV3(IDMPastasEFichas_V3 dm, DescritorEscrituracao descritor) {
        super(dm, descritor);
        this.dm = dm;
    }
    
    
    /**
     * Register 0020 uses the 45-column subreport, matching the 45 title and 45 content fields that
     * DataSource0020_V2 serves.
     */
    @Override
    protected JasperReport getReg0020() {
        return getSubReport45Colunas();
    }
    
    
    @Override
    protected DataSourceRelatorioObservable getDS_Reg0020() throws ExcecaoBanco {
        // A new data source, with its cursor at -1, is built on each call, so each fill starts
        // from the first row.
        return new DataSource0020_V2(dm.getRegistro0020_V3(), descritor);
    }
    
    
    @Override
    protected DataSourceRelatorioObservable getDS_Reg0021() throws ExcecaoBanco {
        return new DataSource20Colunas(dm.getRegistro0021());
    }
    
    
    @Override
    protected DataSourceRelatorioObservable getDS_RegM010_Tributo_I() throws ExcecaoBanco {
        return new DataSourceM010(dm.getRegistroM010_Tributo_I());
    }

    
    @Override
    protected DataSourceRelatorioObservable getDS_RegM010_Tributo_C() throws ExcecaoBanco {
        return new DataSourceM010(dm.getRegistroM010_Tributo_C());
    }
    
    
    @Override
    protected DataSourceRelatorioObservable getDS_RegM030_M350_M355_M360_M362_M365_Tributo_I() {
        // Unlike the per-register getters, this one passes the whole dm together with the literal
        // "0" and the descriptor, and declares no ExcecaoBanco.
        return new DataSourceM030_M350_M355_M360_M362_M365_Tributo_I_V2(dm, "0", descritor);
    }

    
    @Override
    protected DataSourceRelatorioObservable getDS_RegQ100() throws ExcecaoBanco {
        return new DataSource10Colunas(dm.getRegistroQ100());
    }
    
    
    /**
     * Q100 pairs the 10-column subreport with the DataSource10Colunas above, so the two must stay
     * in step.
     */
    @Override
    protected JasperReport getRegQ100() {
        return getSubReport10Colunas();
    }
    
    
    @Override
    protected DataSourceRelatorioObservable getDS_RegW100() throws ExcecaoBanco {
        return new DataSourceW100(dm.getRegistroW100(), descritor);
    }
    
    
    @Override
    protected DataSourceRelatorioObservable getDS_RegW200() throws ExcecaoBanco {
        return new DataSource20Colunas(dm.getRegistroW200());
    }
    
    
    @Override
    protected DataSourceRelatorioObservable getDS_RegW200_W250() {
        return new DataSourceW200_W250(dm, "0", descritor);
    }
    
    
    @Override
    protected DataSourceRelatorioObservable getDS_RegW300() throws ExcecaoBanco {
        return new DataSource15Colunas(dm.getRegistroW300());
    }
    
    
    @Override
    protected DataSourceRelatorioObservable getDS_RegY672() throws ExcecaoBanco {
        // id and version are parsed as integers, so a non-numeric value throws
        // NumberFormatException.
        int id = Integer.parseInt(descritor.getId());
        int versao = Integer.parseInt(descritor.getVersao());
        // Each listed id has its own highest version served by DataSourceY672_V2. For example, id
        // 2001 with version 2 takes this branch and version 3 does not, and any id not listed goes
        // to DataSourceY672_5001V1.
        if( (id == 1008 && versao <= 4) ||
                    (id == 2001 && versao <= 2) ||
                    (id == 2002 && versao <= 1) ||
                    (id == 2003 && versao <= 2) || 
                    (id == 2004 && versao <= 3) ||
                    (id == 3001 && versao <= 1) ||
                    (id == 3002 && versao <= 2) ||
                    (id == 4001 && versao <= 3) ) {
               
            return new DataSourceY672_V2(dm.getRegistroY672(), descritor);
        } else {
            return new DataSourceY672_5001V1(dm.getRegistroY672(), descritor);
        }
    }
    
    
}
