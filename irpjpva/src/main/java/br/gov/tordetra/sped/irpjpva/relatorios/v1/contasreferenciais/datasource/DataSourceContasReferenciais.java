/*
 * Feeds a JasperReports report with reference account rows read through a DAO, using the provider
 * built by the controller. Requesting the field "DataSourceMainReport" runs the query, keeps the
 * result set and returns this object as the nested data source, after which other field names are
 * read as columns. getQuantidadeRegistros counts rows with the same provider.
 */
package br.gov.tordetra.sped.irpjpva.relatorios.v1.contasreferenciais.datasource;

import br.gov.tordetra.bdembutido.conexao.excecao.ExcecaoBanco;
import br.gov.tordetra.bdembutido.querydinamica.geradorsql.xml.ProvedorDeParametrosDoXml;
import br.gov.tordetra.sped.irpjpva.infra.persistencia.relatorios.estrutura1001.dao.impls.DAOContasReferenciais;
import br.gov.tordetra.sped.irpjpva.infra.persistencia.relatorios.estrutura1001.dao.impls.DaoSpedIRPJGenericoAbstrato;
import br.gov.tordetra.sped.irpjpva.infra.persistencia.relatorios.estrutura1001.dao.interfaces.IDaoContasReferenciais;
import br.gov.tordetra.sped.irpjpva.relatorios.datasource.DataSourceRelatorioObservableEcd;

import java.sql.SQLException;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRField;

public class DataSourceContasReferenciais extends DataSourceRelatorioObservableEcd {

	private ProvedorDeParametrosDoXml provedor;

	public DataSourceContasReferenciais(IDaoContasReferenciais daoContasRef, ProvedorDeParametrosDoXml provedor) throws ExcecaoBanco {
		// An implementation that is not the abstract DAO type fails here with ClassCastException.
		this.dao = (DaoSpedIRPJGenericoAbstrato) daoContasRef;
		this.provedor = provedor;
		// rs stays null until DataSourceMainReport is requested, so a column read before that
		// throws NullPointerException.
		this.rs = null;
	}

	@Override
	public Object getFieldValue(JRField field) throws JRException {
		if (field.getName().equals("DataSourceMainReport")) {
			try {
				rs = ((DAOContasReferenciais) dao).getContasReferenciais(provedor);
			} catch (ExcecaoBanco e) {
				e.printStackTrace();
				// A query failure aborts filling, while an SQLException on one column below only
				// returns null for that field.
				throw new JRException(e);
			}
			return this;
		}
		try {
			return rs.getObject(field.getName());
		} catch (SQLException e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Paging calls change nothing here.
	 */
	public void habilitarPaginacao(boolean habilitar) {
	}

	@Override
	public void setPaginaDaProximaRequisicao(long pagina) {
	}

	@Override
	public int getQuantidadeRegistros() {
		// A database error gives zero records; a dao that is not the abstract type gives one.
		if (dao instanceof DaoSpedIRPJGenericoAbstrato) {
			try {
				return ((DAOContasReferenciais) dao).getQtdContasRef(provedor);
			} catch (ExcecaoBanco e) {
				return 0;
			}
		} else 
			return 1;
	}
}
