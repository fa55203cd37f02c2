/*
 * Turns the X300 records, fetched once from the data module when the object is built, into a
 * forward-only JasperReports data source. Each next call moves a cursor shared with getFieldValue,
 * which then maps a field name either to a title held by the entity or to a column of the pojo at
 * the cursor. The nested field builds a child 10-column source from the X310 records keyed by the
 * current row's getIdPai, using the data module kept from construction. Content and nested fields
 * need next to have returned true first.
 */
package br.gov.tordetra.sped.irpjpva.relatorios.v1.pastasefichas.datasource;

import br.gov.tordetra.sped.irpjpva.infra.excecao.tratador.TratadorExcecao;
import br.gov.tordetra.sped.irpjpva.relatorios.v1.pastasefichas.datamodule.IDMPastasEFichas;
import br.gov.tordetra.sped.irpjpva.relatorios.v1.pastasefichas.entidades.Entidade45Colunas;
import br.gov.tordetra.sped.irpjpva.relatorios.v1.pastasefichas.entidades.pojo45Colunas;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRField;
import net.sf.jasperreports.engine.JRRewindableDataSource;

/**
 * Feeds a report from the X300 records, one row per pojo, with each row nesting its X310 records.
 * Only the first 20 title and content columns are exposed, even though the entity holds up to 45.
 */
public class DataSourceX300_X310 extends ProvedorReportsPastasEFichas implements JRRewindableDataSource {

    /**
     * Cursor into the pojo list, shared by next and getFieldValue; -1 means before the first row,
     * and each next call adds one even after the end is passed.
     */
    private int index = -1;
    /**
     * Set once in the constructor and never replaced; it stays null when the fetch fails.
     */
    private Entidade45Colunas entidade45 = null;
    /**
     * Kept only so the nested field can query X310 for each row.
     */
    private IDMPastasEFichas dm = null;

    public DataSourceX300_X310(IDMPastasEFichas dm, String idPai) {
        super(true);

        try {
            // An IndexOutOfBoundsException leaves entidade45 and dm null, so next() reports no
            // rows.
            this.entidade45 = dm.getRegistroX300();
            // Runs only when the fetch succeeded, so both fields are set or both stay null.
            this.dm = dm;
        } catch (IndexOutOfBoundsException e) {
            // Returning here skips the exception handler, so this case is not reported.
            return;
        } catch (Exception e) {
            // The handler is called and construction still finishes, with entidade45 and dm left
            // null, so this case also gives a report with no rows.
            TratadorExcecao.getSingleton().tratarExcecao(e);
        }
    }

    @Override
    public boolean next() throws JRException {

        // The cursor starts before the first row; an empty list ends iteration on the first call.
        index++;
        // The cursor has already moved even when there is no entity; the null check only stops the
        // list from being read.
        if (entidade45 == null) {
            return false;
        }
        // Example: with 3 pojos, successive calls move index to 0, 1 and 2 and return true, then
        // index 3 returns false.
        return index < entidade45.getListaPojos().size();
    }

