/*
 * Two-level JasperReports data source for the I075 standard history records. The outer source
 * exposes exactly one row. Reading its field DataSourceMainReport yields a new inner source, which
 * loads all records through the DAO and CustomResultSet into a collection and then iterates over
 * it bean by bean. Progress messages from the inner source go through bridge methods on the outer
 * instance. Any other outer field is looked up in fieldsValues, which this class never fills, so
 * such lookups return null.
 */
package br.gov.tordetra.sped.contabilpva.relatorios.v1.historicopadrao.datasource;

import br.gov.tordetra.bdembutido.conexao.excecao.ExcecaoBanco;
import br.gov.tordetra.comum.relatorio.datasource.DataSourceRelatorioObservable;
import br.gov.tordetra.sped.contabilpva.infra.log.LoggerSistema;
import br.gov.tordetra.sped.contabilpva.infra.persistencia.relatorios.estrutura001.dao.impls.DaoSpedContabilGenericoAbstrato;
import br.gov.tordetra.sped.contabilpva.infra.persistencia.relatorios.estrutura001.dao.interfaces.IDaoHistoricoPadrao;
import br.gov.tordetra.sped.contabilpva.relatorios.datasource.DataSourceRelatorioObservableEcd;
import br.gov.tordetra.sped.contabilpva.relatorios.util.CustomResultSet;
import br.gov.tordetra.sped.contabilpva.relatorios.v1.historicopadrao.entidades.HistoricoPadraoREGI075;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.logging.Level;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRField;

public class DataSourceHistoricoPadrao extends DataSourceRelatorioObservableEcd {

	/**
	 * Counts calls to next(), which lets only the first call report a row.
	 */
	private int index = 0;
	private IDaoHistoricoPadrao dao = null;
	private HashMap<String, Object> fieldsValues = new HashMap<String, Object>();

	public DataSourceHistoricoPadrao(IDaoHistoricoPadrao iDaoHistoricoPadrao) {
		this.dao = iDaoHistoricoPadrao;
	}

	@Override
	public boolean next() throws JRException {
		index++;
		// With index 1 the result is true, so the first call gives one row. Calls two, three and
		// later give false.
		return (index == 1);
	}

	public Object getFieldValue(JRField jrField) throws JRException {
		if (jrField.getName().equals("DataSourceMainReport")) {
			// A new inner source is created on each request, so every request queries the database
			// again.
			return new InnerCazzDSHistoricoPadraoRegI075();
		} else {
			return fieldsValues.get(jrField.getName());
		}
	}

	@Override
	public void habilitarPaginacao(boolean ativar) {
		// não implementado
	}

	@Override
	public void setPaginaDaProximaRequisicao(long pagina) {
		// não implementado
	}

	/**
	 * Logs the error and rethrows it as a JRException, so the failure stops report filling.
	 */
	protected void tratarExcecao(Throwable exc, String log) throws JRException {
		LoggerSistema.getLogger().log(Level.SEVERE, exc.getMessage(), exc);
		throw new JRException(exc.getMessage(), exc);
	}

	/**
	 * Bridge that lets the inner source report progress through this outer instance instead of its
	 * own inherited methods.
	 */
	protected void atualizaProgressoInnerCazz(Integer parcial, Integer total, String msgProgresso) {
		super.atualizaProgresso(parcial, total, msgProgresso);
	}

	protected void atualizaProgressoInnerCazz(String msgProgresso) {
		super.atualizaTituloProgresso(msgProgresso);
	}

	public class InnerCazzDSHistoricoPadraoRegI075 extends DataSourceRelatorioObservable {
		private Collection<HistoricoPadraoREGI075> dataRegI075 = null;
		private Iterator<HistoricoPadraoREGI075> iteratorDataRegI075 = null;
		private Object currentBeanRegI075 = null;
		private int progresso = 0;

		/**
		 * The whole record set is loaded here, before the first next(). A failure is logged and
		 * then passed to tratarExcecao, which throws, so construction fails.
		 */
		public InnerCazzDSHistoricoPadraoRegI075() throws JRException {
			atualizaProgressoInnerCazz("Consultando registro no banco de dados...");

			try {
				dataRegI075 = CustomResultSet.getListDomainEnt(new HistoricoPadraoREGI075(),
						DataSourceHistoricoPadrao.this.dao.getHistoriocoPadrao_I075());
			} catch (Exception e) {
				LoggerSistema.getLogger().log(Level.SEVERE, e.getMessage(), e);
				DataSourceHistoricoPadrao.this.tratarExcecao(e, "Erro ao obter registros do banco");
			}

			// A null result leaves the iterator null, so next() returns false at once and the
			// subreport is empty.
			if (dataRegI075 != null) {
				atualizaProgressoInnerCazz("Total de registros encontrado(s): " + dataRegI075.size());
				iteratorDataRegI075 = dataRegI075.iterator();
			}
		}

		/**
		 * Each step moves to the next bean and reports progress against the collection size. For
		 * example, the third step of ten records reports 3 of 10.
		 */
		public boolean next() throws JRException {

			boolean hasNext = false;

			if (iteratorDataRegI075 != null) {
				hasNext = iteratorDataRegI075.hasNext();

				if (hasNext) {
					currentBeanRegI075 = iteratorDataRegI075.next();
					progresso++;
					atualizaProgressoInnerCazz(Integer.valueOf(progresso), Integer.valueOf(dataRegI075.size()),
							"Buscando registros...");
				}
			}

			return hasNext;
		}

		public Object getFieldValue(JRField jrField) throws JRException {
			// Delegates to the inherited bean-based lookup with the current bean. Before the first
			// successful next(), that bean is null.
			return super.getFieldValue(currentBeanRegI075, jrField);
		}

		public void habilitarPaginacao(boolean ativar) {
			// não implementado
		}

		public void setPaginaDaProximaRequisicao(long pagina) {
			// não implementado
		}
	}

	/**
	 * Reads the total from the DAO only when it is a DaoSpedContabilGenericoAbstrato. Otherwise,
	 * or on a database error, it reports 1.
	 */
	@Override
	public int getQuantidadeRegistros() {

		if (dao instanceof DaoSpedContabilGenericoAbstrato) {
			try {
				return ((DaoSpedContabilGenericoAbstrato) dao).obterQuantidadeTotalRegistro();
			} catch (ExcecaoBanco e) {
				return 1;
			}
		} else {
			return 1;
		}

	}
}
