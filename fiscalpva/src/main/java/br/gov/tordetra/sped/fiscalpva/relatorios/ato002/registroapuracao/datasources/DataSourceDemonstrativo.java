/*
 * Serves the rows of a DemonstrativoAjustes to a Jasper report, with each row being one entry of
 * its list of values. The title, total title, terceiroCaracter, quartoCaracter and adjustment
 * indicator come from the demonstrativo itself, so every row shows the same value for them. A
 * running sum of adjustment values is kept as the values are read and is exposed through the
 * totalValorAjuste field.
 */
package br.gov.tordetra.sped.fiscalpva.relatorios.ato002.registroapuracao.datasources;

import br.gov.tordetra.comum.relatorio.datasource.DataSourceRelatorioObservable;
import br.gov.tordetra.sped.fiscalpva.relatorios.ato002.registroapuracao.entidades.DemonstrativoAjustes;
import br.gov.tordetra.sped.fiscalpva.relatorios.ato002.registroapuracao.entidades.ValoresDemonstrativoAjustes;

import java.math.BigDecimal;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRField;

public class DataSourceDemonstrativo extends DataSourceRelatorioObservable
{
    /**
     * Starts at -1 so that the first next moves to entry 0. With a list of 3, next returns true
     * for indexes 0, 1 and 2 and false at 3. An empty list returns false at once.
     */
    private int index = -1;
    
    private DemonstrativoAjustes demonstrativo = null;
    /**
     * The sum grows each time valorAjuste is read, so reading that field twice for the same row
     * counts the row twice. totalValorAjuste returns only the sum over the rows read so far.
     */
    private BigDecimal totalValorAjuste;
    
    public DataSourceDemonstrativo(DemonstrativoAjustes demonstrativo)
    {
        this.demonstrativo = demonstrativo;
        totalValorAjuste = new BigDecimal("0");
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
        } else if ("indicadorAjuste".equals(fieldName))
        {
            value = demonstrativo.getIdicadorAjuste();
        } else if ("codigoAjuste".equals(fieldName))
        {
            value = ((ValoresDemonstrativoAjustes) demonstrativo.getListaValoresDemonstrativoAjustes().get(index)).getCodigoAjuste();
        } else if ("descricaoAjuste".equals(fieldName))
        {
            value = ((ValoresDemonstrativoAjustes) demonstrativo.getListaValoresDemonstrativoAjustes().get(index)).getDescricaoAjuste();
        } else if ("valorAjuste".equals(fieldName))
        {
            // A null or empty string gives zero and is not added to the sum. Other text is parsed
            // by the BigDecimal(String) constructor, which throws NumberFormatException on text
            // that is not a number. For example, "10.50", "" and "2" give 10.50, 0 and 2, for a
            // total of 12.50.
            value = new BigDecimal("0");
            String valor = ((ValoresDemonstrativoAjustes) demonstrativo.getListaValoresDemonstrativoAjustes().get(index)).getValorAjuste();
            if ((valor != null) && (!valor.equals("")))
            {
                value = new BigDecimal(valor);
                totalValorAjuste = ((BigDecimal) value).add(totalValorAjuste);
            }
        } else if ("titulo".equals(fieldName))
        {
            value = demonstrativo.getTitulo();
        }
        
        // This starts a separate if chain instead of continuing the else-if. Since these names
        // differ from all those above, the result is the same as an else-if.
        if ("tituloTotal".equals(fieldName))
        {
            value = demonstrativo.getTituloTotal();
        } else if ("totalValorAjuste".equals(fieldName))
        {
            value = totalValorAjuste;
        }
        return value;
    }
    
    @Override
    public void setPaginaDaProximaRequisicao(long pagina)
    {
    }
}
