/*
 * Feeds a JasperReports report with rows from the M350 entity loaded by parent id through the data
 * module, and gives each row a nested list of M365 records. The constructor fetches one
 * Entidade10Colunas: its titles are shared by all rows and its pojo list holds the rows. next()
 * moves a shared index over that list, and getFieldValue answers each field for the current row.
 * The subreport pair returns a DataSource10Colunas over the row's M365 records together with the
 * subreport that uses it.
 */
package br.gov.tordetra.sped.irpjpva.relatorios.v1.pastasefichas.datasource;

import br.gov.tordetra.sped.irpjpva.infra.excecao.tratador.TratadorExcecao;
import br.gov.tordetra.sped.irpjpva.relatorios.v1.pastasefichas.datamodule.IDMPastasEFichas;
import br.gov.tordetra.sped.irpjpva.relatorios.v1.pastasefichas.entidades.Entidade10Colunas;
import br.gov.tordetra.sped.irpjpva.relatorios.v1.pastasefichas.entidades.pojo10Colunas;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRField;
import net.sf.jasperreports.engine.JRRewindableDataSource;

public class DataSourceM350_M365 extends ProvedorReportsPastasEFichas implements JRRewindableDataSource {

    /**
     * Current row in the pojo list; -1 until the first next() makes it 0.
     */
    private int index = -1;
    /**
     * Source of titles and rows; null if the lookup failed.
     */
    private Entidade10Colunas entidade10 = null;
    /**
     * Needed later to fetch each row's M365 children.
     */
    private IDMPastasEFichas dm = null;

    /**
     * The data module is assigned only after getRegistroM350 succeeds.
     */
    public DataSourceM350_M365(IDMPastasEFichas dm, String idPai) {
        super(true);
        try {
            // A failure here leaves entidade10 and dm null; next() then returns false, and
            // getFieldValue calls would throw NullPointerException.
            this.entidade10 = dm.getRegistroM350(idPai);
            this.dm = dm;
        } catch (IndexOutOfBoundsException ex) {
            //se a lista nao possuir elementos
        } catch (Exception ex) {
            // Other exceptions are given to the shared handler instead of being thrown, and the
            // instance still exists.
            TratadorExcecao.getSingleton().tratarExcecao(ex);
        }
    }

    /**
     * Atua como controlador do loop. Quando next() retorna false eh a hora de
     * acabar com o galho.
     */
    @Override
    public boolean next() throws JRException {
        // The index moves even when there is no entity, so a null entity and an empty list both
        // end the loop on the first call.
        this.index++;
        if (this.entidade10 == null) {
            return false;
        }
        // Example: 4 pojos give true at index 0 to 3 and false at 4.
        return (this.index < this.entidade10.getListaPojos().size());
    }

