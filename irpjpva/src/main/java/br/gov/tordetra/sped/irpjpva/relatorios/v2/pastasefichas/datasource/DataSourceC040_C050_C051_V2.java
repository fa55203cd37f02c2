/*
 * Supplies the C040 report rows and builds a nested data source for each row. The constructor
 * loads an Entidade15Colunas through the data module's getRegistroC040_V2, and next() moves an
 * index along its pojo list. getFieldValue returns title fields 1 to 11 and content columns 1 to
 * 11 for the current pojo, and passes column 10 through obterCampoComDescricao. The field
 * "DS_subSub10Colunas" creates a DataSourceC050_C051 from the same data module and the current
 * row's getIdPai(). The field "subSub10Colunas" returns the inherited subreport getter. Failures
 * in loading or in building the child are sent to the TratadorExcecao singleton instead of being
 * thrown.
 */
package br.gov.tordetra.sped.irpjpva.relatorios.v2.pastasefichas.datasource;

import br.gov.tordetra.sped.irpjpva.infra.excecao.tratador.TratadorExcecao;
import br.gov.tordetra.sped.irpjpva.relatorios.v1.pastasefichas.datasource.DataSourceC040_C050_C051;
import br.gov.tordetra.sped.irpjpva.relatorios.v1.pastasefichas.datasource.DataSourceC050_C051;
import br.gov.tordetra.sped.irpjpva.relatorios.v1.pastasefichas.entidades.Entidade15Colunas;
import br.gov.tordetra.sped.irpjpva.relatorios.v1.pastasefichas.entidades.pojo15Colunas;
import br.gov.tordetra.sped.irpjpva.relatorios.v2.pastasefichas.datamodule.IDMPastasEFichas_V2;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRField;
import net.sf.jasperreports.engine.JRRewindableDataSource;

/**
 * Datasource isolado para o registro C040 e os relacionados
 *
 **/

public class DataSourceC040_C050_C051_V2 extends DataSourceC040_C050_C051 implements JRRewindableDataSource{

    /**
     * Cursor over entidade15's pojo list. It starts at -1 so that the first successful next()
     * points at row 0.
     */
    private int index = -1;
    private Entidade15Colunas entidade15=null;
    /**
     * Kept so that each row's nested C050/C051 data source is built from the same data module.
     */
    private IDMPastasEFichas_V2 dm=null;


    /**
     * idPai is not used. The rows always come from dm.getRegistroC040_V2(). If that call throws,
     * entidade15 stays null and next() returns false. Every exception goes to the handler.
     */
    public DataSourceC040_C050_C051_V2(IDMPastasEFichas_V2 dm, String idPai)
    {
    	// Calls the parent constructor with true before any rows are loaded.
    	super(true);

        try
        {
            entidade15 = dm.getRegistroC040_V2();
            // Assigned only after the fetch succeeds, so if getRegistroC040_V2 throws, dm stays
            // null along with entidade15.
            this.dm=dm;
        }
        catch (IndexOutOfBoundsException ie)
        {
            // Both catch blocks pass the exception to the same handler, and the constructor then
            // returns normally with an empty source.
            TratadorExcecao.getSingleton().tratarExcecao(ie);
        }
        catch (Exception e) {
            TratadorExcecao.getSingleton().tratarExcecao(e);
        }


    }

    /**
     * Leaves entidade15 null, so next() returns false on an instance built this way.
     */
    public DataSourceC040_C050_C051_V2(boolean boHabilitadaPaginacao)
    {
    	// Only the parent's pagination flag is set; no rows or data module are attached.
    	super(boHabilitadaPaginacao);
    }

    @Override
    public boolean next() throws JRException {

            // Lets an instance whose load failed act as an empty data source instead of failing on
            // the list access.
            if (entidade15 == null)
                return false;
            index++;
            // Example: two pojos give true at index 0 and 1, then false at 2.
            return (index < entidade15.getListaPojos().size());
    }

