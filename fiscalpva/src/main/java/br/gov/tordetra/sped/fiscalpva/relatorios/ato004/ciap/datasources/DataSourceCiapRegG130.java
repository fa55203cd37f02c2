/*
 * Supplies the G130 fiscal-document rows that belong to one G125 movement, loaded in the
 * constructor from the G125 ID passed in. next() steps an iterator over that list. getFieldValue
 * either returns a bean data source over the G140 item rows of the current G130 document or reads
 * the field from the current bean, so the three registers nest from G125 to G130 to G140.
 */
package br.gov.tordetra.sped.fiscalpva.relatorios.ato004.ciap.datasources;

import br.gov.tordetra.bdembutido.conexao.excecao.ExcecaoBanco;
import br.gov.tordetra.comum.relatorio.datasource.DataSourceRelatorioObservable;
import br.gov.tordetra.sped.fiscalpva.relatorios.ato004.ciap.datamodule.DMCiap;
import br.gov.tordetra.sped.fiscalpva.relatorios.ato004.ciap.entidades.RegG130;

import java.sql.SQLException;
import java.util.Collection;
import java.util.Iterator;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRField;
import net.sf.jasperreports.engine.data.JRBeanCollectionDataSource;

/**
 * Fonte de Dados do Relatório de Crédito de ICMS do Ativo Permanente - CIAP, registro G130 - Identificação do Documento Fiscal.
 */
public class DataSourceCiapRegG130 extends DataSourceRelatorioObservable {

    /**
     * Coleção de registros de Identificação do Documento Fiscal, RegG130
     */
    private Collection data = null;

    /**
     * Iterator
     */
    private Iterator iterator = null;
    
    /**
     * Objeto Corrente.
     */
    private Object currentBean = null;
    
    /**
     * Data Module do Controle de Crédito de ICMS do Ativo Permanente - CIAP
     */
    private DMCiap dmCiap = null;
    
    int index = -1;
    
    /**
     * Construtor que inicializa o Data Module.
     */
    public DataSourceCiapRegG130(DMCiap dmCiap, String idRegG125) throws SQLException, ExcecaoBanco {
        // Runs the G130 query immediately; a SQL or database error propagates to the caller, and
        // both G125 sources turn it into a JRException.
        this.dmCiap = dmCiap;
        this.data = dmCiap.getlistaIdDocFiscaisRegG130(idRegG125);
        // Without a list, iterator stays null, next() returns false and getRecordCount() returns
        // 0.
        if (this.data != null) {    
            iterator = data.iterator();
        }
    }

    /**
     * @see net.sf.jasperreports.engine.JRDataSource#next()
     */
    public boolean next() {
        boolean hasNext = false;
        if (iterator != null) {
            hasNext = iterator.hasNext();
            if (hasNext) {
                // Unlike the G125 sources, no progress is reported per row.
                currentBean = iterator.next();
            }
        }
        return hasNext;
    }

    /**
     * @see net.sf.jasperreports.engine.JRDataSource#getFieldValue(net.sf.jasperreports.engine.JRField)
     */
    public Object getFieldValue(JRField field) throws JRException {
        
        // Each evaluation of this field runs a new G140 query keyed by the current document's ID,
        // served by the standard bean collection source with no nested fields handled here.
        if (field.getName().equals("DataSourceCiapRegG140")) {
                
            try{
            return new JRBeanCollectionDataSource(dmCiap.getlistaRegG140(((RegG130) currentBean).getID()));
        
            } catch (Exception e) {
                   e.printStackTrace();
                   throw new JRException(e);
               }
        }
            
            // Every other field is resolved against the current G130 bean by the inherited lookup.
            return getFieldValue(currentBean, field);
    }

    /* 
     * @see br.gov.tordetra.comum.relatorio.datasource.DataSourceRelatorioObservable#getRecordCount()
     */
    public int getRecordCount() {
        return data == null ? 0 : data.size();
    }

    /* 
     * @see net.sf.jasperreports.engine.JRDataSource#moveFirst()
     */
    public void moveFirst() throws JRException {
        // Restarts from the first loaded row without querying again.
        if (data != null) {
            iterator = data.iterator();
        }
    }

    /* 
     * @see br.gov.tordetra.comum.relatorio.datasource.DataSourceRelatorioObservable#habilitarPaginacao(boolean)
     */
    public void habilitarPaginacao(boolean habilitar) {
        
    }

    /* 
     * @see br.gov.tordetra.comum.relatorio.datasource.DataSourceRelatorioObservable#setPaginaDaProximaRequisicao(long)
     */
    @Override
    public void setPaginaDaProximaRequisicao(long pagina) {
    }
}
