/*
 * Feeds the LALUR Part A report from the DAO and runs the query lazily, the first time the report
 * engine asks for the DataSourceMainReport field. After that, every other field is read by column
 * name from the current row of the stored ResultSet. The record count comes from a separate count
 * query built from the same parameter provider.
 */
package br.gov.tordetra.sped.irpjpva.relatorios.v1.partea.datasource;

import br.gov.tordetra.bdembutido.conexao.excecao.ExcecaoBanco;
import br.gov.tordetra.bdembutido.querydinamica.geradorsql.xml.ProvedorDeParametrosDoXml;
import br.gov.tordetra.sped.irpjpva.infra.persistencia.relatorios.estrutura1001.dao.impls.DAOLalurParteA;
import br.gov.tordetra.sped.irpjpva.infra.persistencia.relatorios.estrutura1001.dao.impls.DaoSpedIRPJGenericoAbstrato;
import br.gov.tordetra.sped.irpjpva.infra.persistencia.relatorios.estrutura1001.dao.interfaces.IDaoLalurParteA;
import br.gov.tordetra.sped.irpjpva.relatorios.datasource.DataSourceRelatorioObservableEcd;

import java.sql.SQLException;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRField;

public class DataSourceLalurParteA extends DataSourceRelatorioObservableEcd
{

	private ProvedorDeParametrosDoXml provedor;

	public DataSourceLalurParteA(IDaoLalurParteA daoLalurParteA, ProvedorDeParametrosDoXml provedor)
	{
		// The DAO must extend DaoSpedIRPJGenericoAbstrato because it is stored in the inherited
		// field of that type; later calls narrow it further to DAOLalurParteA.
		this.dao = (DaoSpedIRPJGenericoAbstrato) daoLalurParteA;
		this.provedor = provedor;
		this.rs = null;
	}

	public Object getFieldValue(JRField field) throws JRException
	{
		// This field runs the query and hands this object back as the subreport's source; if the
		// query fails, the error is passed on to the report engine.
		if (field.getName().equals("DataSourceMainReport"))
		{
			try
			{
				rs = ((DAOLalurParteA) dao).getLalurParteA(provedor);
			}
			catch (ExcecaoBanco e)
			{
				e.printStackTrace();
				throw new JRException(e);
			}
			return this;
		}

		// Works only after DataSourceMainReport has run the query, since rs starts null; a
		// SQLException gives null, so the field prints empty instead of stopping the report.
		try
		{
			return rs.getObject(field.getName());
		}
		catch (SQLException e)
		{
			e.printStackTrace();
			return null;
		}
	}

	public void habilitarPaginacao(boolean habilitar)
	{
	}

	public void setPaginaDaProximaRequisicao(long pagina)
	{
	}

	public int getQuantidadeRegistros()
	{
		// A failed count query, or a null DAO that fails the instanceof test, falls back to a
		// count of 1.
		if (dao instanceof DaoSpedIRPJGenericoAbstrato)
		{
			try
			{
				return ((DAOLalurParteA) dao).getLalurParteACount(provedor);
			}
			catch (ExcecaoBanco e)
			{
				return 1;
			}
		}
		return 1;
	}

}
