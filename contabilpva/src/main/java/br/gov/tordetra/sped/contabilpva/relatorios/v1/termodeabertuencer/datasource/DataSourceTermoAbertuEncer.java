/*
 * Feeds the term report in two levels. The outer source yields exactly one row. Its
 * DataSourceMainReport field returns a nested source holding the detail list of the first
 * TermoAbertuEncerV1 mapped from dao.getRegI030_RegJ900(). If that mapping gives null, the field
 * instead returns the inner class, which runs the same query again, maps it to
 * HistoricoPadraoREGI075 objects, iterates them, and reports progress through the outer instance's
 * helpers. The paging hooks do nothing.
 */
package br.gov.tordetra.sped.contabilpva.relatorios.v1.termodeabertuencer.datasource;

import br.gov.tordetra.comum.relatorio.datasource.DataSourceRelatorioObservable;
import br.gov.tordetra.sped.contabilpva.infra.log.LoggerSistema;
import br.gov.tordetra.sped.contabilpva.infra.persistencia.relatorios.estrutura001.dao.interfaces.IDaoTermoAbertuEncer;
import br.gov.tordetra.sped.contabilpva.relatorios.datasource.DataSourceRelatorioObservableEcd;
import br.gov.tordetra.sped.contabilpva.relatorios.util.CustomResultSet;
import br.gov.tordetra.sped.contabilpva.relatorios.v1.historicopadrao.entidades.HistoricoPadraoREGI075;
import br.gov.tordetra.sped.contabilpva.relatorios.v1.termodeabertuencer.entidades.DetailsTermoAbertuEncer;
import br.gov.tordetra.sped.contabilpva.relatorios.v1.termodeabertuencer.entidades.TermoAbertuEncerV1;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRField;
import net.sf.jasperreports.engine.data.JRBeanCollectionDataSource;

public class DataSourceTermoAbertuEncer extends DataSourceRelatorioObservableEcd	{

	/**
	 * Counts calls to next() and is never reset, so a second pass over the same instance yields no
	 * rows.
	 */
	private int index = 0;

	protected IDaoTermoAbertuEncer dao  = null;

	/**
	 * Supplies every field other than DataSourceMainReport; nothing shown writes to it, so those
	 * fields read as null.
	 */
	protected HashMap<String, Object> fieldsValues = new HashMap<String, Object>();

	/**
	 * @param iDaoTermoAbertuEncer
	 */
	public DataSourceTermoAbertuEncer(IDaoTermoAbertuEncer iDaoTermoAbertuEncer) {
		this.dao = iDaoTermoAbertuEncer;
	}

	// Fornece uma única linha ao relatório principal
	@Override
	public boolean next() throws JRException {

		// On the first call index becomes 1 and next() returns true; on the second it becomes 2
		// and returns false, giving one row.
		index++;
		return (index == 1);
	}

	@SuppressWarnings("unchecked")
	public Object getFieldValue(JRField field) throws JRException {

		// The DAO query runs again each time this field is read, not once per data source.
		if(field.getName().equals("DataSourceMainReport")) {

			try {

				List<TermoAbertuEncerV1> lTermos = (List<TermoAbertuEncerV1>) CustomResultSet.getListDomainEnt(new TermoAbertuEncerV1(),
						dao.getRegI030_RegJ900());

				// A null mapping result falls through to the inner data source returned below.
				if(lTermos!=null) {
					// Apenas o 1º registro é usado para montar os detalhes do termo
					List<DetailsTermoAbertuEncer> beanCollection = lTermos.get(0).obterListDetailsTermoAbertuEncer();
					return new JRBeanCollectionDataSource(beanCollection);
				}

			} catch (Exception e) {

				// Logs the exception and rethrows it wrapped in a JRException, so the report fill
				// stops instead of getting an empty source.
				LoggerSistema.getLogger().log(Level.SEVERE, e.getMessage(), e);
				throw new JRException(e);
			}

			// Its constructor issues a second call to dao.getRegI030_RegJ900().
			return new InnerCazzDSTermoAbertuEncerRegI300J900();
		}

		return fieldsValues.get(field.getName());
	}