    /**
     * Retorna o valor do campo solicitado pelo relatorio para o registro
     * corrente.
     */
    @Override
    public Object getFieldValue(JRField jrf) throws JRException {
        Object valor = null;
        String nomeCampo = jrf.getName();

        // Title branches ignore index and read the entity, so they give the same text for every
        // row.
        if (("titulo".equals(nomeCampo))) {
            valor = this.entidade10.getTituloRelatorio();
        }
        else if ("tituloColuna1".equals(nomeCampo)) {
            valor = this.entidade10.getTituloColuna1();
        }
        else if ("tituloColuna2".equals(nomeCampo)) {
            valor = this.entidade10.getTituloColuna2();
        }
        else if ("tituloColuna3".equals(nomeCampo)) {
            valor = this.entidade10.getTituloColuna3();
        }
        else if ("tituloColuna4".equals(nomeCampo)) {
            valor = this.entidade10.getTituloColuna4();
        }
        else if ("tituloColuna5".equals(nomeCampo)) {
            valor = this.entidade10.getTituloColuna5();
        }
        else if ("tituloColuna6".equals(nomeCampo)) {
            valor = this.entidade10.getTituloColuna6();
        }
        else if ("tituloColuna7".equals(nomeCampo)) {
            valor = this.entidade10.getTituloColuna7();
        }
        else if ("tituloColuna8".equals(nomeCampo)) {
            valor = this.entidade10.getTituloColuna8();
        }
        else if ("tituloColuna9".equals(nomeCampo)) {
            valor = this.entidade10.getTituloColuna9();
        }
        else if ("tituloColuna10".equals(nomeCampo)) {
            valor = this.entidade10.getTituloColuna10();
        } //Colunas do relatorio vindo da classe pojo10Colunas
        else if ("conteudoColuna1".equals(nomeCampo)) {
            // Row branches read the pojo at index, which only holds after next() returned true;
            // each element must be a pojo10Colunas or the cast throws.
            valor = ((pojo10Colunas) this.entidade10.getListaPojos().get(index)).getConteudoColuna1();
        }
        else if ("conteudoColuna2".equals(nomeCampo)) {
            valor = ((pojo10Colunas) this.entidade10.getListaPojos().get(index)).getConteudoColuna2();
        }
        else if ("conteudoColuna3".equals(nomeCampo)) {
            valor = ((pojo10Colunas) this.entidade10.getListaPojos().get(index)).getConteudoColuna3();
        }
        else if ("conteudoColuna4".equals(nomeCampo)) {
            valor = ((pojo10Colunas) this.entidade10.getListaPojos().get(index)).getConteudoColuna4();
        }
        else if ("conteudoColuna5".equals(nomeCampo)) {
            valor = ((pojo10Colunas) this.entidade10.getListaPojos().get(index)).getConteudoColuna5();
        }
        else if ("conteudoColuna6".equals(nomeCampo)) {
            valor = ((pojo10Colunas) this.entidade10.getListaPojos().get(index)).getConteudoColuna6();
        }
        else if ("conteudoColuna7".equals(nomeCampo)) {
            valor = ((pojo10Colunas) this.entidade10.getListaPojos().get(index)).getConteudoColuna7();
        }
        else if ("conteudoColuna8".equals(nomeCampo)) {
            valor = ((pojo10Colunas) this.entidade10.getListaPojos().get(index)).getConteudoColuna8();
        }
        else if ("conteudoColuna9".equals(nomeCampo)) {
            valor = ((pojo10Colunas) this.entidade10.getListaPojos().get(index)).getConteudoColuna9();
        }
        else if ("conteudoColuna10".equals(nomeCampo)) {
            valor = ((pojo10Colunas) this.entidade10.getListaPojos().get(index)).getConteudoColuna10();
        }
        else if ("DS_subSub10Colunas".equals(nomeCampo)) { //chamando data source do subreport
            // A fresh child source is built on each request, from the M365 records keyed by the
            // current pojo's getIdPai value.
            try {
                //passa o id do registro corrente para buscar os registros filhos
                valor = new DataSource10Colunas(dm.getRegistroM365(((pojo10Colunas) this.entidade10.getListaPojos().get(index)).getIdPai()));
            } catch (Exception e) {
                // The error goes to the shared handler and null is returned for this field.
                TratadorExcecao.getSingleton().tratarExcecao(e);
            }
        }
        else if ("subSub10Colunas".equals(nomeCampo)) { //chamando o subreport
            // Paired with DS_subSub10Colunas for the same row: one gives the subreport, the other
            // its data.
            valor = this.getSubReport10Colunas();
        }

        // Names that match no branch return null.
        return valor;
    }

    /**
     * Needed by JRRewindableDataSource; index keeps its current value.
     */
    @Override
    public void moveFirst() throws JRException { //nada
    }

    /**
     * Flag is ignored; no paging is done.
     */
    public void habilitarPaginacao(boolean paginacaoLiberada) {
        // nada
    }

    /**
     * Page request is ignored; rows come only from the constructor's list.
     */
    public void setPaginaDaProximaRequisicao(long paginaDaProximaRequisicao) {
        // nada
    }
}
