/*
 * Feeds a JasperReports report with trial balance rows read through a DAO, using the XML parameter
 * provider given at construction. When the engine asks for the field "DataSourceMainReport",
 * getFieldValue runs the query, keeps the result set and returns this same object as the nested
 * data source. Every other field name is read as a column of that result set, so that field must
 * be requested first. getQuantidadeRegistros asks the same DAO and provider for a row count.
 */
package br.gov.tordetra.sped.irpjpva.relatorios.v1.balancetecontabil.datasource;

import br.gov.tordetra.bdembutido.conexao.excecao.ExcecaoBanco;
import br.gov.tordetra.bdembutido.querydinamica.geradorsql.xml.ProvedorDeParametrosDoXml;
import br.gov.tordetra.sped.irpjpva.infra.persistencia.relatorios.estrutura1001.dao.impls.DAOBalanceteContabil;
import br.gov.tordetra.sped.irpjpva.infra.persistencia.relatorios.estrutura1001.dao.impls.DaoSpedIRPJGenericoAbstrato;
import br.gov.tordetra.sped.irpjpva.infra.persistencia.relatorios.estrutura1001.dao.interfaces.IDaoBalanceteContabil;
import br.gov.tordetra.sped.irpjpva.relatorios.datasource.DataSourceRelatorioObservableEcd;

import java.sql.SQLException;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRField;

public class DataSourceBalanceteContabil extends DataSourceRelatorioObservableEcd {

	private ProvedorDeParametrosDoXml provedor;

	public DataSourceBalanceteContabil(IDaoBalanceteContabil daoBalanceteContabil, ProvedorDeParametrosDoXml provedor) throws ExcecaoBanco {
		// The interface is cast to the abstract DAO type to fit the inherited dao field; an
		// implementation of another type fails here with ClassCastException.
		this.dao = (DaoSpedIRPJGenericoAbstrato) daoBalanceteContabil;
		this.provedor = provedor;
		// rs stays null until DataSourceMainReport is requested, so a column read before then
		// throws NullPointerException.
		this.rs = null;
	}

	@Override
	public Object getFieldValue(JRField field) throws JRException {
		if (field.getName().equals("DataSourceMainReport")) {
			try {
				rs = ((DAOBalanceteContabil) dao).getBalancetesContabeis(provedor);
			} catch (ExcecaoBanco e) {
				e.printStackTrace();
				// A database error stops filling by wrapping it in JRException, while an
				// SQLException on a single column below only yields null for that field.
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
	 * No paging state is kept; the flag is discarded.
	 */
	public void habilitarPaginacao(boolean habilitar) {
	}

	@Override
	public void setPaginaDaProximaRequisicao(long pagina) {
	}

	@Override
	public int getQuantidadeRegistros() {
		// A database error is reported as zero records; a dao that is not the abstract type
		// reports one.
		if (dao instanceof DaoSpedIRPJGenericoAbstrato) {
			try {
				return ((DAOBalanceteContabil) dao).getQtdBalanceteContabil(provedor);
			} catch (ExcecaoBanco e) {
				return 0;
			}
		} else 
			return 1;
	}

}
