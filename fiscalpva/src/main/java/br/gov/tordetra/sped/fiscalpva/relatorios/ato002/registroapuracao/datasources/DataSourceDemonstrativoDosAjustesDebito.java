/*
 * Serves the debit adjustment rows of a DemonstrativoAjustes to a Jasper report, with each row
 * being one entry of its list of values. Besides the code and description, each row gives the
 * document number, the series and the issue date formatted by Formatador.dateParaString. The title
 * fields and the terceiroCaracter and quartoCaracter come from the demonstrativo and repeat on
 * every row. Two running totals, one for adjustment values and one for ICMS values, grow as those
 * fields are read and are returned through totalValorAjuste and totalValorICMS.
 */
package br.gov.tordetra.sped.fiscalpva.relatorios.ato002.registroapuracao.datasources;

import br.gov.tordetra.comum.relatorio.datasource.DataSourceRelatorioObservable;
import br.gov.tordetra.sped.fiscalpva.dominio.util.formatador.Formatador;
import br.gov.tordetra.sped.fiscalpva.relatorios.ato002.registroapuracao.entidades.DemonstrativoAjustes;
import br.gov.tordetra.sped.fiscalpva.relatorios.ato002.registroapuracao.entidades.ValoresDemonstrativoAjustes;

import java.math.BigDecimal;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRField;

public class DataSourceDemonstrativoDosAjustesDebito extends DataSourceRelatorioObservable
{
    /**
     * Starts at -1 so that the first next moves to entry 0. With 3 entries, next returns true for
     * indexes 0 to 2 and false at 3. An empty list ends at once.
     */
    private int index = -1;
    
    private DemonstrativoAjustes demonstrativo = null;
    /**
     * Running sums that grow on each read of valorAjuste or valorICMS. Reading either field twice
     * for the same row adds that row twice.
     */
    private BigDecimal totalValorAjuste;
    private BigDecimal totalValorICMS;
    
    public DataSourceDemonstrativoDosAjustesDebito(DemonstrativoAjustes demonstrativo)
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
            // The date is turned into a string here, so the template receives text, not a date
            // object.
            value = Formatador.dateParaString(((ValoresDemonstrativoAjustes) demonstrativo.getListaValoresDemonstrativoAjustes().get(index)).getDataEmissao());
        } else if ("codigoAjuste".equals(fieldName))
        {
            value = ((ValoresDemonstrativoAjustes) demonstrativo.getListaValoresDemonstrativoAjustes().get(index)).getCodigoAjuste();
        } else if ("descricaoAjuste".equals(fieldName))
        {
            value = ((ValoresDemonstrativoAjustes) demonstrativo.getListaValoresDemonstrativoAjustes().get(index)).getDescricaoAjuste();
        } else if ("valorAjuste".equals(fieldName))
        {
            // A null or empty string gives zero and leaves the total unchanged. Other text goes
            // through the BigDecimal(String) constructor, which throws NumberFormatException on
            // text that is not a number.
            value = new BigDecimal("0");
            String valor = ((ValoresDemonstrativoAjustes) demonstrativo.getListaValoresDemonstrativoAjustes().get(index)).getValorAjuste();
            if ((valor != null) && (!valor.equals("")))
            {
                value = new BigDecimal(valor);
                totalValorAjuste = ((BigDecimal) value).add(totalValorAjuste);
            }
        } else if ("valorICMS".equals(fieldName))
        {
            // Follows the same rule as valorAjuste, but adds to the ICMS sum. For example, "100",
            // null and "0.25" give 100, 0 and 0.25, for a total of 100.25.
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
            // Returns the sum as it stands at the time of the call, that is, over the rows whose
            // value field has already been read.
            value = null;
            value = totalValorAjuste;
        } else if ("totalValorICMS".equals(fieldName))
        {
            value = null;
            value = totalValorICMS;
        } else if ("titulo".equals(fieldName))
        {
            value = demonstrativo.getTitulo();
        }
        return value;
    }
    
    @Override
    public void setPaginaDaProximaRequisicao(long pagina)
    {
    }
}
