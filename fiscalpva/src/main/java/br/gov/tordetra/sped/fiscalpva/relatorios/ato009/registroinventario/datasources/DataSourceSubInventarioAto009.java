/*
 * Feeds the sub-report one H010 item bean per record from a collection, walked by a single
 * iterator. The period totals given to the constructor are set only on the last bean, so the
 * layout can show them after the final item. A null collection gives no records.
 */
package br.gov.tordetra.sped.fiscalpva.relatorios.ato009.registroinventario.datasources;

import br.gov.tordetra.comum.relatorio.datasource.DataSourceRelatorioObservable;
import br.gov.tordetra.sped.fiscalpva.relatorios.ato009.registroinventario.entidade.RegH010_Ato009;

import java.math.BigDecimal;
import java.util.Collection;
import java.util.Iterator;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRField;

public class DataSourceSubInventarioAto009 extends DataSourceRelatorioObservable {
	
	private Collection<RegH010_Ato009> data = null;
	private Iterator<RegH010_Ato009> iterator = null;
	private RegH010_Ato009 currentBean = null;
	private BigDecimal totalPeriodo = null;
	private BigDecimal totalPeriodo_IR = null;
	
	public DataSourceSubInventarioAto009(Collection<RegH010_Ato009> beanCollection, BigDecimal valorTotal, BigDecimal valorTotal_IR) {
		this(beanCollection, true);
		totalPeriodo = valorTotal;
		totalPeriodo_IR = valorTotal_IR;
	}
	
	private DataSourceSubInventarioAto009(Collection<RegH010_Ato009> beanCollection, boolean isUseFieldDescription) {
		data = beanCollection;
		if (data != null) {
			iterator = data.iterator();
		}
	}
	
	public boolean next() {
		boolean hasNext = false;
		if (iterator != null) {
			hasNext = iterator.hasNext();
			if (hasNext) {
				currentBean = iterator.next();
				// For example, with three beans only the third gets totalPeriodo and
				// totalPeriodo_IR, while a lone bean gets them at once.
				if (!iterator.hasNext()) {
					currentBean.setTotalPeriodo(totalPeriodo);
					currentBean.setTotalPeriodo_IR(totalPeriodo_IR);
				}
			}
		}
		return hasNext;
	}
	
	public Object getFieldValue(JRField field) throws JRException {
		// currentBean is null until next() first returns true.
		return getFieldValue(currentBean, field);
	}
	
	public Collection<RegH010_Ato009> getData() {
		return data;
	}

	public int getRecordCount() {
		// Counts the whole collection, not the records already read.
		return data == null ? 0 : data.size();
	}

	public void habilitarPaginacao(boolean habilitar) {}

	@Override
	public void setPaginaDaProximaRequisicao(long pagina) {}
	
}
