/*
 * Feeds the JasperReports engine for the Saldo das Contas Consolidadas report through three nested
 * data sources. The outer source yields exactly one row, and its DataSourceMainReport field is a
 * new InnerClassDSK300 that loads the K300 records through the shared DAO and iterates over them.
 * For each K300 row the inner source gives the report a SubDataSourceSaldoContasConsolidadasK310
 * built from that row's id, together with the compiled K310 sub-report. A DAO failure at any level
 * is logged and rethrown as JRException.
 */
package br.gov.tordetra.sped.contabilpva.relatorios.v8.saldocontasconsolidadas.datasource;

import br.gov.tordetra.bdembutido.conexao.excecao.ExcecaoBanco;
import br.gov.tordetra.comum.relatorio.datasource.DataSourceRelatorioObservable;
import br.gov.tordetra.sped.contabilpva.infra.log.LoggerSistema;
import br.gov.tordetra.sped.contabilpva.infra.persistencia.relatorios.estrutura001.dao.impls.DaoSpedContabilGenericoAbstrato;
import br.gov.tordetra.sped.contabilpva.infra.persistencia.relatorios.estrutura008.dao.interfaces.IDaoSaldoContasConsolidadas;
import br.gov.tordetra.sped.contabilpva.relatorios.EnumRelatorios;
import br.gov.tordetra.sped.contabilpva.relatorios.datasource.DataSourceRelatorioObservableEcd;
import br.gov.tordetra.sped.contabilpva.relatorios.util.CustomResultSet;
import br.gov.tordetra.sped.contabilpva.relatorios.v8.empresasconsolidadas.entidades.EmpresasConsolidadasK100;
import br.gov.tordetra.sped.contabilpva.relatorios.v8.saldocontasconsolidadas.entidades.SaldoContasConsolidadasK300;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.logging.Level;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRField;

/**
 * Description: DataSource por meio do padrao de projeto Fly-Weight consumido
 *              pelo relatorio Saldo Das Contas Consolidadas Layout Versao 8
 * 
 */
public class DataSourceSaldoContasConsolidadasV8 extends DataSourceRelatorioObservableEcd {
	
	/**
	 * Counts calls to next(); only the first call sees 1, so the report gets a single top-level
	 * row.
	 */
	private int index = 0;
	/**
	 * DAO shared with every InnerClassDSK300 created here, which uses it for the K300 query and
	 * passes it on to each K310 sub-source.
	 */
	private IDaoSaldoContasConsolidadas daoSaldoContasConsolidadas = null;
	/**
	 * Values for top-level fields other than DataSourceMainReport, looked up by field name; a name
	 * with no entry yields null.
	 */
	private HashMap<String, Object> fieldsValues = new HashMap<String, Object>();
	
	/**
	 * Construtor para Saldo das Contas Consolidadas
	 * @param iDaoSaldoContasConsolidadas Interface do DAO do Saldo das Contas Consolidadas
	 */
	public DataSourceSaldoContasConsolidadasV8(IDaoSaldoContasConsolidadas iDaoSaldoContasConsolidadas) {
		// Only stores the DAO; no query runs until the report asks for DataSourceMainReport.
		this.daoSaldoContasConsolidadas = iDaoSaldoContasConsolidadas;
	}
	
	/**
	 * @see net.sf.jasperreports.engine.JRDataSource#next()
	 */
	@Override
	public boolean next() throws JRException {
		// Example: the first call moves index from 0 to 1 and returns true; the second moves it to
		// 2 and returns false, as does each later call.
		index++;
		return index == 1;
	}
	
	/**
	 * @see net.sf.jasperreports.engine.JRDataSource#getFieldValue(net.sf.jasperreports.engine.JRField)
	 */
	@Override
	public Object getFieldValue(JRField field) throws JRException {
		// Each request for this field builds a new InnerClassDSK300, whose constructor runs the
		// K300 query again.
		if (field.getName().equals("DataSourceMainReport")) {
			return new InnerClassDSK300();
		} else {
			return fieldsValues.get(field.getName());
		}
	}
	
	/**
	 * Classe interna que interpreta a entidade K300 do Saldo das Contas Consolidadas
	 */
	public class InnerClassDSK300 extends DataSourceRelatorioObservable {
		/**
		 * K300 rows loaded once in the constructor; their count is the total shown in progress
		 * updates.
		 */
		private Collection<EmpresasConsolidadasK100> dadosK300 = null;
		/**
		 * Stays null when the query produced no collection, which makes next() return false at
		 * once.
		 */
		private Iterator<EmpresasConsolidadasK100> iteradorEmpresasConsolidadasK300 = null;
		/**
		 * Row the report is on; it is null until next() first returns true, so getFieldValue must
		 * not be called before that.
		 */
		private Object currentBeanK300 = null;
		/**
		 * Rows returned so far, used as the numerator of the progress update.
		 */
		private int progresso = 0;

