/*
 * Supplies the K210 rows that belong to one K200 id for the subreport. The constructor queries the
 * DAO at once and keeps the whole result in memory. next() then walks the rows and reports
 * progress, and field values are read from the current row. A failed query is logged and turned
 * into a JRException, so the subreport never starts with a half-built source.
 */
package br.gov.tordetra.sped.contabilpva.relatorios.v8.planocontasconsolidado.datasource;

import br.gov.tordetra.comum.relatorio.datasource.DataSourceRelatorioObservable;
import br.gov.tordetra.sped.contabilpva.infra.log.LoggerSistema;
import br.gov.tordetra.sped.contabilpva.infra.persistencia.relatorios.estrutura008.dao.interfaces.IDaoPlanoDeContasConsolidado;
import br.gov.tordetra.sped.contabilpva.relatorios.util.CustomResultSet;
import br.gov.tordetra.sped.contabilpva.relatorios.v8.planocontasconsolidado.entidades.SubPlanoContasConsolidadoK210;

import java.util.Collection;
import java.util.Iterator;
import java.util.logging.Level;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRField;

/**
 * A new instance is created for each K200 record, so its counters and iterator cover only that
 * record's children.
 */
public class SubDataSourcePlanoContasConsolidadoK210 extends DataSourceRelatorioObservable {

    private Collection<SubPlanoContasConsolidadoK210> dataK210 = null;
    private Iterator<SubPlanoContasConsolidadoK210> iteratorDataRegK210 = null;
    private Object currentBeanRegK210 = null;
    private int progressok210 = 0;

    public SubDataSourcePlanoContasConsolidadoK210(IDaoPlanoDeContasConsolidado daoPlanoContasConsolidado,
            String parametroIDK200) throws JRException {
        // Sets the progress title before the query so the user sees activity while the database
        // works.
        atualizaProgressoK110("Consultando registro K210 no banco de dados...");
        try {
            dataK210 = CustomResultSet.getListDomainEnt(new SubPlanoContasConsolidadoK210(),
                    daoPlanoContasConsolidado.getPlanoContasConsolidadoK210(parametroIDK200));
        } catch (Exception e) {
            LoggerSistema.getLogger().log(Level.SEVERE, e.getMessage(), e);
            // Always throws, which aborts construction. The message text passed in is not used.
            tratarExcecao(e, "Erro ao obter registros do banco");
        }
        // With a null result the iterator stays null and next() returns false, so the subreport
        // prints no rows.
        if (dataK210 != null) {
            atualizaProgressoK110("Total de registros encontrado(s): " + dataK210.size());
            iteratorDataRegK210 = dataK210.iterator();
        }
    }

    @Override
    public boolean next() throws JRException {
        boolean hasNext = false;
        if (iteratorDataRegK210 != null) {
            hasNext = iteratorDataRegK210.hasNext();
            if (hasNext) {
                currentBeanRegK210 = iteratorDataRegK210.next();
                // Counts rows consumed in this source only, e.g. the second K210 row of a parent
                // reports 2 of its own total.
                ++progressok210;
                atualizaProgressoK110(progressok210,
                        dataK210.size(), "Buscando registros...");
            }
        }
        return hasNext;
    }

    @Override
    public Object getFieldValue(JRField field) throws JRException {
        // Before the first successful next() the current bean is still null.
        return getFieldValue(this.currentBeanRegK210, field);
    }

    @Override
    public void habilitarPaginacao(boolean habilitar) {
    }

    @Override
    public void setPaginaDaProximaRequisicao(long pagina) {
    }

    protected void tratarExcecao(Throwable e, String msg) throws JRException {
        LoggerSistema.getLogger().log(Level.SEVERE, e.getMessage(), e);
        throw new JRException(e.getMessage(), e);
    }

    protected void atualizaProgressoK110(Integer progresso, Integer totalRegs, String msg) {
        super.atualizaProgresso(progresso, totalRegs, msg);
    }

    protected void atualizaProgressoK110(String msg) {
        super.atualizaTituloProgresso(msg);
    }
}
