/*
 * Same cursor-over-rows data source as DataSourceDemonstrativo, extended with document columns
 * (number, series, issue date) and a second running total for ICMS. Each valorAjuste and valorICMS
 * read adds to its own total. The total fields return those sums as they stand when they are asked
 * for.
 */
package br.gov.tordetra.sped.fiscalpva.relatorios.ato004.registroapuracao.datasources;

import br.gov.tordetra.comum.relatorio.datasource.DataSourceRelatorioObservable;
import br.gov.tordetra.sped.fiscalpva.dominio.util.formatador.Formatador;
import br.gov.tordetra.sped.fiscalpva.relatorios.ato004.registroapuracao.entidades.DemonstrativoAjustes;

import java.math.BigDecimal;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRField;

public class DataSourceDemonstrativoDosAjustesDebito extends DataSourceRelatorioObservable {

	/**
	 * Cursor into the row list; -1 means before the first row, so row fields before the first next
	 * would index out of range.
	 */
	private int index = -1;	
	
	private DemonstrativoAjustes demonstrativo = null;
	
	private BigDecimal totalValorAjuste;
	
	/**
	 * Running sum of valorICMS, kept apart from totalValorAjuste and starting at zero for each new
	 * instance.
	 */
	private BigDecimal totalValorICMS;
	
	public DataSourceDemonstrativoDosAjustesDebito(DemonstrativoAjustes demonstrativo) {
		this.demonstrativo = demonstrativo;
		totalValorAjuste = new BigDecimal("0");
		totalValorICMS = new BigDecimal("0");
	}
	
	

	public boolean next() throws JRException {
		index++;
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
		else if("numeroDocumento".equals(fieldName)){			
			value = demonstrativo.getListaValoresDemonstrativoAjustes().get(index).getNumeroDoc();			
		}
		else if("serie".equals(fieldName)){			
			value = demonstrativo.getListaValoresDemonstrativoAjustes().get(index).getSerie();			
		}
		else if("dataEmissao".equals(fieldName)){			
			// The row's emission date is turned into a String by Formatador.dateParaString before
			// it reaches the report.
			value = Formatador.dateParaString(demonstrativo.getListaValoresDemonstrativoAjustes().get(index).getDataEmissao());			
		}
		else if("codigoAjuste".equals(fieldName)){
			value = demonstrativo.getListaValoresDemonstrativoAjustes().get(index).getCodigoAjuste();
		}
		else if("descricaoAjuste".equals(fieldName)){
			value = demonstrativo.getListaValoresDemonstrativoAjustes().get(index).getDescricaoAjuste();
		}
		else if("valorAjuste".equals(fieldName)){
			value = new BigDecimal("0");
			String valor = demonstrativo.getListaValoresDemonstrativoAjustes().get(index).getValorAjuste();
			if(valor != null && !valor.equals("")){
				value = new BigDecimal(valor);
				// Blank values add nothing. "10.00" then "5.50" makes the total 15.50.
				totalValorAjuste = ((BigDecimal) value).add(totalValorAjuste);
			}
		}
		else if("valorICMS".equals(fieldName)){
			// Same rule as valorAjuste: a null or empty string prints as zero and is not added.
			value = new BigDecimal("0");
			String valor = demonstrativo.getListaValoresDemonstrativoAjustes().get(index).getValorICMS();
			if(valor != null && !valor.equals("")){
				value = new BigDecimal(valor);
				totalValorICMS = ((BigDecimal) value).add(totalValorICMS);
			}
		}
		else if("tituloTotal".equals(fieldName)){
			value = demonstrativo.getTituloTotal();
		}
		else if("totalValorAjuste".equals(fieldName)){
			// The total covers only the rows whose valorAjuste was read before this request.
			value = null;
			value = totalValorAjuste;
		}
		else if("totalValorICMS".equals(fieldName)){
			value = null;
			value = totalValorICMS;
		}		
		else if("titulo".equals(fieldName)){
			value = demonstrativo.getTitulo();
		}
		
		return value;
	}

	/**
	 * Paging hooks are empty, so paging requests do nothing.
	 */
	public void habilitarPaginacao(boolean habilitar) {
	}

	@Override
	public void setPaginaDaProximaRequisicao(long pagina) {
	}
}
