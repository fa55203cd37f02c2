/*
 * Supplies a JasperReports template with the ten-column table from getRegistroL030, one row per
 * pojo, sharing the entity's titles across rows. The engine drives next() to move the index cursor
 * and getFieldValue to read titles from the entity and contents from the current pojo. Column 3 is
 * rendered as a period code with its description. For each row the template receives a nested
 * DataSourceL200_L210 built from the shared data module and that row's getIdPai(), together with
 * the compiled subreport that displays it.
 */
package br.gov.tordetra.sped.irpjpva.relatorios.v1.pastasefichas.datasource;

import br.gov.tordetra.sped.irpjpva.dominio.constantes.EnumDescPeriodo;
import br.gov.tordetra.sped.irpjpva.infra.excecao.tratador.TratadorExcecao;
import br.gov.tordetra.sped.irpjpva.relatorios.IDatasourceCampoDescritivo;
import br.gov.tordetra.sped.irpjpva.relatorios.v1.pastasefichas.datamodule.IDMPastasEFichas;
import br.gov.tordetra.sped.irpjpva.relatorios.v1.pastasefichas.entidades.Entidade10Colunas;
import br.gov.tordetra.sped.irpjpva.relatorios.v1.pastasefichas.entidades.pojo10Colunas;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRField;
import net.sf.jasperreports.engine.JRRewindableDataSource;

public class DataSourceL030_L200_L210 extends ProvedorReportsPastasEFichas implements JRRewindableDataSource, IDatasourceCampoDescritivo {

    /**
     * Cursor into the pojo list; -1 means no row is selected yet, so the first next() moves to row
     * 0.
     */
    private int index = -1;
    private Entidade10Colunas entidade10 = null;
    /**
     * Handed to each child data source so it can run its own load; null if the constructor's load
     * failed.
     */
    private IDMPastasEFichas dm = null;
    
    /**
     * idPai is unused, since getRegistroL030() loads the whole list; a failure leaves entidade10
     * null, so next() reports no rows.
     */
    public DataSourceL030_L200_L210(IDMPastasEFichas dm, String idPai) {
        super(true);
        try {
            this.entidade10 = dm.getRegistroL030();
            this.dm = dm;
        } catch (IndexOutOfBoundsException e) {
        } catch (Exception e) {
            // An IndexOutOfBoundsException is dropped without reaching the handler; any other
            // exception is reported and the constructor still returns normally.
            TratadorExcecao.getSingleton().tratarExcecao(e);
        }
    }
    
    public void habilitarPaginacao(boolean habilitar) {
    }

    public void setPaginaDaProximaRequisicao(long pagina) {
    }

    public void moveFirst() throws JRException {
    }

    /**
     * Each call advances one row; with an empty list the first call already returns false.
     */
    public boolean next() throws JRException {
        index = index + 1;
        if (entidade10 != null && index < entidade10.getListaPojos().size()) {
            return true;
        } else {
            return false;
        }
    }

