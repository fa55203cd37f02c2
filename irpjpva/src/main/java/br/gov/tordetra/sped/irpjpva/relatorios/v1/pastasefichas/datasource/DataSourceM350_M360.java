/*
 * Feeds a JasperReports report with the rows of the M350 entity that the data module returns for a
 * parent id, and nests one more level under each row. The constructor loads one Entidade10Colunas:
 * its titles are shared by all rows and its pojo list gives one row per entry. The engine advances
 * with next() and reads fields with getFieldValue. For each row, the subreport data field builds a
 * DataSourceM360_M362 from the same data module, so data goes M350 to M360 here and then to M362
 * inside that class.
 */
package br.gov.tordetra.sped.irpjpva.relatorios.v1.pastasefichas.datasource;

import br.gov.tordetra.sped.irpjpva.infra.excecao.tratador.TratadorExcecao;
import br.gov.tordetra.sped.irpjpva.relatorios.v1.pastasefichas.datamodule.IDMPastasEFichas;
import br.gov.tordetra.sped.irpjpva.relatorios.v1.pastasefichas.entidades.Entidade10Colunas;
import br.gov.tordetra.sped.irpjpva.relatorios.v1.pastasefichas.entidades.pojo10Colunas;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRField;
import net.sf.jasperreports.engine.JRRewindableDataSource;

public class DataSourceM350_M360 extends ProvedorReportsPastasEFichas implements JRRewindableDataSource {

    /**
     * Position in the pojo list, shared by next() and getFieldValue; -1 means no row has been
     * reached yet.
     */
    private int index = -1;
    /**
     * Source of titles and rows; stays null when the lookup fails.
     */
    private Entidade10Colunas entidade10 = null;
    /**
     * Passed on to each child DataSourceM360_M362, which makes its own queries with it.
     */
    private IDMPastasEFichas dm = null;

    /**
     * The data module is saved only after getRegistroM350 returns, so a failed lookup leaves both
     * fields unset.
     */
    public DataSourceM350_M360(IDMPastasEFichas dm, String idPai) {
        super(true);
        try {
            // If the lookup throws, entidade10 and dm remain null and next() reports no rows.
            this.entidade10 = dm.getRegistroM350(idPai);
            this.dm = dm;
        } catch (IndexOutOfBoundsException ex) {
            //se a lista nao possuir elementos
        } catch (Exception ex) {
            // Other exceptions go to the shared handler and are not rethrown here, so construction
            // carries on.
            TratadorExcecao.getSingleton().tratarExcecao(ex);
        }
    }

    /**
     * Atua como controlador do loop. Quando next() retorna false eh a hora de
     * acabar com o galho.
     */
    @Override
    public boolean next() throws JRException {
        // The cursor moves before the size test, so a true result means index is a valid list
        // position. Example: a list of 2 gives true at 0 and 1, then false at 2.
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

        // Title values do not use index; they come from the entity and repeat on every row.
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
            // Content values read the pojo at index, so they hold only between a true next() and
            // the following call; each element is cast to pojo10Colunas.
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
            // Unlike the other branches, this one passes the data module and the row's getIdPai
            // value to a DataSourceM360_M362, which does its own M360 lookup in its constructor.
            try {
                //passa o id do registro corrente para buscar os registros filhos
                valor = new DataSourceM360_M362(dm, ((pojo10Colunas) this.entidade10.getListaPojos().get(index)).getIdPai());
            } catch (Exception e) {
                // The exception goes to the shared handler and the field returns null for this
                // row.
                TratadorExcecao.getSingleton().tratarExcecao(e);
            }
        }
        else if ("subSub10Colunas".equals(nomeCampo)) { //chamando o subreport
            // Uses a different superclass getter from the one its sibling classes use, so this
            // report and its nested data source must match that subreport's fields.
            valor = this.getSub10Colunas1SubReport();
        }

        // An unknown field name leaves valor null.
        return valor;
    }

    /**
     * Present to satisfy JRRewindableDataSource; index is not touched.
     */
    @Override
    public void moveFirst() throws JRException { //nada
    }

    /**
     * The flag is accepted and no paging state is kept.
     */
    public void habilitarPaginacao(boolean paginacaoLiberada) {
        // nada
    }

    /**
     * The requested page is ignored; all rows of the loaded list are served in order.
     */
    public void setPaginaDaProximaRequisicao(long paginaDaProximaRequisicao) {
        // nada
    }
}
