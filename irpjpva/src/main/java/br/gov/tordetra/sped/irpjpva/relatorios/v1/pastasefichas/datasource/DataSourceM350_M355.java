/*
 * Feeds a JasperReports report with rows from the M350 entity that the data module returns for a
 * given parent id. The constructor loads one Entidade10Colunas: its report and column titles are
 * shared by every row, and its pojo list supplies one row per entry. The engine calls next() to
 * move the shared index, then getFieldValue for each field of that row. Two subreport fields work
 * per row: one builds a DataSource10Colunas over the row's M355 records, the other returns the
 * subreport that consumes it.
 */
package br.gov.tordetra.sped.irpjpva.relatorios.v1.pastasefichas.datasource;

import br.gov.tordetra.sped.irpjpva.infra.excecao.tratador.TratadorExcecao;
import br.gov.tordetra.sped.irpjpva.relatorios.v1.pastasefichas.datamodule.IDMPastasEFichas;
import br.gov.tordetra.sped.irpjpva.relatorios.v1.pastasefichas.entidades.Entidade10Colunas;
import br.gov.tordetra.sped.irpjpva.relatorios.v1.pastasefichas.entidades.pojo10Colunas;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRField;
import net.sf.jasperreports.engine.JRRewindableDataSource;

public class DataSourceM350_M355 extends ProvedorReportsPastasEFichas implements JRRewindableDataSource {

    /**
     * Row cursor shared by next() and getFieldValue; it starts at -1 so that the first next()
     * moves it to 0, the first list position.
     */
    private int index = -1;
    /**
     * Supplies the titles and the row list; null when the constructor lookup failed.
     */
    private Entidade10Colunas entidade10 = null;
    /**
     * Kept so getFieldValue can query the child M355 records of each row.
     */
    private IDMPastasEFichas dm = null;

    /**
     * idPai selects which M350 entity is loaded; the data module is stored only after that lookup
     * returns without throwing.
     */
    public DataSourceM350_M355(IDMPastasEFichas dm, String idPai) {
        super(true);
        try {
            // If this lookup fails, entidade10 and dm stay null, and next() then returns false
            // at once, giving an empty report.
            this.entidade10 = dm.getRegistroM350(idPai);
            this.dm = dm;
        } catch (IndexOutOfBoundsException ex) {
            //se a lista nao possuir elementos
        } catch (Exception ex) {
            // Any other exception goes to the shared handler instead of being rethrown here, so
            // the object is still built.
            TratadorExcecao.getSingleton().tratarExcecao(ex);
        }
    }

    /**
     * Atua como controlador do loop. Quando next() retorna false eh a hora de
     * acabar com o galho.
     */
    @Override
    public boolean next() throws JRException {
        // Incrementing before the test leaves the cursor on the row getFieldValue reads next.
        // Example: with 3 pojos, calls return true at index 0, 1 and 2 and false at 3; with an
        // empty list the first call returns false at index 0.
        this.index++;
        return (this.entidade10 != null && this.index < this.entidade10.getListaPojos().size());
    }

