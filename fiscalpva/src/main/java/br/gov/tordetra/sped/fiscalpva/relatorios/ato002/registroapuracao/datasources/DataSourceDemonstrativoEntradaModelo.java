/*
 * Serves the adjustment rows of a DemonstrativoAjustes to a Jasper report for the layout that also
 * shows the operation direction and the document model. Each row is one entry of the list of
 * values and gives the document number, series, formatted issue date, code, direction, model,
 * description, adjustment value and ICMS value. The title fields and the terceiroCaracter and
 * quartoCaracter come from the demonstrativo itself and are the same on every row. Running totals
 * of adjustment and ICMS values grow as those fields are read and are returned through
 * totalValorAjuste and totalValorICMS.
 */
package br.gov.tordetra.sped.fiscalpva.relatorios.ato002.registroapuracao.datasources;

import br.gov.tordetra.comum.relatorio.datasource.DataSourceRelatorioObservable;
import br.gov.tordetra.sped.fiscalpva.dominio.util.formatador.Formatador;
import br.gov.tordetra.sped.fiscalpva.relatorios.ato002.registroapuracao.entidades.DemonstrativoAjustes;
import br.gov.tordetra.sped.fiscalpva.relatorios.ato002.registroapuracao.entidades.EnumEntradaSaida;
import br.gov.tordetra.sped.fiscalpva.relatorios.ato002.registroapuracao.entidades.ValoresDemonstrativoAjustes;

import java.math.BigDecimal;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRField;

public class DataSourceDemonstrativoEntradaModelo extends DataSourceRelatorioObservable
{
    /**
     * Starts at -1 so that the first next moves to entry 0. With a list of 2, next returns true
     * for indexes 0 and 1 and false at 2. An empty list yields no rows.
     */
    private int index = -1;
    
    private DemonstrativoAjustes demonstrativo = null;
    /**
     * Running sums that grow each time valorAjuste or valorICMS is read. Reading either field more
     * than once for the same row adds that row's value again.
     */
    private BigDecimal totalValorAjuste;
    private BigDecimal totalValorICMS;
    
    public DataSourceDemonstrativoEntradaModelo(DemonstrativoAjustes demonstrativo)
    {
        this.demonstrativo = demonstrativo;
        totalValorAjuste = new BigDecimal("0");
        totalValorICMS = new BigDecimal("0");
    }
    
    public void habilitarPaginacao(boolean habilitar)
    {
    }
    
    @Override
    public boolean next() throws JRException
    {
        index++;
        return index < demonstrativo.getListaValoresDemonstrativoAjustes().size();
    }
    
    @Override
    public Object getFieldValue(JRField field) throws JRException
    {
        Object value = null;
        String fieldName = field.getName();
        
        if ("terceiroCaracter".equals(fieldName))
        {
            value = demonstrativo.getTerceiroCaracter();
        } else if ("quartoCaracter".equals(fieldName))
        {
            value = demonstrativo.getQuartoCaracter();
        } else if ("numeroDocumento".equals(fieldName))
        {
            value = ((ValoresDemonstrativoAjustes) demonstrativo.getListaValoresDemonstrativoAjustes().get(index)).getNumeroDoc();
        } else if ("serie".equals(fieldName))
        {
            value = ((ValoresDemonstrativoAjustes) demonstrativo.getListaValoresDemonstrativoAjustes().get(index)).getSerie();
        } else if ("dataEmissao".equals(fieldName))
        {
            // The issue date is formatted with Formatador.dateParaString, so the template receives
            // a string.
            value = Formatador.dateParaString(((ValoresDemonstrativoAjustes) demonstrativo.getListaValoresDemonstrativoAjustes().get(index)).getDataEmissao());
        } else if ("codigoAjuste".equals(fieldName))
        {
            value = ((ValoresDemonstrativoAjustes) demonstrativo.getListaValoresDemonstrativoAjustes().get(index)).getCodigoAjuste();
        } else if ("entrada".equals(fieldName))
        {
            // The row's entrada value is not shown directly. It is passed to
            // EnumEntradaSaida.getDescricaoPorIndOper, and that method's result is what the report
            // shows.
            value = EnumEntradaSaida.getDescricaoPorIndOper(((ValoresDemonstrativoAjustes) demonstrativo.getListaValoresDemonstrativoAjustes().get(index)).getEntrada());
        } else if ("modelo".equals(fieldName))
        {
            value = ((ValoresDemonstrativoAjustes) demonstrativo.getListaValoresDemonstrativoAjustes().get(index)).getModelo();
        } else if ("descricaoAjuste".equals(fieldName))
        {
            value = ((ValoresDemonstrativoAjustes) demonstrativo.getListaValoresDemonstrativoAjustes().get(index)).getDescricaoAjuste();
        } else if ("valorAjuste".equals(fieldName))
        {
            // A null or empty string yields zero and is not added to the sum. Other text is parsed
            // with the BigDecimal(String) constructor, which throws NumberFormatException on text
            // that is not a number. For example, "5", "" and "1.5" give a total of 6.5.
            value = new BigDecimal("0");
            String valor = ((ValoresDemonstrativoAjustes) demonstrativo.getListaValoresDemonstrativoAjustes().get(index)).getValorAjuste();
            if ((valor != null) && (!valor.equals("")))
            {
                value = new BigDecimal(valor);
                totalValorAjuste = ((BigDecimal) value).add(totalValorAjuste);
            }
        } else if ("valorICMS".equals(fieldName))
        {
            // Follows the same rule as valorAjuste, but feeds the ICMS sum. For example, "20" and
            // null give 20 and 0, for a total of 20.
            value = new BigDecimal("0");
            String valor = ((ValoresDemonstrativoAjustes) demonstrativo.getListaValoresDemonstrativoAjustes().get(index)).getValorICMS();
            if ((valor != null) && (!valor.equals("")))
            {
                value = new BigDecimal(valor);
                totalValorICMS = ((BigDecimal) value).add(totalValorICMS);
            }
        }else if ("tituloTotal".equals(fieldName))
        {
            value = demonstrativo.getTituloTotal();
        } else if ("totalValorAjuste".equals(fieldName))
        {
            // Both totals return the sum at the moment of the call, over the rows whose value
            // field has already been read.
            value = null;
            value = totalValorAjuste;
        } else if ("totalValorICMS".equals(fieldName))
        {
            value = null;
            value = totalValorICMS;
        } else if ("titulo".equals(fieldName))
        {
            // The title comes from the demonstrativo, not from the current entry, so it is the
            // same on every row.
            value = demonstrativo.getTitulo();
        }
        return value;
    }
    
    @Override
    public void setPaginaDaProximaRequisicao(long pagina)
    {
    }
}
