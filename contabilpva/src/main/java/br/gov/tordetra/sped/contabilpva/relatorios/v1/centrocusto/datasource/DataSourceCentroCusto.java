/*
 * Feeds the I100 cost-centre rows to JasperReports from a result set kept in the inherited rs
 * field, which starts null and is loaded on demand. When the report asks for the field named
 * DataSourceMainReport, the DAO query runs and the data source returns itself as that field's
 * value. Every other field name is read as the column of that name in the current row. Paging
 * requests are ignored, and the record count comes from the DAO.
 */
package br.gov.tordetra.sped.contabilpva.relatorios.v1.centrocusto.datasource;

import br.gov.tordetra.bdembutido.conexao.excecao.ExcecaoBanco;
import br.gov.tordetra.sped.contabilpva.infra.log.LoggerSistema;
import br.gov.tordetra.sped.contabilpva.infra.persistencia.relatorios.estrutura001.dao.impls.DAOCentroCusto;
import br.gov.tordetra.sped.contabilpva.infra.persistencia.relatorios.estrutura001.dao.impls.DaoSpedContabilGenericoAbstrato;
import br.gov.tordetra.sped.contabilpva.relatorios.datasource.DataSourceRelatorioObservableEcd;

import java.sql.SQLException;
import java.util.logging.Level;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRField;

/*
 * Registro I100
 */
public class DataSourceCentroCusto extends DataSourceRelatorioObservableEcd {

    public DataSourceCentroCusto(DaoSpedContabilGenericoAbstrato iDaoCentroCusto) throws ExcecaoBanco {
	this.dao = iDaoCentroCusto;
	this.rs = null;
    }

    public Object getFieldValue(JRField jrField) throws JRException {

	// Each request for this field reruns the query and replaces rs; on ExcecaoBanco the error is
	// only logged and rs keeps its previous value.
	if (jrField.getName().equals("DataSourceMainReport")) {
	    // Populacao do sub relatorio

	    try {
		rs = ((DAOCentroCusto) dao).getCentroCusto_I100();
	    } catch (ExcecaoBanco e) {
		LoggerSistema.getLogger().log(Level.SEVERE, e.getMessage(), e);
	    }
	    return this;
	}

	// Lookup is by the JRField name, so template field names must match result-set column labels;
	// an SQLException is logged and yields null for that field.
	try {
	    // Retorna o valor corrente do objeto
	    return rs.getObject(jrField.getName());
	} catch (SQLException e) {
	    LoggerSistema.getLogger().log(Level.SEVERE, e.getMessage(), e);
	}
	return null;

    }

    @Override
    public void habilitarPaginacao(boolean habilitaPaginacao) {
	// do nothing
    }

    @Override
    public void setPaginaDaProximaRequisicao(long numeroDaProximaPagina) {
	// do nothing
    }

    /**
     * Logs to standard error and to the system logger, then wraps the cause in a JRException so
     * the report engine sees the failure.
     */
    protected void tratarExcecao(Throwable e, String metodo) throws JRException {

	System.err.println("Erro - " + getClass().getName() + " : " + metodo);
	LoggerSistema.getLogger().log(Level.SEVERE, e.getMessage(), e);
	throw new JRException(e.getMessage(), e);
    }


    @Override
    public int getQuantidadeRegistros() {

	// A DAO of any other type, or an ExcecaoBanco from the count query, gives a count of 1.
	if (dao instanceof DaoSpedContabilGenericoAbstrato) {
	    try {
		return dao.obterQuantidadeTotalRegistro();
	    } catch (ExcecaoBanco e) {
		return 1;
	    }
	} else {
	    return 1;
	}
    }

}
