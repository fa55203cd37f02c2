/*
 * Feeds a JasperReports report from an Entidade20Colunas. Report and column titles are read
 * straight from the entity, while each row's contents come from the element of the entity's pojo
 * list that a cursor points at. next() moves the cursor and getFieldValue reads through it, so a
 * content field may only be requested after next() has returned true. Title fields ignore the
 * cursor and give the same value on every row. The paging hooks required by
 * IDatasourceCampoDescritivo do nothing, so all rows are served in a single pass.
 */
package br.gov.tordetra.sped.irpjpva.relatorios.v5.pastasefichas.datasource;

import br.gov.tordetra.sped.irpjpva.relatorios.IDatasourceCampoDescritivo;
import br.gov.tordetra.sped.irpjpva.relatorios.v1.pastasefichas.entidades.Entidade20Colunas;
import br.gov.tordetra.sped.irpjpva.relatorios.v1.pastasefichas.entidades.pojo20Colunas;
import br.gov.tordetra.sped.irpjpva.relatorios.v2.pastasefichas.datasource.DataSourceY672;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.DescritorEscrituracao;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRField;

/**
 * DataSource para geração do relatório Y672.
 */
public class DataSourceY672_5001V1 extends DataSourceY672 implements IDatasourceCampoDescritivo {

    private DescritorEscrituracao descritor;
    /**
     * Starts one before the first row so that the first next() lands on position 0. With a
     * three-element list, next() returns true for positions 0, 1 and 2 and false once the cursor
     * reaches 3.
     */
    private int index = -1;
    /**
     * Kept here, as well as being passed to the superclass, because every field this class serves
     * is read from this reference.
     */
    private Entidade20Colunas entidade20 = null;

    public DataSourceY672_5001V1(Entidade20Colunas entidade, DescritorEscrituracao descritor) {
        // The superclass gets the same entity and descriptor, and this class then keeps its own
        // references to them.
        super(entidade, descritor);
        entidade20 = entidade;
        this.descritor = descritor;
    }

    /*
     * (non-Javadoc)
     * @see net.sf.jasperreports.engine.JRDataSource#next()
     */
    @Override
    public boolean next() throws JRException {
        // The increment happens before the bound check and is never undone. After next() returns
        // false the cursor stays at the list size, which is past the last valid position for a
        // content field.
        index++;
        // The size is read on every call, so the bound follows the list's current length. An empty
        // list makes the first call compare 0 < 0 and return false, so no row is produced.
        return index < entidade20.getListaPojos().size();
    }