	/**
	 *
	 * @param habilitar
	 */
	@Override
	public void habilitarPaginacao(boolean habilitar) {

	}

	/**
	 * Não implementado neste relatório
	 */
	@Override
	public void setPaginaDaProximaRequisicao(long pagina) {

	}

	/**
	 *
	 * @param e
	 * @param msg
	 * @throws JRException
	 */
	protected void tratarExcecao(Throwable e, String msg) throws JRException {

		// Always ends by throwing, so a caller never continues past this method.
		System.err.println("Erro - " + this.getClass().getName() + " : "  + msg);
		LoggerSistema.getLogger().log(Level.SEVERE, e.getMessage(), e);
		throw new JRException(e.getMessage(), e);
	}

	/**
	 *
	 * @param progresso
	 * @param totalRegs
	 * @param msg
	 */
	protected void atualizaProgressoInnerCazz(Integer progresso, Integer totalRegs, String msg) {

		// Lets the inner class send progress through this outer instance.
		atualizaProgresso(progresso, totalRegs, msg);
	}

	/**
	 *
	 * @param msg
	 */
	protected void atualizaProgressoInnerCazz(String msg) {

		atualizaTituloProgresso(msg);
	}

	// Percorre os registros de histórico padrão (I075)
	public class InnerCazzDSTermoAbertuEncerRegI300J900 extends DataSourceRelatorioObservable {

		/**
		 * Kept after iteration starts so its size can serve as the progress total.
		 */
		private Collection<HistoricoPadraoREGI075> dataRegI075 = null;

		/**
		 * Stays null when the query maps to null, and next() then reports no rows.
		 */
		private Iterator<HistoricoPadraoREGI075> iteratorDataRegI075 = null;
		private Object currentBeanRegI075 = null;

		private int progresso = 0;

		/**
		 * @throws JRException
		 */
		@SuppressWarnings("unchecked")
		public InnerCazzDSTermoAbertuEncerRegI300J900() throws JRException {

			atualizaProgressoInnerCazz("Consultando registro no banco de dados...");
			try {

				dataRegI075 = (List<HistoricoPadraoREGI075>) CustomResultSet.getListDomainEnt(new HistoricoPadraoREGI075(),
						dao.getRegI030_RegJ900());

			} catch (Exception e) {
				LoggerSistema.getLogger().log(Level.SEVERE, e.getMessage(), e);
				// tratarExcecao always throws, so a failed query aborts the constructor.
				tratarExcecao(e, "Erro ao obter registros do banco");
			}

			if(dataRegI075!=null) {
				atualizaProgressoInnerCazz("Total de registros encontrado(s): " + dataRegI075.size());
				iteratorDataRegI075 = dataRegI075.iterator();
			}
		}

		@Override
		public boolean next() throws JRException {

			boolean hasNext = false;

			if (iteratorDataRegI075 != null) {

				hasNext = iteratorDataRegI075.hasNext();
				if (hasNext) {
					currentBeanRegI075 = iteratorDataRegI075.next();
					// With 3 records, progress is reported as 1/3, 2/3 and then 3/3.
					progresso++;
					atualizaProgressoInnerCazz(Integer.valueOf(progresso), Integer.valueOf(dataRegI075.size()), "Buscando registros...");
				}
			}

			return hasNext;
		}

		@Override
		public Object getFieldValue(JRField field) throws JRException {

			// Reads the field from the bean taken by the latest next(); before the first call that
			// bean is null.
			return getFieldValue(currentBeanRegI075, field);
		}

		@Override
		public void habilitarPaginacao(boolean habilitar) {

		}

		/**
		 * Não implementado neste relatório
		 */
		@Override
		public void setPaginaDaProximaRequisicao(long pagina) {

		}
	}

	@Override
	public int getQuantidadeRegistros() {
		// Returns 0 no matter how many rows either level yields.
		return 0;
	}
}
