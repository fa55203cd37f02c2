/*
 * Feeds a JasperReports report from the X320 entity of the data module. The constructor fetches
 * that entity once. next() moves a cursor over its list of row objects. getFieldValue maps each
 * field name to a value: a title that is the same for every row, a column of the current row, or a
 * new nested DataSource10Colunas. The nested sources come from the X330 or X325 entity looked up
 * by the current row's idPai. The cursor index is the only state shared between next() and
 * getFieldValue.
 */
package br.gov.tordetra.sped.irpjpva.relatorios.v7.pastasefichas.datasource;

import br.gov.tordetra.sped.irpjpva.infra.excecao.tratador.TratadorExcecao;
import br.gov.tordetra.sped.irpjpva.relatorios.v1.pastasefichas.datamodule.IDMPastasEFichas;
import br.gov.tordetra.sped.irpjpva.relatorios.v1.pastasefichas.datasource.DataSource10Colunas;
import br.gov.tordetra.sped.irpjpva.relatorios.v1.pastasefichas.datasource.ProvedorReportsPastasEFichas;
import br.gov.tordetra.sped.irpjpva.relatorios.v1.pastasefichas.entidades.Entidade45Colunas;
import br.gov.tordetra.sped.irpjpva.relatorios.v1.pastasefichas.entidades.pojo45Colunas;
import br.gov.tordetra.sped.irpjpva.relatorios.v7.pastasefichas.datamodule.IDMPastasEFichas_V7;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRField;
import net.sf.jasperreports.engine.JRRewindableDataSource;

/**
 * Rows are the entries of entidade45.getListaPojos(), each read as pojo45Colunas, and index points
 * at the current one.
 */
public class DataSourceX320_V7 extends ProvedorReportsPastasEFichas implements JRRewindableDataSource {

    /**
     * Starts at -1, before the first row, so the first next() moves it to 0; getFieldValue uses it
     * for every per-row lookup.
     */
    private int index = -1;
    /**
     * Holds the titles and the row list; stays null if the constructor's fetch threw.
     */
    private Entidade45Colunas entidade45 = null;
    /**
     * The same data module narrowed to the V7 interface, needed only for the X330 and X325 lookups
     * in getFieldValue.
     */
    private IDMPastasEFichas_V7 dm = null;

    /**
     * idPai is not read here; the row list comes from getRegistroX320() alone.
     */
    public DataSourceX320_V7(IDMPastasEFichas dm, String idPai) {
        super(true);

        // The entity is assigned before the cast, so a module that is not IDMPastasEFichas_V7
        // still leaves entidade45 set with dm null. An IndexOutOfBoundsException is swallowed
        // without the handler and leaves both fields null; any other exception goes to
        // TratadorExcecao.
        try {
            this.entidade45 = dm.getRegistroX320();
            this.dm = (IDMPastasEFichas_V7) dm;

        } catch (IndexOutOfBoundsException e) {
        } catch (Exception e) {
            // After a handled failure the fields may stay null, and next() then returns false.
            TratadorExcecao.getSingleton().tratarExcecao(e);
        }
    }

    @Override
    public boolean next() throws JRException {
        // The increment comes before the bound check. With 3 rows, calls return true at index 0, 1
        // and 2 and false at 3. With a null entity every call returns false, so the report gets no
        // rows.
        index++;
        return entidade45 != null && index < entidade45.getListaPojos().size();
    }

