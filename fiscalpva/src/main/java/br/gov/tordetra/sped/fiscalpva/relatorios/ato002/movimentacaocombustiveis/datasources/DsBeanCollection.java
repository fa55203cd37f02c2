/*
 * Wraps a collection of beans as a report data source that hands them out in iteration order, and
 * moveFirst restarts from the first bean. Field values are read from the current bean through the
 * inherited two-argument getFieldValue.
 */
package br.gov.tordetra.sped.fiscalpva.relatorios.ato002.movimentacaocombustiveis.datasources;

import br.gov.tordetra.comum.relatorio.datasource.DataSourceRelatorioObservable;

import java.util.Collection;
import java.util.Iterator;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRField;

public class DsBeanCollection extends DataSourceRelatorioObservable {

	/**
	 * bean collection
	 */
	private Collection data = null;

	/**
	 * iterator
	 */
	private Iterator iterator = null;

	/**
	 * current bean
	 */
	private Object currentBean = null;

	/**
	 * @param beanCollection
	 *            Collection
	 */
	public DsBeanCollection(Collection beanCollection) {
		this(beanCollection, true);
	}

	/**
	 * @param beanCollection
	 *            Collection
	 * @param isUseFieldDescription
	 *            boolean
	 */
	private DsBeanCollection(Collection beanCollection, boolean isUseFieldDescription) {
		// Keeps the caller's collection by reference; a null collection leaves the iterator null,
		// so next returns false and getRecordCount reports 0.
		this.data = beanCollection;
		if (this.data != null)
			this.iterator = this.data.iterator();
	}

	/**
	 * @return boolean
	 */
	public boolean next() {
		boolean hasNext = false;
		if (this.iterator != null) {
			hasNext = this.iterator.hasNext();
			if (hasNext) {
				// currentBean is only replaced when another bean exists, so it still holds the
				// last bean after the end is reached.
				this.currentBean = this.iterator.next();
			}
		}
		return hasNext;
	}

	/**
	 * @param jrField
	 *            JRField
	 * @return Object
	 * @throws JRException
	 */
	public Object getFieldValue(JRField jrField) throws JRException {
		return getFieldValue(this.currentBean, jrField);
	}

	/**
	 * @return Collection
	 */
	public Collection getData() {
		return this.data;
	}

	/**
	 * @return int
	 */
	public int getRecordCount() {
		return ((this.data == null) ? 0 : this.data.size());
	}

	/**
	 * Restarts the iteration from the first bean
	 */
	public void moveFirst() throws JRException {
		// Swaps in a fresh iterator, so the next call to next returns the first bean again; with
		// null data nothing changes.
		if (this.data != null)
			this.iterator = this.data.iterator();
	}

	public void habilitarPaginacao(boolean habilitar) {

	}

	@Override
	public void setPaginaDaProximaRequisicao(long pagina) {

	}
}
