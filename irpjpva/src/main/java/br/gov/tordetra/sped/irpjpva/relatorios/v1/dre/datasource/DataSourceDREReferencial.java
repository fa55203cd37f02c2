/*
 * Feeds referencial DRE rows to a JasperReports report. The field DataSourceMainReport triggers
 * the DAO query, built from the stored XML parameter provider, stores the result set in rs and
 * returns this object as the nested data source; any other field name is looked up as a column of
 * the current row of rs.
 */
package br.gov.tordetra.sped.irpjpva.relatorios.v1.dre.datasource;

import br.gov.tordetra.bdembutido.conexao.excecao.ExcecaoBanco;
import br.gov.tordetra.bdembutido.querydinamica.geradorsql.xml.ProvedorDeParametrosDoXml;
import br.gov.tordetra.sped.irpjpva.infra.persistencia.relatorios.estrutura1001.dao.impls.DAODREReferencial;
import br.gov.tordetra.sped.irpjpva.infra.persistencia.relatorios.estrutura1001.dao.impls.DaoSpedIRPJGenericoAbstrato;
import br.gov.tordetra.sped.irpjpva.infra.persistencia.relatorios.estrutura1001.dao.interfaces.IDaoDREReferencial;
import br.gov.tordetra.sped.irpjpva.relatorios.datasource.DataSourceRelatorioObservableEcd;

import java.sql.SQLException;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRField;

/**
 * Fonte de dados do relatório DRE referencial.
 */
public class DataSourceDREReferencial extends DataSourceRelatorioObservableEcd {

	private ProvedorDeParametrosDoXml provedor;

	public DataSourceDREReferencial(IDaoDREReferencial dao, ProvedorDeParametrosDoXml provedor) throws ExcecaoBanco {
		this.dao = (DaoSpedIRPJGenericoAbstrato) dao;
		this.provedor = provedor;
		this.rs = null;
	}

	@Override
	public Object getFieldValue(JRField field) throws JRException {

		// Until this field is requested, rs holds the null set by the constructor; requesting it
		// again reruns the query and replaces rs.
		if (field.getName().equals("DataSourceMainReport")) {
			try {
				rs = ((DAODREReferencial)dao).getObterContasDREReferencial(provedor);
			} catch (ExcecaoBanco e) {
				// A database error is printed and passed on to the report engine.
				e.printStackTrace();
				throw new JRException(e);
			}

			return this;
		}else {
			try {
				// Column lookup uses the report field name as the label; an SQLException makes the
				// value null instead of failing the fill.
				return rs.getObject(field.getName());
			} catch (SQLException e) {
				e.printStackTrace();
				return null;
			}
		}
	}
	public void habilitarPaginacao(boolean habilitar) {
	}

	@Override
	public void setPaginaDaProximaRequisicao(long pagina) {
	}

	@Override
	public int getQuantidadeRegistros() {

		if (dao instanceof DaoSpedIRPJGenericoAbstrato) {
			try {
				return  ((DAODREReferencial)dao).getQuantidadeReg(provedor);
			} catch (ExcecaoBanco e) {
				// A database error while counting gives 1 rather than an exception.
				return 1;
			}
		}
		return 1;
	}

}