    @Override
    public Object getFieldValue(JRField field) throws JRException {

        Object value = null;
        // The literals call equals on the name, so a null name matches no branch and the method
        // returns null instead of failing.
        String fieldName = field.getName();

        // Title fields are the same on every row; content fields need index to point at a valid
        // row.
        if ("titulo".equals(fieldName)) {
            value = entidade45.getTituloRelatorio();
        } else if ("tituloColuna1".equals(fieldName)) {
            value = entidade45.getTituloColuna1();
        } else if ("tituloColuna2".equals(fieldName)) {
            value = entidade45.getTituloColuna2();
        } else if ("tituloColuna3".equals(fieldName)) {
            value = entidade45.getTituloColuna3();
        } else if ("tituloColuna4".equals(fieldName)) {
            value = entidade45.getTituloColuna4();
        } else if ("tituloColuna5".equals(fieldName)) {
            value = entidade45.getTituloColuna5();
        } else if ("tituloColuna6".equals(fieldName)) {
            value = entidade45.getTituloColuna6();
        } else if ("tituloColuna7".equals(fieldName)) {
            value = entidade45.getTituloColuna7();
        } else if ("tituloColuna8".equals(fieldName)) {
            value = entidade45.getTituloColuna8();
        } else if ("tituloColuna9".equals(fieldName)) {
            value = entidade45.getTituloColuna9();
        } else if ("tituloColuna10".equals(fieldName)) {
            value = entidade45.getTituloColuna10();
        } else if ("tituloColuna11".equals(fieldName)) {
            value = entidade45.getTituloColuna11();
        } else if ("tituloColuna12".equals(fieldName)) {
            value = entidade45.getTituloColuna12();
        } else if ("tituloColuna13".equals(fieldName)) {
            value = entidade45.getTituloColuna13();
        } else if ("tituloColuna14".equals(fieldName)) {
            value = entidade45.getTituloColuna14();
        } else if ("tituloColuna15".equals(fieldName)) {
            value = entidade45.getTituloColuna15();
        } else if ("tituloColuna16".equals(fieldName)) {
            value = entidade45.getTituloColuna16();
        } else if ("tituloColuna17".equals(fieldName)) {
            value = entidade45.getTituloColuna17();
        } else if ("tituloColuna18".equals(fieldName)) {
            value = entidade45.getTituloColuna18();
        } else if ("tituloColuna19".equals(fieldName)) {
            value = entidade45.getTituloColuna19();
        } else if ("tituloColuna20".equals(fieldName)) {
            value = entidade45.getTituloColuna20();
        } else if ("conteudoColuna1".equals(fieldName)) {
            // Content values are passed through unchanged; unlike the U030 sources, no column gets
            // a description.
            value = ((pojo45Colunas) (entidade45.getListaPojos().get(index))).getConteudoColuna1();
        } else if ("conteudoColuna2".equals(fieldName)) {
            // Each content branch fetches the pojo at index again and casts it to pojo45Colunas;
            // an index outside the list, as before the first successful next or after the last,
            // makes get throw IndexOutOfBoundsException, which this method does not catch.
            value = ((pojo45Colunas) (entidade45.getListaPojos().get(index))).getConteudoColuna2();
        } else if ("conteudoColuna3".equals(fieldName)) {
            value = ((pojo45Colunas) (entidade45.getListaPojos().get(index))).getConteudoColuna3();
        } else if ("conteudoColuna4".equals(fieldName)) {
            value = ((pojo45Colunas) (entidade45.getListaPojos().get(index))).getConteudoColuna4();
        } else if ("conteudoColuna5".equals(fieldName)) {
            value = ((pojo45Colunas) (entidade45.getListaPojos().get(index))).getConteudoColuna5();
        } else if ("conteudoColuna6".equals(fieldName)) {
            value = ((pojo45Colunas) (entidade45.getListaPojos().get(index))).getConteudoColuna6();
        } else if ("conteudoColuna7".equals(fieldName)) {
            value = ((pojo45Colunas) (entidade45.getListaPojos().get(index))).getConteudoColuna7();
        } else if ("conteudoColuna8".equals(fieldName)) {
            value = ((pojo45Colunas) (entidade45.getListaPojos().get(index))).getConteudoColuna8();
        } else if ("conteudoColuna9".equals(fieldName)) {
            value = ((pojo45Colunas) (entidade45.getListaPojos().get(index))).getConteudoColuna9();
        } else if ("conteudoColuna10".equals(fieldName)) {
            value = ((pojo45Colunas) (entidade45.getListaPojos().get(index))).getConteudoColuna10();
        } else if ("conteudoColuna11".equals(fieldName)) {
            value = ((pojo45Colunas) (entidade45.getListaPojos().get(index))).getConteudoColuna11();
        } else if ("conteudoColuna12".equals(fieldName)) {
            value = ((pojo45Colunas) (entidade45.getListaPojos().get(index))).getConteudoColuna12();
        } else if ("conteudoColuna13".equals(fieldName)) {
            value = ((pojo45Colunas) (entidade45.getListaPojos().get(index))).getConteudoColuna13();
        } else if ("conteudoColuna14".equals(fieldName)) {
            value = ((pojo45Colunas) (entidade45.getListaPojos().get(index))).getConteudoColuna14();
        } else if ("conteudoColuna15".equals(fieldName)) {
            value = ((pojo45Colunas) (entidade45.getListaPojos().get(index))).getConteudoColuna15();
        } else if ("conteudoColuna16".equals(fieldName)) {
            value = ((pojo45Colunas) (entidade45.getListaPojos().get(index))).getConteudoColuna16();
        } else if ("conteudoColuna17".equals(fieldName)) {
            value = ((pojo45Colunas) (entidade45.getListaPojos().get(index))).getConteudoColuna17();
        } else if ("conteudoColuna18".equals(fieldName)) {
            value = ((pojo45Colunas) (entidade45.getListaPojos().get(index))).getConteudoColuna18();
        } else if ("conteudoColuna19".equals(fieldName)) {
            value = ((pojo45Colunas) (entidade45.getListaPojos().get(index))).getConteudoColuna19();
        } else if ("conteudoColuna20".equals(fieldName)) {
            value = ((pojo45Colunas) (entidade45.getListaPojos().get(index))).getConteudoColuna20();
        } else if ("DS_subSub10Colunas".equals(fieldName)) {
            // The try covers both the X310 lookup and building the child source, so a failure in
            // either is handled the same way.
            try {
                // One new child source per call, built from the X310 records of this row's
                // getIdPai. On error the handler is called and null is returned.
                value = new DataSource10Colunas(dm.getRegistroX310(((pojo45Colunas) (entidade45.getListaPojos().get(
                        index))).getIdPai()));
            } catch (Exception e) {
                // The exception is not rethrown, so the report goes on, and this row's nested
                // section gets a null data source.
                TratadorExcecao.getSingleton().tratarExcecao(e);
            }
        } else if ("subSub10Colunas".equals(fieldName)) {
            // Supplies the sub-report used with the DS_subSub10Colunas data source; it differs
            // from the getter used by the U030 sources.
            value = getSubReport10Colunas();
        }

        // Unrecognised field names resolve to null.
        return value;
    }

    /**
     * Has no effect; rows come from the full list loaded at construction.
     */
    public void habilitarPaginacao(boolean habilitar) {
    }

    /**
     * Has no effect; the page number is not stored or used.
     */
    public void setPaginaDaProximaRequisicao(long pagina) {
    }

    /**
     * Empty, so rewinding leaves index unchanged and a later pass returns no rows.
     */
    public void moveFirst() throws JRException {
    }

}
