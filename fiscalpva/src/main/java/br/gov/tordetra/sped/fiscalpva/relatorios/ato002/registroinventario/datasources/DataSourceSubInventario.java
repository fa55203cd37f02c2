/*
 * Serves a collection of RegH010 beans to a JasperReports subreport, one bean per next() call, and
 * resolves fields on the current bean through the inherited getFieldValue(Object, JRField). The
 * period total is attached only to the last bean, so it appears once, at the end of the list.
 */
package br.gov.tordetra.sped.fiscalpva.relatorios.ato002.registroinventario.datasources;

import br.gov.tordetra.comum.relatorio.datasource.DataSourceRelatorioObservable;
import br.gov.tordetra.sped.fiscalpva.relatorios.ato002.registroinventario.entidade.RegH010;

import java.math.BigDecimal;
import java.util.Collection;
import java.util.Iterator;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRField;

public class DataSourceSubInventario extends DataSourceRelatorioObservable {

	private Collection<RegH010> data = null;
	private Iterator<RegH010> iterator = null;
	private RegH010 currentBean = null;
	private BigDecimal totalPeriodo = null;

	public DataSourceSubInventario(Collection<RegH010> beanCollection,BigDecimal valorTotal) {
		this(beanCollection, true);	
		// The total is stored after delegation and is placed on the final bean later, by next().
		this.totalPeriodo = valorTotal;
	}

	private DataSourceSubInventario(Collection<RegH010> beanCollection,
			boolean isUseFieldDescription) {
		super();
		this.data = beanCollection;

		// A null collection leaves the iterator null, so next() returns false at once and
		// getRecordCount() gives 0.
		if (this.data != null) {
			this.iterator = this.data.iterator();
		}

	}

	public boolean next() {
		boolean hasNext = false;

		if (iterator != null) {
			hasNext = iterator.hasNext();

			if (hasNext) {
				this.currentBean = iterator.next();
				// This sets the total on the bean object itself; in a single-item list, the only
				// bean receives it.
				if (!iterator.hasNext()) {
					this.currentBean.setTotalPeriodo(totalPeriodo);
				}
			}
		}

		return hasNext;
	}

	public Object getFieldValue(JRField field) throws JRException {
		return this.getFieldValue(this.currentBean, field);
	}

	public void habilitarPaginacao(boolean habilitar) {

	}

	@Override
	public void setPaginaDaProximaRequisicao(long pagina) {
		
	}

	/**
	 * Obtém todos os beans que estavam sendo encaminhados para o report.
	 */
	public Collection<RegH010> getData() {
		return this.data;
	}

	/**
	 * Obtém o número de beans que serão encaminhados para o report.
	 */
	public int getRecordCount() {
		return (data == null ? 0 : data.size());
	}

	

}
