/*
 * Feeds the chart-of-accounts report to JasperReports on two levels. The outer source yields a
 * single record, and its DataSourceMainReport field creates an inner source. The inner source
 * loads every I050 account row once and steps through them while reporting progress. For each
 * account it queries the I051 referential accounts and the I052 aggregation codes on demand, and
 * it also returns the matching sub-report designs. The inner class shares the outer instance's DAO
 * and sends its progress updates and errors through the outer instance's protected helpers.
 */
package br.gov.tordetra.sped.contabilpva.relatorios.v1.planodecontas.datasources;

import br.gov.tordetra.bdembutido.conexao.excecao.ExcecaoBanco;
import br.gov.tordetra.comum.relatorio.datasource.DataSourceRelatorioObservable;
import br.gov.tordetra.sped.contabilpva.infra.log.LoggerSistema;
import br.gov.tordetra.sped.contabilpva.infra.persistencia.relatorios.estrutura001.dao.impls.DaoSpedContabilGenericoAbstrato;
import br.gov.tordetra.sped.contabilpva.infra.persistencia.relatorios.estrutura001.dao.interfaces.IDaoPlanoDeContas;
import br.gov.tordetra.sped.contabilpva.relatorios.EnumRelatorios;
import br.gov.tordetra.sped.contabilpva.relatorios.datasource.DataSourceRelatorioObservableEcd;
import br.gov.tordetra.sped.contabilpva.relatorios.util.CustomResultSet;
import br.gov.tordetra.sped.contabilpva.relatorios.v1.planodecontas.entidades.CodAglutinacaoREGI052;
import br.gov.tordetra.sped.contabilpva.relatorios.v1.planodecontas.entidades.ContaREGI050;
import br.gov.tordetra.sped.contabilpva.relatorios.v1.planodecontas.entidades.ContaReferencialREGI051;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRField;
import net.sf.jasperreports.engine.data.JRBeanCollectionDataSource;

public class DataSourcePlanoDeContas extends DataSourceRelatorioObservableEcd{
	
	/**
	 * Never reset, so this source can be walked only once.
	 */
	private int index = 0;
	
	
	private IDaoPlanoDeContas dao = null;
	private HashMap<String, Object> fieldsValues = new HashMap<String, Object>();
	
	
	public DataSourcePlanoDeContas(IDaoPlanoDeContas iDaoPlanoDeContas) {
		super();
		dao = iDaoPlanoDeContas;
		
	}
	

	// The main report has a single record; the I050 data comes through the sub-report data source
	public boolean next() throws JRException {
		// Example: the first call sets index to 1 and returns true. The second call sets it to 2
		// and returns false, and every later call also returns false.
		index += 1;
		return index == 1;		
	}

	public Object getFieldValue(JRField field) throws JRException {
		if (field.getName().equals("DataSourceMainReport")) {
			// Each read of this field builds a new inner source, which runs the I050 query again.
			return new InnerCazzDSPlanoContasRegI050();
		}		
		return fieldsValues.get(field.getName());		
	}

	public void habilitarPaginacao(boolean habilitar) {
		
	}

	public void setPaginaDaProximaRequisicao(long pagina) {
		
	}


	/**
	 * Logs at SEVERE and then always throws, so a caller never continues normally past this call.
	 */
	protected void tratarExcecao(Throwable e, String msg) throws JRException {
		LoggerSistema.getLogger().log(Level.SEVERE, e.getMessage(), e);
		throw new JRException(e.getMessage(),e);
	}

	
	/**
	 * These bridges let the inner class report progress and status titles through the outer
	 * observable source.
	 */
	protected void atualizaProgressoInnerCazz(Integer progresso, Integer totalRegs, String msg) {		
		atualizaProgresso(progresso, totalRegs, msg);
	}
	
	protected void atualizaProgressoInnerCazz(String msg){
		atualizaTituloProgresso(msg);
	}
		
	/**
	 * Non-static so it can use the outer DAO and the outer helpers. Each instance keeps its own
	 * iterator and current bean, so it can be walked only once.
	 */
	public class InnerCazzDSPlanoContasRegI050 extends DataSourceRelatorioObservable
	{
		private Collection<ContaREGI050> dataRegI050 = null;
		private Iterator<ContaREGI050> iteratorDataRegI050 = null;
		private Object currentBeanRegI050 = null;
		
		private int progresso = 0;


