/*
 * Iterates the 1500 records that the main data source has already loaded. At each step it resolves
 * the municipality code into a state code and a description, queries that record's 1510 items by
 * its ID, and attaches them to the bean as a nested data source. The report engine then reads
 * fields from the current bean. Pagination calls are accepted but do nothing.
 */
package br.gov.tordetra.sped.fiscalpva.relatorios.ato002.nfenergiaeletricaopint.datasources;

import br.gov.tordetra.bdembutido.conexao.excecao.ExcecaoBanco;
import br.gov.tordetra.bdembutido.gerente.sessao.ConnectionDelegator;
import br.gov.tordetra.comum.relatorio.datasource.DataSourceRelatorioObservable;
import br.gov.tordetra.sped.fiscalpva.persistencia.relatorios.dao.atocotepe002.interfaces.IDaoNfEnerEletricaOi;
import br.gov.tordetra.sped.fiscalpva.relatorios.CustomResultSet;
import br.gov.tordetra.sped.fiscalpva.relatorios.ato002.nfenergiaeletricaopint.entidades.Reg1500;
import br.gov.tordetra.sped.fiscalpva.relatorios.ato002.nfenergiaeletricaopint.entidades.Reg1510;
import br.gov.tordetra.sped.fiscalpva.relatorios.controle.ControleRelatorioTabExternas;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Collection;
import java.util.Iterator;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRField;
import net.sf.jasperreports.engine.data.JRBeanCollectionDataSource;

public class DsNfEnerEletricaReg1500 extends DataSourceRelatorioObservable {
	private IDaoNfEnerEletricaOi dao = null;
	/**
	 * May be null. The iterator then stays null, so next returns false at once and getRecordCount
	 * returns 0.
	 */
	private Collection<Reg1500> data = null;
	private Iterator<Reg1500> iterator = null;
	private Reg1500 currentBean = null;

	/**
	 * The collection must hold Reg1500 objects, because next assigns each element to a Reg1500.
	 * The DAO is set after the delegated constructor runs, and it is first used in next.
	 */
	public DsNfEnerEletricaReg1500(IDaoNfEnerEletricaOi dao, Collection beanCollection) {
		this(beanCollection, true);
		this.dao = dao;
	}
	
	private DsNfEnerEletricaReg1500(Collection beanCollection, boolean isUseFieldDescription) {
		data = beanCollection;
		if (data != null) {
			iterator = data.iterator();
		}
	}
	 
	public boolean next() throws JRException {

		boolean hasNext = false;
		if (iterator != null)
			if (hasNext = iterator.hasNext()) {
				// Order matters here: the state lookup needs the municipality code, so it runs
				// before COD_MUN is overwritten with the description. The bean is changed in
				// place, so a second pass over the same list would find a description in COD_MUN.
				currentBean = iterator.next();
				// Busca a sigla do estado de acordo com o código do municipio
				currentBean.setUF(ControleRelatorioTabExternas.getsingleton().obterSiglaUF(currentBean.getCOD_MUN()));				
				// Busca a descrição do municipio de acordo com o código do municipio
				currentBean.setCOD_MUN(ControleRelatorioTabExternas.getsingleton().obterDescricaoCodMun(currentBean.getCOD_MUN()));
				JRBeanCollectionDataSource dsReg1510;
				try {					
					// Runs one query per 1500 record, keyed by its ID. All rows are read into a
					// list before the connection is closed.
					ResultSet rs = dao.obterNotaFiscalContaEnergiaEletricaOiReg1510(currentBean.getID());
					dsReg1510 = new JRBeanCollectionDataSource(CustomResultSet.getListDomainEnt(new Reg1510(), rs));
					// Fecha a conexão, já que o resultado já está sendo lido na lista.
					if (rs.getStatement() != null) {
						// Closing the connection here keeps it from being held across rows. If the
						// result set has no statement, no connection is closed.
						new ConnectionDelegator(rs.getStatement().getConnection()).close();
					}
				} catch (SQLException e) {
					e.printStackTrace();
					// Both database error types are wrapped in JRException, so a failure on any
					// record stops the report fill.
					throw new JRException(e);
				} catch (ExcecaoBanco e) {
					e.printStackTrace();
					throw new JRException(e);
				}
				
				// Items become visible to the report only through getDsReg1510. Until this line
				// runs, that getter returns null.
				currentBean.setDsReg1510(dsReg1510);
				
		}
		// Returns false when there is no collection or the iterator is exhausted. currentBean
		// keeps the last bean read.
		return hasNext;

	}
	
	/**
	 * Counts the whole collection, not the records consumed so far.
	 */
	public int getRecordCount() {
		return data == null ? 0 : data.size();
	}
	
	/**
	 * Reads the field from currentBean through the inherited two-argument overload. Before the
	 * first next call, currentBean is null.
	 */
	public Object getFieldValue(JRField jrField) throws JRException {
		return getFieldValue(currentBean, jrField);
	}
	
	public void habilitarPaginacao(boolean habilitar) {
		// Estamos desconsiderando a paginação. Por isso, não precisa habilitar.
    }

	@Override
	public void setPaginaDaProximaRequisicao(long pagina) {
		//Nada para fazer, não leva em consideração a paginação.
    }
}
