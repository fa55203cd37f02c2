/*
 * Supplies rows of the monthly balancete to Jasper. A request for the field DataSourceMainReport
 * runs the DAO query, stores the ResultSet in the inherited rs, and hands this same object back as
 * the subreport's data source. Every other field is read by column name from rs's current row. The
 * pagination hooks do nothing, and the record count comes from a separate count query.
 */
package br.gov.tordetra.sped.contabilpva.relatorios.v1.balancetemensal.datasource;

import br.gov.tordetra.bdembutido.conexao.excecao.ExcecaoBanco;
import br.gov.tordetra.sped.contabilpva.infra.log.LoggerSistema;
import br.gov.tordetra.sped.contabilpva.infra.persistencia.relatorios.estrutura001.dao.impls.DAOBalanceteMensal;
import br.gov.tordetra.sped.contabilpva.infra.persistencia.relatorios.estrutura001.dao.impls.DaoSpedContabilGenericoAbstrato;
import br.gov.tordetra.sped.contabilpva.infra.persistencia.relatorios.estrutura001.entidadepesquisa.IEntidadePesquisa;
import br.gov.tordetra.sped.contabilpva.relatorios.IParametroPesquisa;
import br.gov.tordetra.sped.contabilpva.relatorios.datasource.DataSourceRelatorioObservableEcd;

import java.sql.SQLException;
import java.util.logging.Level;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRField;

public class DataSourceBalanceteMensal extends DataSourceRelatorioObservableEcd {

  private IEntidadePesquisa parametroPesquisa;

  public DataSourceBalanceteMensal(DaoSpedContabilGenericoAbstrato iDao, IParametroPesquisa parametroPesquisa) {

    super();
    this.dao = iDao;
    this.parametroPesquisa = parametroPesquisa;
    this.rs = null;

  }

  @Override
  public Object getFieldValue(JRField field) throws JRException {

    // Se requisicao do subreport
    if ("DataSourceMainReport".equals(field.getName())) {

      try {
        // On ExcecaoBanco the error is only logged, and this is still returned with rs unchanged.
        rs = ((DAOBalanceteMensal) dao).getBalanceteMensal(parametroPesquisa);
      } catch (ExcecaoBanco e) {
        LoggerSistema.getLogger().log(Level.SEVERE, e.getMessage(), e);
      }

      return this;
    }

    try {
      return rs.getObject(field.getName());
    } catch (SQLException e) {
      LoggerSistema.getLogger().log(Level.SEVERE, e.getMessage(), e);
      // A failed column read yields null for that field instead of aborting the report fill.
      return null;
    }

  }

  @Override
  public void habilitarPaginacao(boolean habilita) {
  }

  @Override
  public void setPaginaDaProximaRequisicao(long pagina) { }

  /**
   * These expose the inherited progress updates under these names.
   */
  protected void atualizaProgressoInnerCazz(Integer progresso, Integer totalRegs, String msg) {
	  this.atualizaProgresso(progresso, totalRegs, msg);
  }

  protected void atualizaProgressoInnerCazz(String msg) {
	   this.atualizaTituloProgresso(msg);
  }
  
  @Override
  public int getQuantidadeRegistros() {
    // Returns 1 for a DAO outside the generic hierarchy and 0 if the count query throws
    // ExcecaoBanco. The count call must run before getQuantidadeTotalRegistro so that the total
    // reflects this search.
    if (dao instanceof DaoSpedContabilGenericoAbstrato) {
      DaoSpedContabilGenericoAbstrato daoGenerico = (DaoSpedContabilGenericoAbstrato) dao;
      try {
        // Total de registros encontrados foi atualizado no dao
    	((DAOBalanceteMensal) dao).getBalanceteMensalCount(parametroPesquisa);
        return daoGenerico.getQuantidadeTotalRegistro();
      } catch (ExcecaoBanco ex) {
        return 0;
      }
    } else return 1;
  }

}