    @Override
    public Object getFieldValue(JRField field) throws JRException {
        // Stays null for any field name not matched below, including column numbers above 32.
        Object value = null;
        String fieldName = field.getName();

        // Title fields do not depend on index. Jasper reads fields only after next() returned
        // true, so entidade45 is non-null here.
        if ("titulo".equals(fieldName)) {
            value = this.entidade45.getTituloRelatorio();

        } else if ("tituloColuna1".equals(fieldName)) {
            value = this.entidade45.getTituloColuna1();
        } else if ("tituloColuna2".equals(fieldName)) {
            value = this.entidade45.getTituloColuna2();
        } else if ("tituloColuna3".equals(fieldName)) {
            value = this.entidade45.getTituloColuna3();
        } else if ("tituloColuna4".equals(fieldName)) {
            value = this.entidade45.getTituloColuna4();
        } else if ("tituloColuna5".equals(fieldName)) {
            value = this.entidade45.getTituloColuna5();
        } else if ("tituloColuna6".equals(fieldName)) {
            value = this.entidade45.getTituloColuna6();
        } else if ("tituloColuna7".equals(fieldName)) {
            value = this.entidade45.getTituloColuna7();
        } else if ("tituloColuna8".equals(fieldName)) {
            value = this.entidade45.getTituloColuna8();
        } else if ("tituloColuna9".equals(fieldName)) {
            value = this.entidade45.getTituloColuna9();
        } else if ("tituloColuna10".equals(fieldName)) {
            value = this.entidade45.getTituloColuna10();
        } else if ("tituloColuna11".equals(fieldName)) {
            value = this.entidade45.getTituloColuna11();
        } else if ("tituloColuna12".equals(fieldName)) {
            value = this.entidade45.getTituloColuna12();
        } else if ("tituloColuna13".equals(fieldName)) {
            value = this.entidade45.getTituloColuna13();
        } else if ("tituloColuna14".equals(fieldName)) {
            value = this.entidade45.getTituloColuna14();
        } else if ("tituloColuna15".equals(fieldName)) {
            value = this.entidade45.getTituloColuna15();
        } else if ("tituloColuna16".equals(fieldName)) {
            value = this.entidade45.getTituloColuna16();
        } else if ("tituloColuna17".equals(fieldName)) {
            value = this.entidade45.getTituloColuna17();
        } else if ("tituloColuna18".equals(fieldName)) {
            value = this.entidade45.getTituloColuna18();
        } else if ("tituloColuna19".equals(fieldName)) {
            value = this.entidade45.getTituloColuna19();
        } else if ("tituloColuna20".equals(fieldName)) {
            value = this.entidade45.getTituloColuna20();
        } else if ("tituloColuna21".equals(fieldName)) {
            value = this.entidade45.getTituloColuna21();
        } else if ("tituloColuna22".equals(fieldName)) {
            value = this.entidade45.getTituloColuna22();
        } else if ("tituloColuna23".equals(fieldName)) {
            value = this.entidade45.getTituloColuna23();
        } else if ("tituloColuna24".equals(fieldName)) {
            value = this.entidade45.getTituloColuna24();
        } else if ("tituloColuna25".equals(fieldName)) {
            value = this.entidade45.getTituloColuna25();
        } else if ("tituloColuna26".equals(fieldName)) {
            value = this.entidade45.getTituloColuna26();
        } else if ("tituloColuna27".equals(fieldName)) {
            value = this.entidade45.getTituloColuna27();
        } else if ("tituloColuna28".equals(fieldName)) {
            value = this.entidade45.getTituloColuna28();
        } else if ("tituloColuna29".equals(fieldName)) {
            value = this.entidade45.getTituloColuna29();
        } else if ("tituloColuna30".equals(fieldName)) {
            value = this.entidade45.getTituloColuna30();
        } else if ("tituloColuna31".equals(fieldName)) {
            value = this.entidade45.getTituloColuna31();
        } else if ("tituloColuna32".equals(fieldName)) {
            value = this.entidade45.getTituloColuna32();

        } else if ("conteudoColuna1".equals(fieldName)) {
            // Content fields cast the current row to pojo45Colunas and need 0 <= index < list
            // size, which the last true next() guarantees.
            value = ((pojo45Colunas) this.entidade45.getListaPojos().get(index)).getConteudoColuna1();
        } else if ("conteudoColuna2".equals(fieldName)) {
            value = ((pojo45Colunas) this.entidade45.getListaPojos().get(index)).getConteudoColuna2();
        } else if ("conteudoColuna3".equals(fieldName)) {
            value = ((pojo45Colunas) this.entidade45.getListaPojos().get(index)).getConteudoColuna3();
        } else if ("conteudoColuna4".equals(fieldName)) {
            value = ((pojo45Colunas) this.entidade45.getListaPojos().get(index)).getConteudoColuna4();
        } else if ("conteudoColuna5".equals(fieldName)) {
            value = ((pojo45Colunas) this.entidade45.getListaPojos().get(index)).getConteudoColuna5();
        } else if ("conteudoColuna6".equals(fieldName)) {
            value = ((pojo45Colunas) this.entidade45.getListaPojos().get(index)).getConteudoColuna6();
        } else if ("conteudoColuna7".equals(fieldName)) {
            value = ((pojo45Colunas) this.entidade45.getListaPojos().get(index)).getConteudoColuna7();
        } else if ("conteudoColuna8".equals(fieldName)) {
            value = ((pojo45Colunas) this.entidade45.getListaPojos().get(index)).getConteudoColuna8();
        } else if ("conteudoColuna9".equals(fieldName)) {
            value = ((pojo45Colunas) this.entidade45.getListaPojos().get(index)).getConteudoColuna9();
        } else if ("conteudoColuna10".equals(fieldName)) {
            value = ((pojo45Colunas) this.entidade45.getListaPojos().get(index)).getConteudoColuna10();
        } else if ("conteudoColuna11".equals(fieldName)) {
            value = ((pojo45Colunas) this.entidade45.getListaPojos().get(index)).getConteudoColuna11();
        } else if ("conteudoColuna12".equals(fieldName)) {
            value = ((pojo45Colunas) this.entidade45.getListaPojos().get(index)).getConteudoColuna12();
        } else if ("conteudoColuna13".equals(fieldName)) {
            value = ((pojo45Colunas) this.entidade45.getListaPojos().get(index)).getConteudoColuna13();
        } else if ("conteudoColuna14".equals(fieldName)) {
            value = ((pojo45Colunas) this.entidade45.getListaPojos().get(index)).getConteudoColuna14();
        } else if ("conteudoColuna15".equals(fieldName)) {
            value = ((pojo45Colunas) this.entidade45.getListaPojos().get(index)).getConteudoColuna15();
        } else if ("conteudoColuna16".equals(fieldName)) {
            value = ((pojo45Colunas) this.entidade45.getListaPojos().get(index)).getConteudoColuna16();
        } else if ("conteudoColuna17".equals(fieldName)) {
            value = ((pojo45Colunas) this.entidade45.getListaPojos().get(index)).getConteudoColuna17();
        } else if ("conteudoColuna18".equals(fieldName)) {
            value = ((pojo45Colunas) this.entidade45.getListaPojos().get(index)).getConteudoColuna18();
        } else if ("conteudoColuna19".equals(fieldName)) {
            value = ((pojo45Colunas) this.entidade45.getListaPojos().get(index)).getConteudoColuna19();
        } else if ("conteudoColuna20".equals(fieldName)) {
            value = ((pojo45Colunas) this.entidade45.getListaPojos().get(index)).getConteudoColuna20();
        } else if ("conteudoColuna21".equals(fieldName)) {
            value = ((pojo45Colunas) this.entidade45.getListaPojos().get(index)).getConteudoColuna21();
        } else if ("conteudoColuna22".equals(fieldName)) {
            value = ((pojo45Colunas) this.entidade45.getListaPojos().get(index)).getConteudoColuna22();
        } else if ("conteudoColuna23".equals(fieldName)) {
            value = ((pojo45Colunas) this.entidade45.getListaPojos().get(index)).getConteudoColuna23();
        } else if ("conteudoColuna24".equals(fieldName)) {
            value = ((pojo45Colunas) this.entidade45.getListaPojos().get(index)).getConteudoColuna24();
        } else if ("conteudoColuna25".equals(fieldName)) {
            value = ((pojo45Colunas) this.entidade45.getListaPojos().get(index)).getConteudoColuna25();
        } else if ("conteudoColuna26".equals(fieldName)) {
            value = ((pojo45Colunas) this.entidade45.getListaPojos().get(index)).getConteudoColuna26();
        } else if ("conteudoColuna27".equals(fieldName)) {
            value = ((pojo45Colunas) this.entidade45.getListaPojos().get(index)).getConteudoColuna27();
        } else if ("conteudoColuna28".equals(fieldName)) {
            value = ((pojo45Colunas) this.entidade45.getListaPojos().get(index)).getConteudoColuna28();
        } else if ("conteudoColuna29".equals(fieldName)) {
            value = ((pojo45Colunas) this.entidade45.getListaPojos().get(index)).getConteudoColuna29();
        } else if ("conteudoColuna30".equals(fieldName)) {
            value = ((pojo45Colunas) this.entidade45.getListaPojos().get(index)).getConteudoColuna30();
        } else if ("conteudoColuna31".equals(fieldName)) {
            value = ((pojo45Colunas) this.entidade45.getListaPojos().get(index)).getConteudoColuna31();
        } else if ("conteudoColuna32".equals(fieldName)) {
            value = ((pojo45Colunas) this.entidade45.getListaPojos().get(index)).getConteudoColuna32();
        } else if ("DS_subSub10Colunas".equals(fieldName)) {

            try {
                // A new nested source is built on every read of this field, from the X330 entity
                // that matches the current row's idPai. If dm is null, or the lookup or the cast
                // throws, the exception is handled and the field value stays null.
                value = new DataSource10Colunas(dm.getRegistroX330(((pojo45Colunas) this.entidade45.getListaPojos().get(index)).getIdPai()));
            } catch (Exception e) {
                TratadorExcecao.getSingleton().tratarExcecao(e);

            }
        } else if ("subSub10Colunas".equals(fieldName)) {

            // This field and subSub10ColunasX305X325 return the same inherited value; only their
            // DS_ fields differ, X330 against X325.
            value = getSub10CDV2ou3Deslocamentos();

        } else if ("DS_subSub10ColunasX305X325".equals(fieldName)) {
            try {
                // Same as the X330 branch, but reads the X325 entity for the current row's idPai;
                // a failure also leaves the value null.
                value = new DataSource10Colunas(dm.getRegistroX325(((pojo45Colunas) this.entidade45.getListaPojos().get(index)).getIdPai()));
            } catch (Exception e) {
                TratadorExcecao.getSingleton().tratarExcecao(e);

            }
        } else if ("subSub10ColunasX305X325".equals(fieldName)) {

            // Same inherited getter as subSub10Colunas.
            value = getSub10CDV2ou3Deslocamentos();
        }

        return value;
    }

    /**
     * Accepts the flag and does nothing with it; no paging state exists in this class.
     */
    public void habilitarPaginacao(boolean habilitar) {
    }

    /**
     * Accepts the page number and does nothing with it.
     */
    public void setPaginaDaProximaRequisicao(long pagina) {
    }

    /**
     * Implements JRRewindableDataSource's rewind with an empty body, so index is not reset to -1.
     */
    @Override
    public void moveFirst() throws JRException {

    }

}
