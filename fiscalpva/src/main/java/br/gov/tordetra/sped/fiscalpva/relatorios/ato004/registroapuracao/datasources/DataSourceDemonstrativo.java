/*
 * Walks the value rows of one DemonstrativoAjustes as a Jasper data source. next moves a cursor
 * through getListaValoresDemonstrativoAjustes. getFieldValue reads header fields from the
 * demonstrativo and row fields from the row at the cursor. valorAjuste values are added into a
 * running total as they are read.
 */
package br.gov.tordetra.sped.fiscalpva.relatorios.ato004.registroapuracao.datasources;

import br.gov.tordetra.comum.relatorio.datasource.DataSourceRelatorioObservable;
import br.gov.tordetra.sped.fiscalpva.relatorios.ato004.registroapuracao.entidades.DemonstrativoAjustes;

import java.math.BigDecimal;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRField;

public class DataSourceDemonstrativo extends DataSourceRelatorioObservable {

	/**
	 * Starts at -1 so the first next moves to row 0. Row fields must only be asked for after next
	 * has returned true.
	 */
	private int index = -1;	
	
	private DemonstrativoAjustes demonstrativo = null;
	
	private BigDecimal totalValorAjuste;
	
	
	public DataSourceDemonstrativo(DemonstrativoAjustes demonstrativo) {
		this.demonstrativo = demonstrativo;
		totalValorAjuste = new BigDecimal("0");
	}
	
	

	public boolean next() throws JRException {
		index++;
		// An empty list makes the first call return false, so no rows are printed.
		return index < demonstrativo.getListaValoresDemonstrativoAjustes().size();
	}

	@Override
	public Object getFieldValue(JRField field) throws JRException {
		Object value = null;
		
		String fieldName = field.getName();
		
		if("terceiroCaracter".equals(fieldName)){			
			value = demonstrativo.getTerceiroCaracter();			
		}
		else if("quartoCaracter".equals(fieldName)){			
			value = demonstrativo.getQuartoCaracter();			
		}
		else if("indicadorAjuste".equals(fieldName)){
			value = demonstrativo.getIdicadorAjuste();
		}
		else if("codigoAjuste".equals(fieldName)){
			value = demonstrativo.getListaValoresDemonstrativoAjustes().get(index).getCodigoAjuste();
		}
		else if("descricaoAjuste".equals(fieldName)){
			value = demonstrativo.getListaValoresDemonstrativoAjustes().get(index).getDescricaoAjuste();
		}
		else if("valorAjuste".equals(fieldName)){
			// A null or empty value prints as zero and leaves the total as it was.
			value = new BigDecimal("0");
			String valor = demonstrativo.getListaValoresDemonstrativoAjustes().get(index).getValorAjuste();
			if(valor != null && !valor.equals("")){
				value = new BigDecimal(valor);
				// The running sum grows on every read. With rows "100.00", "" and "25.50", the
				// fields return 100.00, 0 and 25.50, and the total becomes 125.50.
				totalValorAjuste = ((BigDecimal) value).add(totalValorAjuste);
			}
		}
		else if("titulo".equals(fieldName)){
			value = demonstrativo.getTitulo();
		}
		
		// A separate if chain; because no names overlap, a field matches at most one branch across
		// both chains.
		if("tituloTotal".equals(fieldName)){
			value = demonstrativo.getTituloTotal();
		}
		else if("totalValorAjuste".equals(fieldName)){
			// Returns the sum of the rows read so far, so it is complete only when the report asks
			// for it after the last row.
			value = totalValorAjuste;
		}
		
		return value;
	}

	public void habilitarPaginacao(boolean habilitar) {
	}

	@Override
	public void setPaginaDaProximaRequisicao(long pagina) {
	}
}