		/**
		 * Loads all K300 rows eagerly, when the main report asks for its data source.
		 */
		public InnerClassDSK300() throws JRException {
			atualizaProgressoInnerCazz("Consultando registro no banco de dados...");
			try {
				// Maps the DAO's K300 result into SaldoContasConsolidadasK300 beans through
				// CustomResultSet.
				dadosK300 = CustomResultSet.getListDomainEnt(new SaldoContasConsolidadasK300(), daoSaldoContasConsolidadas.getSaldoContasConsolidasK300());
			} catch (Exception e) {
				LoggerSistema.getLogger().log(Level.SEVERE, e.getMessage(), e);
				// With tratarExcecao as written in this class, the failure is rethrown as
				// JRException, so construction stops instead of producing an empty source.
				DataSourceSaldoContasConsolidadasV8.this.tratarExcecao(e, "Erro ao obter registros do banco");
			}

			// Null here only if the mapping returned null; then no iterator is set and the source
			// has no rows.
			if (dadosK300 != null) {
				atualizaProgressoInnerCazz("Total de registros encontrado(s): " + dadosK300.size());
				this.iteradorEmpresasConsolidadasK300 = dadosK300.iterator();
			}
		}

		/**
		 * @see net.sf.jasperreports.engine.JRDataSource#next()
		 */
		@Override
		public boolean next() throws JRException {
			boolean hasNext = false;

			// Without an iterator the source reports no rows.
			if (iteradorEmpresasConsolidadasK300 != null) {
				hasNext = iteradorEmpresasConsolidadasK300.hasNext();

				if (hasNext) {
					currentBeanK300 = iteradorEmpresasConsolidadasK300.next();

					// atualizando progresso
					progresso++;
					// Example: with 3 rows the calls report 1 of 3, 2 of 3 and 3 of 3; the fourth
					// call returns false and sends no update.
					atualizaProgressoInnerCazz(progresso, dadosK300.size(), "Buscando registros...");
				}
			}
			return hasNext;
		}

		/**
		 * @see net.sf.jasperreports.engine.JRDataSource#getFieldValue(net.sf.jasperreports.engine.JRField)
		 */
		@Override
		public Object getFieldValue(JRField field) throws JRException {
			if (field.getName().equals("DataSourceEmpresaConsolidadaK310")) {
				// Builds a K310 sub-source from the current K300 row's id, so each K300 row runs
				// its own K310 query.
				return new SubDataSourceSaldoContasConsolidadasK310(daoSaldoContasConsolidadas, ((SaldoContasConsolidadasK300) currentBeanK300).getIdK300());

			} else if (field.getName().equals("fieldSubReportK310")) {
				// Compiled K310 sub-report that renders the sub-source returned above.
				return EnumRelatorios.SUB_CONTAS_CONSOLIDADAS_K310.getRelatorio();
			} else {
				// Any other field is read from the current K300 bean through the inherited
				// two-argument getFieldValue.
				return getFieldValue(currentBeanK300, field);
			}
		}
		
		/**
		 * @see br.gov.tordetra.comum.relatorio.datasource.DataSourceRelatorioObservable#habilitarPaginacao(boolean)
		 */
		public void habilitarPaginacao(boolean habilitar) {
		}
		
		/**
		 * @see br.gov.tordetra.comum.relatorio.datasource.DataSourceRelatorioObservable#setPaginaDaProximaRequisicao(long)
		 */
		public void setPaginaDaProximaRequisicao(long pagina) {
		}
	}

	/**
	 * Logs the cause and rethrows it as JRException with the cause's message, so this method
	 * always ends in an exception.
	 */
	protected void tratarExcecao(Throwable e, String msg) throws JRException {
		LoggerSistema.getLogger().log(Level.SEVERE, e.getMessage(), e);
		throw new JRException(e.getMessage(), e);
	}
	
	/**
	 * Passes the count and total to the inherited atualizaProgresso; InnerClassDSK300 calls this
	 * name for each row it reaches.
	 */
	protected void atualizaProgressoInnerCazz(Integer progresso, Integer totalRegs, String msg) {
		super.atualizaProgresso(progresso, totalRegs, msg);
	}
	
	/**
	 * Sets the progress title through the inherited atualizaTituloProgresso.
	 */
	protected void atualizaProgressoInnerCazz(String msg) {
		super.atualizaTituloProgresso(msg);
	}
	
	@Override
	public int getQuantidadeRegistros() {
		// Only a DAO of this base class can report a total, and that count is returned unchanged.
		if (daoSaldoContasConsolidadas instanceof DaoSpedContabilGenericoAbstrato) {
			try {
				return ((DaoSpedContabilGenericoAbstrato) daoSaldoContasConsolidadas).obterQuantidadeTotalRegistro();
			} catch (ExcecaoBanco e) {
				// A failed count is treated as one record, which matches the single row that
				// next() yields.
				return 1;
			}
		} else {
			return 1;
		}
	}
	
	/**
	 * @see br.gov.tordetra.comum.relatorio.datasource.DataSourceRelatorioObservable#habilitarPaginacao(boolean)
	 */
	public void habilitarPaginacao(boolean habilitar) {
	}
	
	/**
	 * 
	 * @see br.gov.tordetra.comum.relatorio.datasource.DataSourceRelatorioObservable#setPaginaDaProximaRequisicao(long)
	 */
	public void setPaginaDaProximaRequisicao(long pagina) {
	}

}
