/*
 * Supplies the K310 sub-report rows for one K300 record. The constructor queries the DAO with the
 * K300 id, maps the result into SubSaldoContasConsolidadasK310 beans and keeps an iterator over
 * them. Each call to next() moves to the following bean and reports progress. getFieldValue then
 * serves that bean's fields, or, for each K310 row, a new K315 sub-source keyed by the row's id
 * together with the compiled K315 sub-report. Query failures are logged and turned into
 * JRException.
 */
package br.gov.tordetra.sped.contabilpva.relatorios.v8.saldocontasconsolidadas.datasource;

import br.gov.tordetra.comum.relatorio.datasource.DataSourceRelatorioObservable;
import br.gov.tordetra.sped.contabilpva.infra.log.LoggerSistema;
import br.gov.tordetra.sped.contabilpva.infra.persistencia.relatorios.estrutura008.dao.interfaces.IDaoSaldoContasConsolidadas;
import br.gov.tordetra.sped.contabilpva.relatorios.EnumRelatorios;
import br.gov.tordetra.sped.contabilpva.relatorios.util.CustomResultSet;
import br.gov.tordetra.sped.contabilpva.relatorios.v8.saldocontasconsolidadas.entidades.SubSaldoContasConsolidadasK310;

import java.util.Collection;
import java.util.Iterator;
import java.util.logging.Level;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRField;

/**
 * Description: DataSource por meio do padrao de projeto Fly-Weight consumido
 *              pelo sub-relatorio K310 do Saldo das Contas Consolidadas
 *              Layout Versao 8
 * 
 */
public class SubDataSourceSaldoContasConsolidadasK310 extends DataSourceRelatorioObservable {

	/**
	 * Kept so each K310 row can hand it to its own K315 sub-source.
	 */
	private IDaoSaldoContasConsolidadas daoSaldoContasConsolidadas;

	/**
	 * All K310 rows for the given K300 id, loaded at once.
	 */
	private Collection<SubSaldoContasConsolidadasK310> dataK310 = null;

	/**
	 * Null if no collection was produced; next() then returns false.
	 */
	private Iterator<SubSaldoContasConsolidadasK310> iteratorDataRegK310 = null;

	/**
	 * Current K310 row; it is null until next() first returns true.
	 */
	private Object currentBeanRegK310 = null;

	/**
	 * Rows returned so far, used as the numerator of the progress update.
	 */
	private int progressok110 = 0;
	
	/**
	 * A new instance, and with it a new query, is made each time the parent source is asked for a
	 * K310 sub-source.
	 */
	public SubDataSourceSaldoContasConsolidadasK310(IDaoSaldoContasConsolidadas daoSaldoContasConsolidadas, String parametroIDK300) throws JRException {

		atualizaProgressoK110("Consultando registro K310 no banco de dados...");
		this.daoSaldoContasConsolidadas = daoSaldoContasConsolidadas;
		try {
			dataK310 = CustomResultSet
					.getListDomainEnt(new SubSaldoContasConsolidadasK310(), daoSaldoContasConsolidadas.getSaldoContasConsolidadasK310(parametroIDK300));

		} catch (Exception e) {
			LoggerSistema.getLogger().log(Level.SEVERE, e.getMessage(), e);
			// Rethrows as JRException, so a failed query stops construction.
			tratarExcecao(e, "Erro ao obter registros do banco");
		}

		// Without a collection the iterator stays null and the sub-report shows no rows.
		if (dataK310 != null) {
			atualizaProgressoK110("Total de registros encontrado(s): " + dataK310.size());
			this.iteratorDataRegK310 = dataK310.iterator();
		}
	}

	/**
	 * @see net.sf.jasperreports.engine.JRDataSource#next()
	 */
	public boolean next() throws JRException {
		boolean hasNext = false;
		if (iteratorDataRegK310 != null) {
			hasNext = iteratorDataRegK310.hasNext();

			if (hasNext) {
				currentBeanRegK310 = iteratorDataRegK310.next();

				// atualizando progresso
				progressok110++;
				// Example: 4 K310 rows report progress from 1 of 4 through 4 of 4.
				atualizaProgressoK110(progressok110, dataK310.size(), "Buscando registros...");
			}
		}

		return hasNext;
	}

	/**
	 * @see net.sf.jasperreports.engine.JRDataSource#getFieldValue(net.sf.jasperreports.engine.JRField)
	 */
	public Object getFieldValue(JRField field) throws JRException {
		if (field.getName().equals("fieldSubReportK315")) {
			// Compiled K315 sub-report, paired with the sub-source below.
			return EnumRelatorios.SUB_CONTAS_CONSOLIDADAS_K315.getRelatorio();

		} else if (field.getName().equals("DataSourceEmpresaEliminadaK315")) {
			// Requires next() to have returned true first; each read of this field runs a new K315
			// query for the current row's id.
			return new SubDataSourceSaldoContasConsolidadasK315(daoSaldoContasConsolidadas, ((SubSaldoContasConsolidadasK310) currentBeanRegK310).getIdK310());
		}
		// Other fields come from the current K310 bean through the inherited helper.
		return getFieldValue(currentBeanRegK310, field);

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
	 * Logs the cause and wraps it in JRException, so this method always throws.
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

	protected void atualizaProgressoK110(String msg) {
		super.atualizaTituloProgresso(msg);
	}
}
