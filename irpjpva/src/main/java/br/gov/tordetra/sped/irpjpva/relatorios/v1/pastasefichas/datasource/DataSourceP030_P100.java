/*
 * Feeds a JasperReports report with one row per P030 record, plus a nested data source of the P100
 * records whose parent is that row. The constructor loads the P030 entity once. It keeps the data
 * module only if some P030 has P100 children; otherwise it swaps in a fresh Entidade10Colunas. The
 * engine then alternates next() and getFieldValue(), which share the index cursor. Title fields
 * read the entity header, content fields read the row at index, and the sub-datasource field
 * queries the module again for that row.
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
 * Datasource específico para devolver o próprio relatório e com Subdatasource para devolver o subreport.
 */
public class DataSourceP030_P100 extends ProvedorReportsPastasEFichas implements JRRewindableDataSource, IDatasourceCampoDescritivo {

    /**
     * Cursor into the P030 list. Starting at -1 makes the first next() land on row 0.
     */
    private int                 index         = -1;
    private Entidade10Colunas   entidade10    = null;
    /**
     * Remains null unless P100 children were found. It is read only when the nested data source
     * field is requested.
     */
    private IDMPastasEFichas   dm            = null;

    /**
     * No exception escapes this constructor. A missing table (IndexOutOfBoundsException) is
     * ignored, and any other Exception goes to the shared handler, so the fields keep whatever was
     * assigned before the failure.
     */
    public DataSourceP030_P100(IDMPastasEFichas dm, String idPai) {
        super(true);
        try {

            // This P030 list supplies both the rows and the parent ids used to fetch the P100
            // children. An empty list is kept in place, so next() returns false at once.
            this.entidade10 = dm.getRegistroP030();

            // Sem registros P100 para nenhum P030, o relatório fica vazio
            if (semFilhos(entidade10.getListaPojos(), pai -> dm.getRegistroP100(pai).getListaPojos()))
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
     * Advances before testing, so the field getters must run after it. For a list of 3 rows this
     * returns true at index 0, 1 and 2, and false at 3.
     */
    public boolean next() throws JRException {
        index++;
        return (index < entidade10.getListaPojos().size());
    }

    @Override
    public Object getFieldValue(JRField jrField) throws JRException {

        // Any field name not matched below returns null.
        Object value = null;
        String fieldName = jrField.getName();

        if ("titulo".equals(fieldName)) {

            value = this.entidade10.getTituloRelatorio();

        } else if ("tituloColuna1".equals(fieldName)) {

            value = this.entidade10.getTituloColuna1();

        } else if ("tituloColuna2".equals(fieldName)) {

            value = this.entidade10.getTituloColuna2();

        } else if ("tituloColuna3".equals(fieldName)) {

            value = this.entidade10.getTituloColuna3();

        } else if ("tituloColuna4".equals(fieldName)) {

            value = this.entidade10.getTituloColuna4();

        } else if ("tituloColuna5".equals(fieldName)) {

            value = this.entidade10.getTituloColuna5();

        } else if ("tituloColuna6".equals(fieldName)) {

            value = this.entidade10.getTituloColuna6();

        } else if ("tituloColuna7".equals(fieldName)) {

            value = this.entidade10.getTituloColuna7();

        } else if ("tituloColuna8".equals(fieldName)) {

            value = this.entidade10.getTituloColuna8();

        } else if ("tituloColuna9".equals(fieldName)) {

            value = this.entidade10.getTituloColuna9();

        } else if ("tituloColuna10".equals(fieldName)) {

            value = this.entidade10.getTituloColuna10();

        } else if ("conteudoColuna1".equals(fieldName)) {

            // Content fields read the row at the cursor set by the last next().
            value = this.entidade10.getListaPojos().get(index).getConteudoColuna1();

        } else if ("conteudoColuna2".equals(fieldName)) {

            value = this.entidade10.getListaPojos().get(index).getConteudoColuna2();

        } else if ( "conteudoColuna3".equals(fieldName)) {
            // Only column 3 is shown as code plus description.
            value = obterCampoComDescricao(fieldName,  this.entidade10.getListaPojos().get(index).getConteudoColuna3() );

        } else if ("conteudoColuna4".equals(fieldName)) {

            value = this.entidade10.getListaPojos().get(index).getConteudoColuna4();

        } else if ("conteudoColuna5".equals(fieldName)) {

            value = this.entidade10.getListaPojos().get(index).getConteudoColuna5();

        } else if ("conteudoColuna6".equals(fieldName)) {

            value = this.entidade10.getListaPojos().get(index).getConteudoColuna6();

        } else if ("conteudoColuna7".equals(fieldName)) {

            value = this.entidade10.getListaPojos().get(index).getConteudoColuna7();

        } else if ("conteudoColuna8".equals(fieldName)) {

            value = this.entidade10.getListaPojos().get(index).getConteudoColuna8();

        } else if ("conteudoColuna9".equals(fieldName)) {

            value = this.entidade10.getListaPojos().get(index).getConteudoColuna9();

        } else if ("conteudoColuna10".equals(fieldName)) {

            value = this.entidade10.getListaPojos().get(index).getConteudoColuna10();

        } else if ("DS_subSub10Colunas".equals(fieldName)) {

            // A new nested source is built on every request from the P100 records whose parent is
            // the current row's idPai. If that fails, the handler runs and null is returned.
            try {
                value = new DataSource10Colunas(dm.getRegistroP100(this.entidade10.getListaPojos().get(index).getIdPai()));
            } catch (Exception e) {
                TratadorExcecao.getSingleton().tratarExcecao(e);
            }
        } else if ("subSub10Colunas".equals(fieldName)) {

            value = getSubReportL100P10010Colunas();

        }

        return value;
    }

    public void habilitarPaginacao(boolean habilitarPaginacao) {
        // não faz nada
    }

    public void setPaginaDaProximaRequisicao(long pageNumber) {
        // não faz nada
    }

    /**
     * Leaves index unchanged, so a rewind does not restart the rows.
     */
    public void moveFirst() throws JRException {
        // não faz nada
    }

    /**
     * Ignores nomeColuna. Null or empty content gives an empty string; otherwise a code c whose
     * lookup yields d becomes "c - d".
     */
    @Override
    public String obterCampoComDescricao(String nomeColuna, String conteudo) {

        String descricao = "";

        if( conteudo != null )
            descricao = EnumDescPeriodo.getDescricaoPeloCodigo( conteudo );

        return conteudo != null && !conteudo.isEmpty() ? conteudo + " - " + descricao : "";
    }

}