    @Override
    public Object getFieldValue(JRField field) throws JRException {
        // Remains null for unknown names and when building the child data source fails.
        Object value = null;
        String fieldName = field.getName();

        // Header names read the entity; content names read the pojo at index, cast to
        // pojo15Colunas. Only column 10 gets the code-plus-description formatting.
        if ("titulo".equals(fieldName))
                value = entidade15.getTituloRelatorio();
        else if("tituloColuna1".equals(fieldName))
                value = entidade15.getTituloColuna1();
        else if("tituloColuna2".equals(fieldName))
                value = entidade15.getTituloColuna2();
        else if("tituloColuna3".equals(fieldName))
                value = entidade15.getTituloColuna3();
        else if("tituloColuna4".equals(fieldName))
                value = entidade15.getTituloColuna4();
        else if("tituloColuna5".equals(fieldName))
                value = entidade15.getTituloColuna5();
        else if("tituloColuna6".equals(fieldName))
                value = entidade15.getTituloColuna6();
        else if("tituloColuna7".equals(fieldName))
                value = entidade15.getTituloColuna7();
        else if("tituloColuna8".equals(fieldName))
                value = entidade15.getTituloColuna8();
        else if("tituloColuna9".equals(fieldName))
                value = entidade15.getTituloColuna9();
        else if("tituloColuna10".equals(fieldName))
                value = entidade15.getTituloColuna10();
        else if("tituloColuna11".equals(fieldName))
                value = entidade15.getTituloColuna11();
        else if("conteudoColuna1".equals(fieldName))
                value = ((pojo15Colunas) entidade15.getListaPojos().get(index)).getConteudoColuna1();
        else if("conteudoColuna2".equals(fieldName))
                value = ((pojo15Colunas) entidade15.getListaPojos().get(index)).getConteudoColuna2();
        else if("conteudoColuna3".equals(fieldName))
                value = ((pojo15Colunas) entidade15.getListaPojos().get(index)).getConteudoColuna3();
        else if("conteudoColuna4".equals(fieldName))
                value = ((pojo15Colunas) entidade15.getListaPojos().get(index)).getConteudoColuna4();
        else if("conteudoColuna5".equals(fieldName))
                value = ((pojo15Colunas) entidade15.getListaPojos().get(index)).getConteudoColuna5();
        else if("conteudoColuna6".equals(fieldName))
                value = ((pojo15Colunas) entidade15.getListaPojos().get(index)).getConteudoColuna6();
        else if("conteudoColuna7".equals(fieldName))
                value = ((pojo15Colunas) entidade15.getListaPojos().get(index)).getConteudoColuna7();
        else if("conteudoColuna8".equals(fieldName))
                value = ((pojo15Colunas) entidade15.getListaPojos().get(index)).getConteudoColuna8();
        else if("conteudoColuna9".equals(fieldName))
                value = ((pojo15Colunas) entidade15.getListaPojos().get(index)).getConteudoColuna9();
        else if("conteudoColuna10".equals(fieldName))
                value = obterCampoComDescricao(fieldName, ((pojo15Colunas) entidade15.getListaPojos().get(index)).getConteudoColuna10());
        else if("conteudoColuna11".equals(fieldName))
                value = ((pojo15Colunas) entidade15.getListaPojos().get(index)).getConteudoColuna11();
        else if("DS_subSub10Colunas".equals(fieldName)) {
            // A new child data source is created on each request for this field, keyed by the
            // current row's idPai. If it fails, the handler is called and null is returned.
            try {
                value = new DataSourceC050_C051(dm, ((pojo15Colunas) entidade15.getListaPojos().get(index)).getIdPai());
            } catch (Exception e) {
                TratadorExcecao.getSingleton().tratarExcecao(e);
            }
        }
        else if("subSub10Colunas".equals(fieldName)) {
            // Returns whatever the inherited getSub10Colunas1SubReport provides, so the report can
            // pair it with the per-row child data source above.
            value = getSub10Colunas1SubReport();
        }

        return value;
    }

    /**
     * Overridden with an empty body, so the parent's pagination handling is not used here.
     */
    @Override
    public void habilitarPaginacao(boolean boHabilitadaPaginacao)
    {
    }

    /**
     * Overridden with an empty body; the page number is ignored.
     */
    @Override
    public void setPaginaDaProximaRequisicao(long paginaDaProximaRequisicao)
    {
    }

    /**
     * Required by JRRewindableDataSource; the body is empty and leaves index where it is.
     */
    @Override
    public void moveFirst() throws JRException
    {
    }
}
