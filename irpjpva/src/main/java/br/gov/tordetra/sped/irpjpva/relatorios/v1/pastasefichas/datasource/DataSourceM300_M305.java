/*
 * Feeds a JasperReports report with the M300 parent record picked by idPai and, for each of its
 * rows, opens a data source of M305 children for a nested subreport. The constructor loads one
 * Entidade10Colunas. next() walks that entity's pojo list by moving index forward, and
 * getFieldValue reads column titles from the entity and cell contents from the pojo at index. The
 * engine must get true from next() before it asks for row fields. A failed load leaves entidade10
 * null, so the report comes out with no rows.
 */
package br.gov.tordetra.sped.irpjpva.relatorios.v1.pastasefichas.datasource;

import br.gov.tordetra.sped.irpjpva.infra.excecao.tratador.TratadorExcecao;
import br.gov.tordetra.sped.irpjpva.relatorios.v1.pastasefichas.datamodule.IDMPastasEFichas;
import br.gov.tordetra.sped.irpjpva.relatorios.v1.pastasefichas.entidades.Entidade10Colunas;
import br.gov.tordetra.sped.irpjpva.relatorios.v1.pastasefichas.entidades.pojo10Colunas;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRField;
import net.sf.jasperreports.engine.JRRewindableDataSource;

/**
 * <p>
 * Esta classe é o Data Source que recebe a lista recuperada da base de dados e distribui seus dados para o relatório de Subrelatórios M300 (Pai) - M305 (Filho)
 */
public class DataSourceM300_M305 extends ProvedorReportsPastasEFichas implements JRRewindableDataSource
{
    /**
     * Position of the current pojo in the list; starts at -1 so the first next() lands on 0.
     */
    private int index = -1;

    /**
     * Parent record holding the report title, the column titles and the row pojos; null until the
     * constructor load succeeds.
     */
    private Entidade10Colunas entidade10 = null;

    /**
     * Used later to fetch each row's children; assigned only after the parent load returns, so it
     * stays null when that load throws.
     */
    private IDMPastasEFichas dm = null;

    /**
     * Construtor que recupera o registro M300 do idPai informado
     */
    public DataSourceM300_M305(final IDMPastasEFichas dm, final String idPai)
    {
        super(true);

        try
        {
            // Runs once per data source; every row read afterwards comes from this single entity.
            entidade10 = dm.getRegistroM300(idPai);

            this.dm = dm;
        }
        catch (final IndexOutOfBoundsException e)
        {
            // Vai emitir relatório vazio
        }
        catch (final Exception e)
        {
            // Any other failure goes to the shared exception handler and, like the case above,
            // leaves entidade10 null, so the first next() returns false.
            TratadorExcecao.getSingleton().tratarExcecao(e);
        }
    }

    /**
     * Avança o índice e informa se ainda há pojos na lista
     */
    @Override
    public boolean next()
            throws JRException
    {
        // The increment comes before the check: with three pojos, calls give index 0, 1 and 2 with
        // true, then 3 with false.
        index++;

        // The null check keeps a source whose load failed from calling getListaPojos().
        return entidade10 != null && index < entidade10.getListaPojos().size();
    }

