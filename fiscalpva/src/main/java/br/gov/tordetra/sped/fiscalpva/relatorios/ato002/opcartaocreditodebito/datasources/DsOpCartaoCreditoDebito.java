/*
 * Feeds Reg1600 beans to a Jasper report one at a time and reports progress for each record
 * through the inherited atualizaProgresso. The informed total is attached only to the last bean,
 * so the report gets it once, at the end. An empty collection still yields one pass, so that the
 * page footer prints.
 */
package br.gov.tordetra.sped.fiscalpva.relatorios.ato002.opcartaocreditodebito.datasources;

import br.gov.tordetra.comum.relatorio.datasource.DataSourceRelatorioObservable;
import br.gov.tordetra.sped.fiscalpva.relatorios.ato002.opcartaocreditodebito.entidades.Reg1600;

import java.math.BigDecimal;
import java.util.Collection;
import java.util.Iterator;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRField;

public class DsOpCartaoCreditoDebito extends DataSourceRelatorioObservable
{
    private Collection<Reg1600> data = null;
    private Iterator<Reg1600> iterator = null;
    private Reg1600 currentBean = null;
    private BigDecimal totalInformado;
    /**
     * Counts the beans delivered so far. It stays 0 until the first bean and becomes -1 after the
     * single empty pass, which keeps that pass from repeating.
     */
    private Integer indice = 0;

    public DsOpCartaoCreditoDebito(Collection beanCollection, BigDecimal totalInformado)
    {
        this(beanCollection, true);
        this.totalInformado = totalInformado;
    }

    /**
     * A null collection leaves iterator null, so next always returns false and even the empty
     * footer pass does not happen. isUseFieldDescription is never read.
     */
    private DsOpCartaoCreditoDebito(Collection beanCollection, boolean isUseFieldDescription)
    {
        data = beanCollection;
        if (data != null)
            iterator = data.iterator();
    }

    public boolean next() throws JRException
    {
        boolean hasNext = false;
        if (iterator != null)
        {
            hasNext = iterator.hasNext();
            if (hasNext)
            {
                // The counter rises before the progress call. For example, with 3 beans the
                // progress calls get (1, 3), (2, 3) and (3, 3).
                indice++;
                atualizaProgresso(indice, data.size(), "Registros ");
                currentBean = iterator.next();

                // When the iterator is exhausted after this bean, the bean is the last one and
                // receives the total. With 3 beans, only the third carries it.
                if (!iterator.hasNext())
                    currentBean.setTotalInformado(totalInformado);
            } else
            {
                // se não houver registros, ainda assim deve ser exibido o rodapé na folha.
                if (indice.intValue() == 0)
                {
                    // Empty-collection trace: the first call returns true with currentBean still
                    // null and sets indice to -1. The second call finds indice non-zero and
                    // returns false.
                    hasNext = true;
                    indice = -1;
                }
            }
        }
        return hasNext;
    }

    public int getRecordCount()
    {
        return data == null ? 0 : data.size();
    }

    public Object getFieldValue(JRField field) throws JRException
    {
        // Delegates to the inherited getFieldValue with the current bean. During the empty pass,
        // that bean is null.
        return getFieldValue(currentBean, field);
    }

    public void habilitarPaginacao(boolean habilitar)
    {

    }

    @Override
    public void setPaginaDaProximaRequisicao(long pagina)
    {
    }
}
