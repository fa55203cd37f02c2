/*
 * Feeds record 1400 rows to a Jasper report one at a time, filling in display values as each row
 * is reached. On each next call the current row gets its municipality description from the
 * external tables, and the last row also receives the grand total. A row without an item
 * description gets one looked up from its IPM item code and the state derived from the
 * municipality code. getFieldValue reads from the row that next last made current, so it is
 * meaningful only after next has returned true.
 */
package br.gov.tordetra.sped.fiscalpva.relatorios.ato009.inforvaloragregado.datasource;

import br.gov.tordetra.comum.relatorio.datasource.DataSourceRelatorioObservable;
import br.gov.tordetra.sped.fiscalpva.dominio.tabelasexternas.UFCodigoSigla;
import br.gov.tordetra.sped.fiscalpva.relatorios.ato009.inforvaloragregado.entidades.Reg1400;
import br.gov.tordetra.sped.fiscalpva.relatorios.controle.ControleRelatorioTabExternas;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoLeituraTabelaExterna;
import br.gov.tordetra.vepxml.nucleo.sessao.SessaoVep;

import com.google.inject.Inject;

import java.math.BigDecimal;
import java.util.Collection;
import java.util.Iterator;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRField;

public class DsValorAgregadoReg1400 extends DataSourceRelatorioObservable {
	
	private Collection data = null;
	private Iterator iterator = null;
	private Object currentBean = null;
	private BigDecimal valorTotal = null;
	
	@Inject protected SessaoVep sessao;

	public DsValorAgregadoReg1400(Collection beanCollection, BigDecimal valorTotal) {
		this(beanCollection, true);
		this.valorTotal = valorTotal;
	}

	/**
	 * The iterator is created once here, so the rows can be walked a single time; a null
	 * collection leaves it null, and next then always returns false.
	 */
	private DsValorAgregadoReg1400(Collection beanCollection, boolean isUseFieldDescription) {
		this.data = beanCollection;

		if (this.data != null) {
			this.iterator = this.data.iterator();
		}
	}

	public boolean next() {
		boolean hasNext = false;
		if (this.iterator != null) {
			hasNext = this.iterator.hasNext();
			if (hasNext) {
				this.currentBean = iterator.next();
				
				((Reg1400) this.currentBean).setMunicipio(ControleRelatorioTabExternas.getsingleton().obterDescricaoCodMun(((Reg1400) this.currentBean).getMUN()));
				
				// The total goes only on the final row, detected by the iterator having nothing
				// after it; with three rows, only the third gets setValorTotal.
				if (!iterator.hasNext()) {
					((Reg1400) this.currentBean).setValorTotal(valorTotal);
				}
				if (((Reg1400) this.currentBean).getDESCR_ITEM() == null) {
					try {
						// The first two characters of the municipality code are used as the state
						// code for the state lookup; a code shorter than two characters raises the
						// index exception caught below, leaving the item description null.
						String codMun = ((Reg1400) this.currentBean).getMUN().substring(0, 2);
						((Reg1400) this.currentBean).setDESCR_ITEM(ControleRelatorioTabExternas.getsingleton().obterDescricaoCodItemIpm(((Reg1400) this.currentBean).getCOD_ITEM_IPM(), UFCodigoSigla.getsingleton().getItem(codMun).getDescricao()));
					} catch (ExcecaoLeituraTabelaExterna e) {
						// A failed table lookup is printed, and the row is still returned without
						// a description.
						e.printStackTrace();
					} catch (StringIndexOutOfBoundsException e) {
					}
				}
			}
		}
		return hasNext;
	}

	
	@SuppressWarnings("rawtypes")
	public Object getFieldValue(JRField field) throws JRException {
		return getFieldValue(this.currentBean, field);
	}

	
	@SuppressWarnings("rawtypes")
	public Collection getData() {
		return this.data;
	}

	public int getRecordCount() {
		// A null collection counts as zero records.
		return this.data == null ? 0 : this.data.size();
	}

	public void habilitarPaginacao(boolean habilitar) {
	}

	@Override
	public void setPaginaDaProximaRequisicao(long pagina) {
		
	}
}
