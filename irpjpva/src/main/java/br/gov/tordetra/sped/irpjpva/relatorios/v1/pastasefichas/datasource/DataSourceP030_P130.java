/*
 * Supplies a JasperReports report whose rows are the P030 records, each with a nested data source
 * of the P130 records that name it as parent. The constructor loads P030 once and checks for P130
 * children to decide whether to keep the data module. The engine then advances the shared index
 * with next() and reads the current row through getFieldValue(). Titles come from the entity
 * header and cells from the row at index. The nested source is fetched from the module again on
 * every request.
 */
package br.gov.tordetra.sped.irpjpva.relatorios.v1.pastasefichas.datasource;

import br.gov.tordetra.sped.irpjpva.dominio.constantes.EnumDescPeriodo;
import br.gov.tordetra.sped.irpjpva.infra.excecao.tratador.TratadorExcecao;
import br.gov.tordetra.sped.irpjpva.relatorios.IDatasourceCampoDescritivo;
import br.gov.tordetra.sped.irpjpva.relatorios.v1.pastasefichas.datamodule.IDMPastasEFichas;
import br.gov.tordetra.sped.irpjpva.relatorios.v1.pastasefichas.entidades.Entidade10Colunas;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRField;
import net.sf.jasperreports.engine.JRRewindableDataSource;

/**
 * Provedor dos relatórios das Pastas e Fichas.
 *
 */
public class DataSourceP030_P130 extends ProvedorReportsPastasEFichas implements JRRewindableDataSource, IDatasourceCampoDescritivo {

    /**
     * Position in the P030 list, moved only by next(). The first call turns -1 into 0.
     */
    private int                 index         = -1;
    private Entidade10Colunas   entidade10    = null;
    /**
     * Read only by the DS_subSub10Colunas branch of getFieldValue().
     */
    private IDMPastasEFichas   dm            = null;


    /**
     * The constructor never lets an exception escape. A missing table is silently skipped, and
     * other exceptions are passed to the shared handler, leaving entidade10 as last assigned.
     */
    public DataSourceP030_P130( IDMPastasEFichas dm, String idPai
                                ) {
        super(true);
        try {

            // The rows are P030 records, and each record's parent id selects its P130 children. An
            // empty list is kept and yields no rows.
            this.entidade10 = dm.getRegistroP030();


            // Every P030 is checked. If none has P130 children, the report gets an empty entity
            // and dm stays null.
            if (semFilhos(entidade10.getListaPojos(), pai -> dm.getRegistroP130(pai).getListaPojos()))
                this.entidade10 = new Entidade10Colunas();
            else
                this.dm = dm;


        } catch (IndexOutOfBoundsException e) {
            // Não encontrou a tabela
        } catch (Exception e) {
            TratadorExcecao.getSingleton().tratarExcecao(e);
        }
    }

    /**
     * Increment first, then compare. With 2 rows, calls return true, true, false.
     */
    public boolean next() throws JRException {
        index++;
        return (index < entidade10.getListaPojos().size());
    }

    @Override
    public Object getFieldValue(JRField jrField) throws JRException {

        // Unmatched field names fall through and yield null.
        Object value = null;
        String fieldName = jrField.getName();

        if ("titulo".equals(fieldName)) {

            value = entidade10.getTituloRelatorio();

        } else if ("tituloColuna1".equals(fieldName)) {

            value = entidade10.getTituloColuna1();

        } else if ("tituloColuna2".equals(fieldName)) {

            value = entidade10.getTituloColuna2();

        } else if ("tituloColuna3".equals(fieldName)) {

            value = entidade10.getTituloColuna3();

        } else if ("tituloColuna4".equals(fieldName)) {

            value = entidade10.getTituloColuna4();

        } else if ("tituloColuna5".equals(fieldName)) {

            value = entidade10.getTituloColuna5();

        } else if ("tituloColuna6".equals(fieldName)) {

            value = entidade10.getTituloColuna6();

        } else if ("tituloColuna7".equals(fieldName)) {

            value = entidade10.getTituloColuna7();

        } else if ("tituloColuna8".equals(fieldName)) {

            value = entidade10.getTituloColuna8();

        } else if ("tituloColuna9".equals(fieldName)) {

            value = entidade10.getTituloColuna9();

        } else if ("tituloColuna10".equals(fieldName)) {

            value = entidade10.getTituloColuna10();

        } else if ("conteudoColuna1".equals(fieldName)) {

            // Each cell comes from the row chosen by the latest next().
            value = entidade10.getListaPojos().get(index).getConteudoColuna1();

        } else if ("conteudoColuna2".equals(fieldName)) {

            value = entidade10.getListaPojos().get(index).getConteudoColuna2();

        } else if ( "conteudoColuna3".equals(fieldName)) {
            // Column 3 is the one rendered with its period description.
            value = obterCampoComDescricao(fieldName, entidade10.getListaPojos().get(index).getConteudoColuna3() );

        } else if ("conteudoColuna4".equals(fieldName)) {

            value = entidade10.getListaPojos().get(index).getConteudoColuna4();

        } else if ("conteudoColuna5".equals(fieldName)) {

            value = entidade10.getListaPojos().get(index).getConteudoColuna5();

        } else if ("conteudoColuna6".equals(fieldName)) {

            value = entidade10.getListaPojos().get(index).getConteudoColuna6();

        } else if ("conteudoColuna7".equals(fieldName)) {

            value = entidade10.getListaPojos().get(index).getConteudoColuna7();

        } else if ("conteudoColuna8".equals(fieldName)) {

            value = entidade10.getListaPojos().get(index).getConteudoColuna8();

        } else if ("conteudoColuna9".equals(fieldName)) {

            value = entidade10.getListaPojos().get(index).getConteudoColuna9();

        } else if ("conteudoColuna10".equals(fieldName)) {

            value = entidade10.getListaPojos().get(index).getConteudoColuna10();

        } else if ("DS_subSub10Colunas".equals(fieldName)) {

            // Each request builds a fresh DataSource10Colunas from the P130 children of the
            // current row's idPai. On failure the handler is called and value stays null.
            try {
                value = new DataSource10Colunas( dm.getRegistroP130( entidade10.getListaPojos().get(index).getIdPai()));
            } catch (Exception e) {
                TratadorExcecao.getSingleton().tratarExcecao(e);
            }
        } else if ("subSub10Colunas".equals(fieldName)) {

            // The sub-report template comes from the inherited getter and pairs with the data
            // source above.
            value = getSub5ColunasCDVDescricaoTerceiraColuna();

        }

        return value;
    }

    /**
     * Paging hints are ignored; all rows come from the list loaded at construction.
     */
    public void habilitarPaginacao(boolean habilitarPaginacao) {
        // não faz nada
    }

    public void setPaginaDaProximaRequisicao(long pageNumber) {
        // não faz nada
    }

    /**
     * The cursor is not reset here, so rewinding leaves index where it was.
     */
    public void moveFirst() throws JRException {
        // não faz nada
    }

    /**
     * Formats a code for display and does not read nomeColuna. Null or empty input returns ""; any
     * other code c whose description is d returns "c - d".
     */
    @Override
    public String obterCampoComDescricao(String nomeColuna, String conteudoCodigo) {

        String descricao = "";

        if( conteudoCodigo != null )
            descricao = EnumDescPeriodo.getDescricaoPeloCodigo( conteudoCodigo );

        return conteudoCodigo != null && !conteudoCodigo.isEmpty() ? conteudoCodigo + " - " + descricao : "";
    }

}