    /**
     * Retorna o valor do campo solicitado pelo relatorio para o registro
     * corrente.
     */
    @Override
    public Object getFieldValue(JRField jrf) throws JRException {
        Object valor = null;
        String nomeCampo = jrf.getName();

        // Title fields come from the entity itself, not from the row at index, so they give the
        // same value on every row.
        if (("titulo".equals(nomeCampo))) {
            valor = this.entidade10.getTituloRelatorio();
        } else if ("tituloColuna1".equals(nomeCampo)) {
            valor = this.entidade10.getTituloColuna1();
        } else if ("tituloColuna2".equals(nomeCampo)) {
            valor = this.entidade10.getTituloColuna2();
        } else if ("tituloColuna3".equals(nomeCampo)) {
            valor = this.entidade10.getTituloColuna3();
        } else if ("tituloColuna4".equals(nomeCampo)) {
            valor = this.entidade10.getTituloColuna4();
        } else if ("tituloColuna5".equals(nomeCampo)) {
            valor = this.entidade10.getTituloColuna5();
        } else if ("tituloColuna6".equals(nomeCampo)) {
            valor = this.entidade10.getTituloColuna6();
        } else if ("tituloColuna7".equals(nomeCampo)) {
            valor = this.entidade10.getTituloColuna7();
        } else if ("tituloColuna8".equals(nomeCampo)) {
            valor = this.entidade10.getTituloColuna8();
        } else if ("tituloColuna9".equals(nomeCampo)) {
            valor = this.entidade10.getTituloColuna9();
        } else if ("tituloColuna10".equals(nomeCampo)) {
            valor = this.entidade10.getTituloColuna10();
        } //Colunas do relatorio vindo da classe pojo10Colunas
        else if ("conteudoColuna1".equals(nomeCampo)) {
            // Content fields read the pojo at the current index, so they hold only after next()
            // returned true; the cast expects each list element to be a pojo10Colunas, and any
            // other type throws ClassCastException.
            valor = ((pojo10Colunas) this.entidade10.getListaPojos().get(index)).getConteudoColuna1();
        } else if ("conteudoColuna2".equals(nomeCampo)) {
            valor = ((pojo10Colunas) this.entidade10.getListaPojos().get(index)).getConteudoColuna2();
        } else if ("conteudoColuna3".equals(nomeCampo)) {
            valor = ((pojo10Colunas) this.entidade10.getListaPojos().get(index)).getConteudoColuna3();
        } else if ("conteudoColuna4".equals(nomeCampo)) {
            valor = ((pojo10Colunas) this.entidade10.getListaPojos().get(index)).getConteudoColuna4();
        } else if ("conteudoColuna5".equals(nomeCampo)) {
            valor = ((pojo10Colunas) this.entidade10.getListaPojos().get(index)).getConteudoColuna5();
        } else if ("conteudoColuna6".equals(nomeCampo)) {
            valor = ((pojo10Colunas) this.entidade10.getListaPojos().get(index)).getConteudoColuna6();
        } else if ("conteudoColuna7".equals(nomeCampo)) {
            valor = ((pojo10Colunas) this.entidade10.getListaPojos().get(index)).getConteudoColuna7();
        } else if ("conteudoColuna8".equals(nomeCampo)) {
            valor = ((pojo10Colunas) this.entidade10.getListaPojos().get(index)).getConteudoColuna8();
        } else if ("conteudoColuna9".equals(nomeCampo)) {
            valor = ((pojo10Colunas) this.entidade10.getListaPojos().get(index)).getConteudoColuna9();
        } else if ("conteudoColuna10".equals(nomeCampo)) {
            valor = ((pojo10Colunas) this.entidade10.getListaPojos().get(index)).getConteudoColuna10();
        } else if ("DS_subSub10Colunas".equals(nomeCampo)) { //chamando data source do subreport
            // A new child data source is built each time this field is asked for, from the M355
            // records keyed by the current pojo's getIdPai value.
            try {
                //passa o id do registro corrente para buscar os registros filhos
                valor = new DataSource10Colunas(dm.getRegistroM355(((pojo10Colunas) this.entidade10.getListaPojos().get(index)).getIdPai()));
            } catch (Exception e) {
                // On failure the handler is told and the field value stays null.
                TratadorExcecao.getSingleton().tratarExcecao(e);
            }
        } else if ("subSub10Colunas".equals(nomeCampo)) { //chamando o subreport
            // Works in a pair with DS_subSub10Colunas: this field supplies the subreport and that
            // one its data, both for the same row.
            valor = this.getSubReport10Colunas();
        }

        // Field names that match no branch reach this point with valor still null.
        return valor;
    }

    /**
     * Required by JRRewindableDataSource; the body leaves index wherever next() left it.
     */
    @Override
    public void moveFirst() throws JRException { //nada
    }

    /**
     * Takes the flag and keeps no paging state.
     */
    public void habilitarPaginacao(boolean paginacaoLiberada) {
        // nada
    }

    /**
     * The page number is ignored; rows come only from the list loaded in the constructor.
     */
    public void setPaginaDaProximaRequisicao(long paginaDaProximaRequisicao) {
        // nada
    }
}