    /*
     * (non-Javadoc)
     * @see
     * net.sf.jasperreports.engine.JRDataSource#getFieldValue(net.sf.jasperreports
     * .engine.JRField)
     */
    @Override
    public Object getFieldValue(JRField field) throws JRException {
        Object value = null;
        // Field names are compared exactly and are case-sensitive. The first matching branch
        // supplies the value.
        String fieldName = field.getName();

        // Title branches read only the entity and not the cursor, so they are valid before the
        // first next() and after the last one.
        if ("titulo".equals(fieldName)) {
            value = entidade20.getTituloRelatorio();
        } else if ("tituloColuna1".equals(fieldName)) {
            value = entidade20.getTituloColuna1();
        } else if ("tituloColuna2".equals(fieldName)) {
            value = entidade20.getTituloColuna2();
        } else if ("tituloColuna3".equals(fieldName)) {
            value = entidade20.getTituloColuna3();
        } else if ("tituloColuna4".equals(fieldName)) {
            value = entidade20.getTituloColuna4();
        } else if ("tituloColuna5".equals(fieldName)) {
            value = entidade20.getTituloColuna5();
        } else if ("tituloColuna6".equals(fieldName)) {
            value = entidade20.getTituloColuna6();
        } else if ("tituloColuna7".equals(fieldName)) {
            value = entidade20.getTituloColuna7();
        } else if ("tituloColuna8".equals(fieldName)) {
            value = entidade20.getTituloColuna8();
        } else if ("tituloColuna9".equals(fieldName)) {
            value = entidade20.getTituloColuna9();
        } else if ("tituloColuna10".equals(fieldName)) {
            value = entidade20.getTituloColuna10();
        } else if ("tituloColuna11".equals(fieldName)) {
            value = entidade20.getTituloColuna11();
        } else if ("tituloColuna12".equals(fieldName)) {
            value = entidade20.getTituloColuna12();
        } else if ("tituloColuna13".equals(fieldName)) {
            value = entidade20.getTituloColuna13();
        } else if ("tituloColuna14".equals(fieldName)) {
            value = entidade20.getTituloColuna14();
        } else if ("tituloColuna15".equals(fieldName)) {
            value = entidade20.getTituloColuna15();
        } else if ("tituloColuna16".equals(fieldName)) {
            value = entidade20.getTituloColuna16();
        } else if ("tituloColuna17".equals(fieldName)) {
            value = entidade20.getTituloColuna17();
        } else if ("tituloColuna18".equals(fieldName)) {
            value = entidade20.getTituloColuna18();
        } else if ("tituloColuna19".equals(fieldName)) {
            value = entidade20.getTituloColuna19();
        } else if ("tituloColuna20".equals(fieldName)) {
            value = entidade20.getTituloColuna20();
        } else if ("conteudoColuna1".equals(fieldName)) {
            // Content branches fetch the current row through the cursor and cast it. Each list
            // element must be a pojo20Colunas, and the cursor must lie between 0 and size minus 1,
            // which holds only after next() has returned true. Otherwise the cast or the list
            // access throws.
            value = ((pojo20Colunas) entidade20.getListaPojos().get(index)).getConteudoColuna1();
        } else if ("conteudoColuna2".equals(fieldName)) {
            value = ((pojo20Colunas) entidade20.getListaPojos().get(index)).getConteudoColuna2();
        } else if ("conteudoColuna3".equals(fieldName)) {
            value = ((pojo20Colunas) entidade20.getListaPojos().get(index)).getConteudoColuna3();
        } else if ("conteudoColuna4".equals(fieldName)) {
            value = ((pojo20Colunas) entidade20.getListaPojos().get(index)).getConteudoColuna4();
        } else if ("conteudoColuna5".equals(fieldName)) {
            value = ((pojo20Colunas) entidade20.getListaPojos().get(index)).getConteudoColuna5();
        } else if ("conteudoColuna6".equals(fieldName)) {
            value = ((pojo20Colunas) entidade20.getListaPojos().get(index)).getConteudoColuna6();
        } else if ("conteudoColuna7".equals(fieldName)) {
            value = ((pojo20Colunas) entidade20.getListaPojos().get(index)).getConteudoColuna7();
        } else if ("conteudoColuna8".equals(fieldName)) {
            value = ((pojo20Colunas) entidade20.getListaPojos().get(index)).getConteudoColuna8();
        } else if ("conteudoColuna9".equals(fieldName)) {
            value = ((pojo20Colunas) entidade20.getListaPojos().get(index)).getConteudoColuna9();
        } else if ("conteudoColuna10".equals(fieldName)) {
            value = ((pojo20Colunas) entidade20.getListaPojos().get(index)).getConteudoColuna10();
        } else if ("conteudoColuna11".equals(fieldName)) {
            value = ((pojo20Colunas) entidade20.getListaPojos().get(index)).getConteudoColuna11();
        } else if ("conteudoColuna12".equals(fieldName)) {
            value = ((pojo20Colunas) entidade20.getListaPojos().get(index)).getConteudoColuna12();
        } else if ("conteudoColuna13".equals(fieldName)) {
            value = ((pojo20Colunas) entidade20.getListaPojos().get(index)).getConteudoColuna13();
        } else if ("conteudoColuna14".equals(fieldName)) {
            value = ((pojo20Colunas) entidade20.getListaPojos().get(index)).getConteudoColuna14();
        } else if ("conteudoColuna15".equals(fieldName)) {
            value = ((pojo20Colunas) entidade20.getListaPojos().get(index)).getConteudoColuna15();
        } else if ("conteudoColuna16".equals(fieldName)) {
            value = ((pojo20Colunas) entidade20.getListaPojos().get(index)).getConteudoColuna16();
        } else if ("conteudoColuna17".equals(fieldName)) {
            value = ((pojo20Colunas) entidade20.getListaPojos().get(index)).getConteudoColuna17();
        } else if ("conteudoColuna18".equals(fieldName)) {
            value = ((pojo20Colunas) entidade20.getListaPojos().get(index)).getConteudoColuna18();
        } else if ("conteudoColuna19".equals(fieldName)) {
            value = ((pojo20Colunas) entidade20.getListaPojos().get(index)).getConteudoColuna19();
        } else if ("conteudoColuna20".equals(fieldName)) {
            value = ((pojo20Colunas) entidade20.getListaPojos().get(index)).getConteudoColuna20();
        }

        // A name that matches no branch returns null, so an unknown report field is left empty and
        // no exception is raised.
        return value;
    }

    /**
     * Intentionally empty: turning paging on or off has no effect, because the whole list is
     * already in memory.
     */
    @Override
    public void habilitarPaginacao(boolean habilitar) {}

    /**
     * Ignored as well. The requested page number is not stored, and the cursor keeps moving one
     * row at a time.
     */
    @Override
    public void setPaginaDaProximaRequisicao(long pagina) {}

}
