/*
 * Feeds a JasperReports report with the M360 rows of one parent id, taken through the data module.
 * DataSourceM350_M360 creates it for each of its rows, so it forms the middle level of the M350,
 * M360 and M362 chain. The constructor loads one Entidade10Colunas whose titles apply to every row
 * and whose pojo list drives next(). For each row, the subreport fields give a DataSource10Colunas
 * over that row's M362 records and the subreport to fill with it.
 */
package br.gov.tordetra.sped.irpjpva.relatorios.v1.pastasefichas.datasource;

import br.gov.tordetra.sped.irpjpva.infra.excecao.tratador.TratadorExcecao;
import br.gov.tordetra.sped.irpjpva.relatorios.v1.pastasefichas.datamodule.IDMPastasEFichas;
import br.gov.tordetra.sped.irpjpva.relatorios.v1.pastasefichas.entidades.Entidade10Colunas;
import br.gov.tordetra.sped.irpjpva.relatorios.v1.pastasefichas.entidades.pojo10Colunas;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRField;
import net.sf.jasperreports.engine.JRRewindableDataSource;

public class DataSourceM360_M362 extends ProvedorReportsPastasEFichas implements JRRewindableDataSource {

    /**
     * Row pointer into the pojo list, read by getFieldValue; -1 until next() is first called.
     */
    private int index = -1;
    /**
     * Titles and rows for this level; null when getRegistroM360 failed.
     */
    private Entidade10Colunas entidade10 = null;
    /**
     * Used per row to fetch the M362 child records.
     */
    private IDMPastasEFichas dm = null;

    /**
     * idPai is the getIdPai value of the calling M350 row; the data module is kept only after the
     * lookup succeeds.
     */
    public DataSourceM360_M362(IDMPastasEFichas dm, String idPai) {
        super(true);
        try {
            // If this throws, entidade10 and dm remain null and next() reports no rows.
            this.entidade10 = dm.getRegistroM360(idPai);
            this.dm = dm;
        } catch (IndexOutOfBoundsException ex) {
            //se a lista nao possuir elementos
        } catch (Exception ex) {
            // Any other exception goes to the shared handler and is not rethrown, so the parent's
            // field still receives an object.
            TratadorExcecao.getSingleton().tratarExcecao(ex);
        }
    }

    /**
     * Atua como controlador do loop. Quando next() retorna false eh a hora de
     * acabar com o galho.
     */
    @Override
    public boolean next() throws JRException {
        // The index moves first and is then checked against the list size. Example: one pojo gives
        // true at 0 and false at 1; no entity gives false at once.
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

        // Titles come from the entity and stay the same whatever row index points at.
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
            // Content reads the pojo at index, valid only after a true next(); each element is
            // cast to pojo10Colunas.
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
            // A new DataSource10Colunas is built each time this field is read, from the M362
            // records keyed by the current pojo's getIdPai value.
            try {
                //passa o id do registro corrente para buscar os registros filhos
                valor = new DataSource10Colunas(dm.getRegistroM362(((pojo10Colunas) this.entidade10.getListaPojos().get(index)).getIdPai()));
            } catch (Exception e) {
                // The failure is reported to the shared handler and the field value stays null.
                TratadorExcecao.getSingleton().tratarExcecao(e);
            }
        }
        else if ("subSub10Colunas".equals(nomeCampo)) { //chamando o subreport
            // Same superclass subreport as the M355 and M365 sources, paired with
            // DS_subSub10Colunas for this row.
            valor = this.getSubReport10Colunas();
        }

        // A field name with no matching branch gives null.
        return valor;
    }

    /**
     * Fulfils JRRewindableDataSource; index stays as next() left it.
     */
    @Override
    public void moveFirst() throws JRException { //nada
    }

    /**
     * The flag is ignored and no paging state exists.
     */
    public void habilitarPaginacao(boolean paginacaoLiberada) {
        // nada
    }

    /**
     * The page number is dropped; the whole loaded list is served.
     */
    public void setPaginaDaProximaRequisicao(long paginaDaProximaRequisicao) {
        // nada
    }
}
