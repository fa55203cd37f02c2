/*
 * Feeds a JasperReports template with a ten-column table loaded for one parent id through
 * getRegistroK355, with one set of titles and one report row per pojo in the entity's list. The
 * engine calls next() to move the index cursor, then getFieldValue for each field; title fields
 * read from the entity and content fields read from the pojo at the cursor. For each row it also
 * returns a nested data source of K356 records keyed by that row's getIdPai(), and the inherited
 * compiled subreport, so the template can embed one subreport per row. Load failures go to the
 * TratadorExcecao singleton instead of being thrown.
 */
package br.gov.tordetra.sped.irpjpva.relatorios.v1.pastasefichas.datasource;

import br.gov.tordetra.sped.irpjpva.infra.excecao.tratador.TratadorExcecao;
import br.gov.tordetra.sped.irpjpva.relatorios.v1.pastasefichas.datamodule.IDMPastasEFichas;
import br.gov.tordetra.sped.irpjpva.relatorios.v1.pastasefichas.entidades.Entidade10Colunas;
import br.gov.tordetra.sped.irpjpva.relatorios.v1.pastasefichas.entidades.pojo10Colunas;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRField;
import net.sf.jasperreports.engine.JRRewindableDataSource;

public class DataSourceK355_K356 extends ProvedorReportsPastasEFichas implements JRRewindableDataSource {

    /**
     * Starts one before the first row so the first next() lands on 0; with three pojos, next()
     * yields true at 0, 1 and 2, then false at 3.
     */
    private int index = -1;
    private Entidade10Colunas entidade10 = null;
    /**
     * Kept so getFieldValue can load the child records for each row; assigned only after the
     * entity loads without an exception.
     */
    private IDMPastasEFichas dm = null;
    
    public DataSourceK355_K356(IDMPastasEFichas dm, String idPai) {
        super(true);
        try {
            // If this throws, entidade10 stays null and next() reports an empty report.
            this.entidade10 = dm.getRegistroK355(idPai);
            this.dm = dm;
        } catch (IndexOutOfBoundsException e) {
        } catch (Exception e) {
            // Only exceptions other than IndexOutOfBoundsException reach the handler, and the
            // constructor never rethrows, so the report still builds.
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
     * The cursor is advanced before the bounds check, so after the last row index stays one past
     * the end.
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

        // Names are compared exactly and case-sensitively; a name matching no branch returns null.
        if ("titulo".equals(fieldName)) {
            // Title values come from the entity, not from a pojo, so they are the same on every
            // row.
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
            // Content fields read the pojo at the current index and so are valid only after next()
            // has returned true.
            value = ((pojo10Colunas) entidade10.getListaPojos().get(index)).getConteudoColuna1();
        } 
        else if ("conteudoColuna2".equals(fieldName)) {
            value = ((pojo10Colunas) entidade10.getListaPojos().get(index)).getConteudoColuna2();
        } 
        else if ("conteudoColuna3".equals(fieldName)) {
            value = ((pojo10Colunas) entidade10.getListaPojos().get(index)).getConteudoColuna3();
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
                // The child data source is built from the current row's parent id; if loading
                // fails the handler is called and the field yields null.
                value = new DataSource10Colunas(dm.getRegistroK356(((pojo10Colunas) entidade10.getListaPojos().get(index)).getIdPai()));
            } catch (Exception e) {
                TratadorExcecao.getSingleton().tratarExcecao(e);
            }
        } 
        else if ("subSub10Colunas".equals(fieldName)) {
            // The subreport itself comes from the inherited provider; the template pairs it with
            // the data source above.
            value = getSubReport10Colunas();
        }
        
        return value;
    }
}