    public Object getFieldValue(JRField jrf) throws JRException {
        Object value = null;
        String fieldName = jrf.getName();

        // A field name that matches no branch falls through and yields null.
        if ("titulo".equals(fieldName)) {
            // Titles are read from the entity and repeat unchanged on every row.
            value = entidade10.getTituloRelatorio();
        } 
        else if ("tituloColuna1".equals(fieldName)) {
            value = entidade10.getTituloColuna1();
        } 
        else if ("tituloColuna2".equals(fieldName)) {
            value = entidade10.getTituloColuna2();
        } 
        else if ("tituloColuna3".equals(fieldName)) {
            value = entidade10.getTituloColuna3();
        } 
        else if ("tituloColuna4".equals(fieldName)) {
            value = entidade10.getTituloColuna4();
        } 
        else if ("tituloColuna5".equals(fieldName)) {
            value = entidade10.getTituloColuna5();
        } 
        else if ("tituloColuna6".equals(fieldName)) {
            value = entidade10.getTituloColuna6();
        } 
        else if ("tituloColuna7".equals(fieldName)) {
            value = entidade10.getTituloColuna7();
        } 
        else if ("tituloColuna8".equals(fieldName)) {
            value = entidade10.getTituloColuna8();
        } 
        else if ("tituloColuna9".equals(fieldName)) {
            value = entidade10.getTituloColuna9();
        } 
        else if ("tituloColuna10".equals(fieldName)) {
            value = entidade10.getTituloColuna10();
        } 
        else if ("conteudoColuna1".equals(fieldName)) {
            // Content fields read the pojo at the cursor, so next() must have returned true first.
            value = ((pojo10Colunas) entidade10.getListaPojos().get(index)).getConteudoColuna1();
        } 
        else if ("conteudoColuna2".equals(fieldName)) {
            value = ((pojo10Colunas) entidade10.getListaPojos().get(index)).getConteudoColuna2();
        } 
        else if ("conteudoColuna3".equals(fieldName)) {
            // Column 3 is passed through obterCampoComDescricao to append its period description.
            value = this.obterCampoComDescricao(fieldName, ((pojo10Colunas) entidade10.getListaPojos().get(index)).getConteudoColuna3());
        } 
        else if ("conteudoColuna4".equals(fieldName)) {
            value = ((pojo10Colunas) entidade10.getListaPojos().get(index)).getConteudoColuna4();
        } 
        else if ("conteudoColuna5".equals(fieldName)) {
            value = ((pojo10Colunas) entidade10.getListaPojos().get(index)).getConteudoColuna5();
        } 
        else if ("conteudoColuna6".equals(fieldName)) {
            value = ((pojo10Colunas) entidade10.getListaPojos().get(index)).getConteudoColuna6();
        } 
        else if ("conteudoColuna7".equals(fieldName)) {
            value = ((pojo10Colunas) entidade10.getListaPojos().get(index)).getConteudoColuna7();
        } 
        else if ("conteudoColuna8".equals(fieldName)) {
            value = ((pojo10Colunas) entidade10.getListaPojos().get(index)).getConteudoColuna8();
        } 
        else if ("conteudoColuna9".equals(fieldName)) {
            value = ((pojo10Colunas) entidade10.getListaPojos().get(index)).getConteudoColuna9();
        } 
        else if ("conteudoColuna10".equals(fieldName)) {
            value = ((pojo10Colunas) entidade10.getListaPojos().get(index)).getConteudoColuna10();
        } 
        else if ("DS_subSub10Colunas".equals(fieldName)) {
            try {
                // Unlike the variants that wrap pre-loaded records, this passes the data module
                // and the row's parent id so DataSourceL200_L210 loads its own data in its
                // constructor; errors go to the handler and yield null.
                value = new DataSourceL200_L210(dm, ((pojo10Colunas) entidade10.getListaPojos().get(index)).getIdPai());
            } catch (Exception e) {
                TratadorExcecao.getSingleton().tratarExcecao(e);
            }
        } 
        else if ("subSub10Colunas".equals(fieldName)) {
            // Inherited getter for the compiled subreport that renders the child data source.
            value = getSub10Colunas1SubReport();
        }
        
        return value;
    }
    
    /**
     * Formats a period code as "code - description"; the column name argument is ignored. A null
     * or empty code gives "".
     */
    @Override
    public String obterCampoComDescricao(String nomeColuna, String conteudo) {
        String descricao = "";

        if (conteudo != null) {
            // Called for any non-null code; with an empty code the result is computed but
            // discarded by the return.
            descricao = EnumDescPeriodo.getDescricaoPeloCodigo(conteudo);
        }

        // A non-empty code c gives c + " - " + the looked-up description; null and empty codes
        // give "".
        return conteudo != null && !conteudo.isEmpty() ? conteudo + " - " + descricao : "";
    }
    
}