    /**
     * Método que passa os resultados obtidos expressões nomeadas no JRXML
     */
    @Override
    public Object getFieldValue(final JRField field)
            throws JRException
    {
        // Stays null for any field name not matched below.
        Object value = null;

        final String fieldName = field.getName();

        if ("titulo".equals(fieldName))
        {
            // Title fields do not use index, so every row gets the same value from the parent
            // entity.
            value = entidade10.getTituloRelatorio();
        }
        else if ("tituloColuna1".equals(fieldName))
        {
            value = entidade10.getTituloColuna1();
        }
        else if ("tituloColuna2".equals(fieldName))
        {
            value = entidade10.getTituloColuna2();
        }
        else if ("tituloColuna3".equals(fieldName))
        {
            value = entidade10.getTituloColuna3();
        }
        else if ("tituloColuna4".equals(fieldName))
        {
            value = entidade10.getTituloColuna4();
        }
        else if ("tituloColuna5".equals(fieldName))
        {
            value = entidade10.getTituloColuna5();
        }
        else if ("tituloColuna6".equals(fieldName))
        {
            value = entidade10.getTituloColuna6();
        }
        else if ("tituloColuna7".equals(fieldName))
        {
            value = entidade10.getTituloColuna7();
        }
        else if ("tituloColuna8".equals(fieldName))
        {
            value = entidade10.getTituloColuna8();
        }
        else if ("tituloColuna9".equals(fieldName))
        {
            value = entidade10.getTituloColuna9();
        }
        else if ("tituloColuna10".equals(fieldName))
        {
            value = entidade10.getTituloColuna10();
        }
        else if ("conteudoColuna1".equals(fieldName))
        {
            // Content fields read the pojo at index, which needs a prior next() that returned
            // true; list items are cast to pojo10Colunas.
            value = ((pojo10Colunas) entidade10.getListaPojos().get(index)).getConteudoColuna1();
        }
        else if ("conteudoColuna2".equals(fieldName))
        {
            value = ((pojo10Colunas) entidade10.getListaPojos().get(index)).getConteudoColuna2();
        }
        else if ("conteudoColuna3".equals(fieldName))
        {
            value = ((pojo10Colunas) entidade10.getListaPojos().get(index)).getConteudoColuna3();
        }
        else if ("conteudoColuna4".equals(fieldName))
        {
            value = ((pojo10Colunas) entidade10.getListaPojos().get(index)).getConteudoColuna4();
        }
        else if ("conteudoColuna5".equals(fieldName))
        {
            value = ((pojo10Colunas) entidade10.getListaPojos().get(index)).getConteudoColuna5();
        }
        else if ("conteudoColuna6".equals(fieldName))
        {
            value = ((pojo10Colunas) entidade10.getListaPojos().get(index)).getConteudoColuna6();
        }
        else if ("conteudoColuna7".equals(fieldName))
        {
            value = ((pojo10Colunas) entidade10.getListaPojos().get(index)).getConteudoColuna7();
        }
        else if ("conteudoColuna8".equals(fieldName))
        {
            value = ((pojo10Colunas) entidade10.getListaPojos().get(index)).getConteudoColuna8();
        }
        else if ("conteudoColuna9".equals(fieldName))
        {
            value = ((pojo10Colunas) entidade10.getListaPojos().get(index)).getConteudoColuna9();
        }
        else if ("conteudoColuna10".equals(fieldName))
        {
            value = ((pojo10Colunas) entidade10.getListaPojos().get(index)).getConteudoColuna10();
        }
        else if ("DS_subSub10Colunas".equals(fieldName))
        {
            // The current pojo's getIdPai() selects its M305 children through dm, and they are
            // wrapped in a new DataSource10Colunas, so each row gets its own child source.
            try
            {
                // Cria o DataSource do subrelatório com os registros filhos
                value = new DataSource10Colunas(dm.getRegistroM305(((pojo10Colunas) entidade10.getListaPojos().get(index)).getIdPai()));
            }
            catch (final Exception e)
            {
                // The error goes to the shared handler and the field returns null for this row.
                TratadorExcecao.getSingleton().tratarExcecao(e);
            }
        }
        else if ("subSub10Colunas".equals(fieldName))
        {
            // Taken from the inherited getSub10Colunas1SubReport(), while DataSourceM300_M315 and
            // DataSourceM310_M312 use getSubReport10Colunas() instead.
            value = getSub10Colunas1SubReport();
        }

        return value;
    }

    /**
     * Leaves index and the loaded entity as they are.
     */
    public void moveFirst()
            throws JRException
    {
        // Deixar vazio
    }

    /**
     * Ignores the switch; rows always come from the list loaded by the constructor.
     */
    public void habilitarPaginacao(final boolean habilitar)
    {
        // Deixar vazio
    }

    /**
     * Ignores the page number; all rows come from the one list already in memory.
     */
    public void setPaginaDaProximaRequisicao(final long pagina)
    {
        // Deixar vazio
    }
}
