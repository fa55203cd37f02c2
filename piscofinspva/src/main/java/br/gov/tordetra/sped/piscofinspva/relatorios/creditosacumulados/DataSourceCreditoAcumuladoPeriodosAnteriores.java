/*
 * Feeds a JasperReports fill from a list of CreditoAcumuladoPeriodosAnteriores beans: next
 * advances one shared iterator and keeps the bean it returns in currentBean, and getFieldValue
 * reads the requested field from that bean through the inherited two-argument lookup.
 */
package br.gov.tordetra.sped.piscofinspva.relatorios.creditosacumulados;

import br.gov.tordetra.comum.relatorio.datasource.DataSourceRelatorioObservable;

import java.util.Iterator;
import java.util.List;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRField;

public class DataSourceCreditoAcumuladoPeriodosAnteriores extends DataSourceRelatorioObservable {

	private CreditoAcumuladoPeriodosAnteriores currentBean;
	private Iterator<CreditoAcumuladoPeriodosAnteriores> iterator;
	private List<CreditoAcumuladoPeriodosAnteriores> lista;

	public DataSourceCreditoAcumuladoPeriodosAnteriores(List<CreditoAcumuladoPeriodosAnteriores> lista) {
		this.lista = lista;
		this.iterator = lista.iterator();
	}

	public Object getFieldValue(JRField campo) throws JRException {
		if (campo.getName().equals("dataSourceSubReport")) {
			// Rewinds to the list's start and hands back this same object, so a subreport using it
			// walks every bean again from the first one.
			this.iterator = lista.iterator();
			return this;
		} else {
			return getFieldValue(currentBean, campo);
		}
	}

	public boolean next() throws JRException {
		boolean hasNext = iterator.hasNext();
		if (hasNext) {
			this.currentBean = iterator.next();
		}
		return hasNext;
	}

	public void habilitarPaginacao(boolean habilitar) {
	}

	public void setPaginaDaProximaRequisicao(long pagina) {
	}
}
