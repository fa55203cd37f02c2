/*
 * Feeds JasperReports with the G125 asset-movement rows of the CIAP report. The constructor loads
 * all rows for the DMCiap's search ID at once. next() walks them with an iterator and reports
 * progress, and getFieldValue either opens a nested DataSourceCiapRegG130 for the current row's ID
 * or reads the field from the current bean. moveFirst restarts the iteration over the same loaded
 * collection without querying again.
 */
package br.gov.tordetra.sped.fiscalpva.relatorios.ato004.ciap.datasources;

import br.gov.tordetra.bdembutido.conexao.excecao.ExcecaoBanco;
import br.gov.tordetra.comum.relatorio.datasource.DataSourceRelatorioObservable;
import br.gov.tordetra.sped.fiscalpva.relatorios.ato004.ciap.datamodule.DMCiap;
import br.gov.tordetra.sped.fiscalpva.relatorios.ato004.ciap.entidades.MovBemCompAtivoImob;

import java.sql.SQLException;
import java.util.Collection;
import java.util.Iterator;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRField;

/**
 * Fonte de Dados do Relatório de Crédito de ICMS do Ativo Permanente (CIAP), Registros REG_G125.
 */
public class DataSourceCiapRegG125 extends DataSourceRelatorioObservable {

    /**
     * Coleção de REG_G125, MovBemCompAtivoImob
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
     * Data Module do Relatório de Crédito de ICMS do Ativo Permanente (CIAP).
     */
    private DMCiap dmCiap = null;

    /**
     * Count of rows handed out by next(), used as the numerator of the progress report.
     */
    private int progresso = 0;

    /**
     * Construtor que inicializa o Data Module.
     */
    public DataSourceCiapRegG125(DMCiap daoCiap) throws SQLException, ExcecaoBanco {
        this.dmCiap = daoCiap;
        this.data = this.dmCiap.getlistaMovBemCompAtivoImob();

        // A null list leaves the iterator null, so next() returns false at once and
        // getRecordCount() returns 0.
        if (this.data != null) {
            this.iterator = this.data.iterator();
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
                this.currentBean = iterator.next();
                progresso++;
                // With three rows the updates read 1 of 3, 2 of 3, then 3 of 3.
                atualizaProgresso(progresso, new Integer(data.size()), "Buscando registros ");
            }
        }
        return hasNext;
    }

    /**
     * @see net.sf.jasperreports.engine.JRDataSource#getFieldValue(net.sf.jasperreports.engine.JRField)
     */
    public Object getFieldValue(JRField field) throws JRException {

        // This field name is the hook for the nested G130 subreport; each evaluation builds a
        // fresh data source, which queries the G130 rows of the current G125 row.
        if (field.getName().equals("DataSourceCiapRegG130")) {
            try {
                return new DataSourceCiapRegG130(dmCiap, ((MovBemCompAtivoImob) currentBean).getID());
            } catch (Exception e) {
                e.printStackTrace();
                throw new JRException(e);
            }
        }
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
