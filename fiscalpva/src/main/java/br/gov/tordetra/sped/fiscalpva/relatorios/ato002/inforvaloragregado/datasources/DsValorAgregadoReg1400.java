/*
 * Feeds Reg1400 beans to a report one at a time and enriches each as it is reached. next looks up
 * the municipality description for the bean's MUN code through the ControleRelatorioTabExternas
 * singleton. On the last bean only, it also stores the grand total passed to the constructor. The
 * beans are changed in place inside the caller's collection.
 */
package br.gov.tordetra.sped.fiscalpva.relatorios.ato002.inforvaloragregado.datasources;

import br.gov.tordetra.comum.relatorio.datasource.DataSourceRelatorioObservable;
import br.gov.tordetra.sped.fiscalpva.relatorios.ato002.inforvaloragregado.entidades.Reg1400;
import br.gov.tordetra.sped.fiscalpva.relatorios.controle.ControleRelatorioTabExternas;

import java.math.BigDecimal;
import java.util.Collection;
import java.util.Iterator;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRField;

public class DsValorAgregadoReg1400 extends DataSourceRelatorioObservable {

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
	
	private BigDecimal valorTotal = null;

	/**
	 * @param beanCollection
	 *            Collection
	 * @param valorTotal
	 *            BigDecimal, set on the last bean
	 */
	public DsValorAgregadoReg1400(Collection beanCollection, BigDecimal valorTotal) {
		// The total is kept aside here and attached later by next, to the last bean only.
		this(beanCollection, true);
		this.valorTotal = valorTotal;
	}

	/**
	 * @param beanCollection
	 *            Collection
	 * @param isUseFieldDescription
	 *            boolean
	 */
	private DsValorAgregadoReg1400(Collection beanCollection, boolean isUseFieldDescription) {
		// A null collection leaves the iterator null, so next returns false at once and
		// getRecordCount reports 0.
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
				this.currentBean = this.iterator.next();
				((Reg1400) this.currentBean)
						.setMunicipio(ControleRelatorioTabExternas.getsingleton().obterDescricaoCodMun(((Reg1400) this.currentBean).getMUN()));
				// Checked right after advancing: with three beans, the third call sees no
				// successor and the third bean gets valorTotal; with one bean, that single bean
				// gets it.
				if (!this.iterator.hasNext())
					((Reg1400) this.currentBean).setValorTotal(this.valorTotal);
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
		// Reads from the bean reached by the last next call; before the first call currentBean is
		// still null.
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

	public void habilitarPaginacao(boolean habilitar) {

	}

	@Override
	public void setPaginaDaProximaRequisicao(long pagina) {

	}
}