		public InnerCazzDSPlanoContasRegI050() throws JRException{
			// The status title is set before the query so a message is shown while the database is
			// being read.
			DataSourcePlanoDeContas.this.atualizaProgressoInnerCazz("Consultando registro no banco de dados...");
			try {
				dataRegI050 = (Collection<ContaREGI050>) CustomResultSet.getListDomainEnt(new ContaREGI050(), dao.getPlanoDeContas_I050());
			} catch (Exception e) {
				LoggerSistema.getLogger().log(Level.SEVERE, e.getMessage(), e);
				DataSourcePlanoDeContas.this.tratarExcecao(e, "Erro ao obter registros do banco");
			}
			// If the mapper returned null, the iterator stays null and next() reports no rows
			// instead of failing.
			if (dataRegI050 != null) {
				DataSourcePlanoDeContas.this.atualizaProgressoInnerCazz("Total de registros encontrado(s): " + dataRegI050.size());
				iteratorDataRegI050 = dataRegI050.iterator();
			}
		}

		public boolean next() throws JRException{
			boolean hasNext = false;
			if (iteratorDataRegI050 != null){
				hasNext = iteratorDataRegI050.hasNext();
				if (hasNext){
					currentBeanRegI050 = iteratorDataRegI050.next();
					progresso++;
					// Example: with 40 accounts, the third successful call reports progress 3 of
					// 40.
					DataSourcePlanoDeContas.this.atualizaProgressoInnerCazz(progresso, dataRegI050.size(), "Buscando registros...");
				}
			}
			return hasNext;
		}
		
		public Object getFieldValue(JRField field) throws JRException{
			// The sub-data fields read currentBeanRegI050, so they are meaningful only after
			// next() has returned true. Each read runs a fresh query keyed by the current
			// account's ID.
			if(field.getName().equals("DataSourcePlanoContasRefREGI051")){
				try {
					List lContasReferenciais = CustomResultSet.getListDomainEnt(new ContaReferencialREGI051(), dao.getPlanoDeContasReferencial_I051(((ContaREGI050)currentBeanRegI050).getID()));
					// A null list does not return here; it falls through to the bean lookup at the
					// end of the method.
					if (lContasReferenciais != null) {
						return new JRBeanCollectionDataSource(lContasReferenciais);
					}
				} catch (Exception e) {
					LoggerSistema.getLogger().log(Level.SEVERE, e.getMessage(), e);
					throw new JRException(e);
				}				
			} else if (field.getName().equals("planoContasReferencial_I051")){
				// Returns the compiled sub-report design that goes with the
				// DataSourcePlanoContasRefREGI051 data field.
				return EnumRelatorios.PLANO_DE_CONTAS_REFERENCIAL_I051.getRelatorio();
			} else if (field.getName().equals("DataSourceCodAglutinacaoREGI052")){
				try {
					List lCodAglutinacao = CustomResultSet.getListDomainEnt(new CodAglutinacaoREGI052(), dao.getCodAglutinacao_I052(((ContaREGI050)currentBeanRegI050).getID()));
					if (lCodAglutinacao != null) {
						return new JRBeanCollectionDataSource(lCodAglutinacao);
					}
				} catch (Exception e) {
					LoggerSistema.getLogger().log(Level.SEVERE, e.getMessage(), e);
					throw new JRException(e);
				}				
			} else if (field.getName().equals("codigoAglutinacao_I052")) {
				return EnumRelatorios.CODIGO_AGLUTINACAO_I052.getRelatorio();
			}
			// Any other field name is resolved against the current ContaREGI050 bean through the
			// two-argument getFieldValue.
			return getFieldValue(currentBeanRegI050, field);
		}

		public void habilitarPaginacao(boolean habilitar) {
			
		}

		public void setPaginaDaProximaRequisicao(long pagina) {
			
		}
	}

	@Override
	public int getQuantidadeRegistros() {
		// The total comes from the DAO only when it is a DaoSpedContabilGenericoAbstrato. Any
		// other DAO, or an ExcecaoBanco from the count, yields 1.
		if (dao instanceof DaoSpedContabilGenericoAbstrato){
			try {
				return ((DaoSpedContabilGenericoAbstrato)dao).obterQuantidadeTotalRegistro();
			} catch (ExcecaoBanco e) {
				return 1;
			}
		} else {
			return 1;
		}
		
	
	}

}
