/*
 * Feeds the balance sheet report to JasperReports from a SQL result set. When the engine asks for
 * the field DataSourceMainReport, it runs the J100 query through the DAO and returns itself, so
 * that nested report then reads each later field from the current row of that result set. The
 * campoCabecalho field is answered from CAB_DEM of the search parameter instead of the query.
 * getQuantidadeRegistros counts the J100 rows under the search id.
 */
package br.gov.tordetra.sped.contabilpva.relatorios.v1.demonscontabil.balancopatrimonial.datasource;

import br.gov.tordetra.bdembutido.conexao.excecao.ExcecaoBanco;
import br.gov.tordetra.sped.contabilpva.infra.log.LoggerSistema;
import br.gov.tordetra.sped.contabilpva.infra.persistencia.relatorios.estrutura001.dao.impls.DAOBalancoPatrimonial;
import br.gov.tordetra.sped.contabilpva.infra.persistencia.relatorios.estrutura001.dao.impls.DaoSpedContabilGenericoAbstrato;
import br.gov.tordetra.sped.contabilpva.relatorios.IParametroPesquisa;
import br.gov.tordetra.sped.contabilpva.relatorios.datasource.DataSourceRelatorioObservableEcd;
import br.gov.tordetra.sped.contabilpva.relatorios.v1.demonscontabil.entidade.DemonsContabilREGJ005;

import java.sql.SQLException;
import java.util.logging.Level;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRField;

public class DataSourceBalancoPatrimonial extends DataSourceRelatorioObservableEcd {

    private IParametroPesquisa parametroPesquisa = null;
    private String filial;

    /**
     * The search parameter must be a DemonsContabilREGJ005; CAB_DEM is read once here and kept for
     * the header field.
     */
    public DataSourceBalancoPatrimonial(DaoSpedContabilGenericoAbstrato iDaoBAlancoPatrimonial, IParametroPesquisa parametroPesquisa) {
        this.dao = iDaoBAlancoPatrimonial;
        this.parametroPesquisa = parametroPesquisa;
        this.filial = ((DemonsContabilREGJ005) parametroPesquisa).getCAB_DEM();
    }

    @Override
    public Object getFieldValue(JRField field) throws JRException {

        if (field.getName().equals("DataSourceMainReport")) {
            try {
                atualizaTituloProgresso("Ordenando as contas...");
                // On ExcecaoBanco the error is only logged and this source is still returned, with
                // rs left as it was before the call.
                rs = ((DAOBalancoPatrimonial) dao).getBalancoPAtrimonial_J100(parametroPesquisa);
            } catch (ExcecaoBanco e) {
                LoggerSistema.getLogger().log(Level.SEVERE, e.getMessage(), e);
            }
            return this;
        } else {
            try {
                if (field.getName().equals("campoCabecalho")) {
                    return filial.isEmpty() ? "" : filial;
                } else {
                    // Reads the column with the same name as the report field; on SQLException it
                    // logs and returns null, so the report shows an empty value instead of
                    // stopping.
                    return rs.getObject(field.getName());
                }
            } catch (SQLException e) {
                LoggerSistema.getLogger().log(Level.SEVERE, e.getMessage(), e);
                return null;
            }
        }
    }

    /**
     * Paging requests have no effect on this source.
     */
    @Override
    public void habilitarPaginacao(boolean habilita) {
    }

    @Override
    public void setPaginaDaProximaRequisicao(long paginaDaProximaRequisicao) {
    }

    /**
     * Logs the failure, then rethrows it as a JRException that keeps the original as its cause.
     */
    protected void tratarExcecao(Throwable throwable) throws JRException {
        LoggerSistema.getLogger().log(Level.SEVERE, throwable.getMessage(), throwable);
        throw new JRException(throwable.getMessage(), throwable);
    }

    /**
     * Replaces the DAO's count query with one counting reg_j100 rows whose ID_PAI equals the
     * search id, then runs it. It returns 1 if the count fails or if the DAO is not a
     * DaoSpedContabilGenericoAbstrato.
     */
    @Override
    public int getQuantidadeRegistros() {

        if (dao instanceof DaoSpedContabilGenericoAbstrato) {
            try {
                // Apostrophes are doubled so the id stays inside the SQL literal
                ((DAOBalancoPatrimonial) dao).setConsultaObterTotalRegistro("SELECT  COUNT(*) AS totalRegistro FROM reg_j100 WHERE ID_PAI = '" + String.valueOf(parametroPesquisa.obterIdParamentroPesquisa()).replace("'", "''") + "';");
                return ((DAOBalancoPatrimonial) dao).obterQuantidadeTotalRegistro();
            } catch (ExcecaoBanco ex) {
                return 1;
            }
        }

        return 1;
    }
}
