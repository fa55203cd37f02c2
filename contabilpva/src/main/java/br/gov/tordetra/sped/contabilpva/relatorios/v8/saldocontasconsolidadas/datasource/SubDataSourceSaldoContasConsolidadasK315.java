/*
 * Supplies the K315 sub-report rows for a single K310 record, the last level of the nesting that
 * starts at the K300 source. The constructor fetches every K315 row for the given K310 id through
 * the DAO and keeps an iterator. next() walks that iterator and updates progress, and
 * getFieldValue reads each requested field from the current bean. Unlike the higher levels, it
 * opens no further sub-source.
 */
package br.gov.tordetra.sped.contabilpva.relatorios.v8.saldocontasconsolidadas.datasource;

import br.gov.tordetra.comum.relatorio.datasource.DataSourceRelatorioObservable;
import br.gov.tordetra.sped.contabilpva.infra.log.LoggerSistema;
import br.gov.tordetra.sped.contabilpva.infra.persistencia.relatorios.estrutura008.dao.interfaces.IDaoSaldoContasConsolidadas;
import br.gov.tordetra.sped.contabilpva.relatorios.util.CustomResultSet;
import br.gov.tordetra.sped.contabilpva.relatorios.v8.saldocontasconsolidadas.entidades.SubSaldoContasConsolidadasK315;

import java.util.Collection;
import java.util.Iterator;
import java.util.logging.Level;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRField;

/**
 * Description: DataSource por meio do padrao de projeto Fly-Weight consumido
 *              pelo sub-relatorio K315 do Saldo das Contas Consolidadas
 *              Layout Versao 8
 * 
 */
public class SubDataSourceSaldoContasConsolidadasK315 extends DataSourceRelatorioObservable {

	/**
	 * K315 rows for one K310 id, loaded in the constructor.
	 */
	private Collection<SubSaldoContasConsolidadasK315> dataK315 = null;

	/**
	 * Null when no collection was produced, which leaves the source empty.
	 */
	private Iterator<SubSaldoContasConsolidadasK315> iteratorDataRegK315 = null;

	/**
	 * Current K315 row; it is null until next() first returns true.
	 */
	private Object currentBeanRegK315 = null;

	/**
	 * Progress numerator, raised once for each row returned.
	 */
	private int progressok315 = 0;
	
	/**
	 * Created anew for each K310 row, so each instance runs its own query.
	 */
	public SubDataSourceSaldoContasConsolidadasK315(IDaoSaldoContasConsolidadas daoSaldoContasConsolidadas, String idParametroK310) throws JRException {

		atualizaProgressoK110("Consultando registro K310 no banco de dados...");
		try {
			dataK315 = CustomResultSet
					.getListDomainEnt(new SubSaldoContasConsolidadasK315(), daoSaldoContasConsolidadas.getSaldoContasConsolidadasK315(idParametroK310));

		} catch (Exception e) {
			LoggerSistema.getLogger().log(Level.SEVERE, e.getMessage(), e);
			// Throws JRException, so a failed query ends construction.
			tratarExcecao(e, "Erro ao obter registros do banco");
		}

		// Null only if the mapping returned null; the source then has no rows.
		if (dataK315 != null) {
			atualizaProgressoK110("Total de registros encontrado(s): " + dataK315.size());
			this.iteratorDataRegK315 = dataK315.iterator();
		}
	}

	/**
	 * @see net.sf.jasperreports.engine.JRDataSource#next()
	 */
	public boolean next() throws JRException {
		boolean hasNext = false;
		if (iteratorDataRegK315 != null) {
			hasNext = iteratorDataRegK315.hasNext();

			if (hasNext) {
				currentBeanRegK315 = iteratorDataRegK315.next();

				// atualizando progresso
				progressok315++;
				// Example: 2 rows report 1 of 2 and then 2 of 2; a third call returns false.
				atualizaProgressoK110(progressok315, dataK315.size(), "Buscando registros...");
			}
		}

		return hasNext;
	}

	/**
	 * @see net.sf.jasperreports.engine.JRDataSource#getFieldValue(net.sf.jasperreports.engine.JRField)
	 */
	public Object getFieldValue(JRField field) throws JRException {
		// There are no sub-report field names at this level, so every field is read from the
		// current bean through the inherited helper.
		return getFieldValue(currentBeanRegK315, field);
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

	/**
	 * Logs the cause and always rethrows it as JRException.
	 */
	protected void tratarExcecao(Throwable e, String msg) throws JRException {
		LoggerSistema.getLogger().log(Level.SEVERE, e.getMessage(), e);
		throw new JRException(e.getMessage(), e);
	}

	/**
	 * Forwards the count and total to the inherited atualizaProgresso.
	 */
	protected void atualizaProgressoK110(Integer progresso, Integer totalRegs, String msg) {
		super.atualizaProgresso(progresso, totalRegs, msg);
	}

	/**
	 * Sets the progress title through the inherited atualizaTituloProgresso.
	 */
	protected void atualizaProgressoK110(String msg) {
		super.atualizaTituloProgresso(msg);
	}
	
	
}
