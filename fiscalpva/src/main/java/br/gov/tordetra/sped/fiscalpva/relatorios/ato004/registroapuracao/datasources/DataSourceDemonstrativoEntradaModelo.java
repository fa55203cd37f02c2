/*
 * Row data source for demonstrativos whose rows carry an entry/exit indicator and a document
 * model, besides the document, adjustment and ICMS columns. next moves a cursor through the row
 * list. getFieldValue reads the current row, or the demonstrativo header for title fields.
 * valorAjuste and valorICMS each add to their own running total as they are read.
 * DataSourceApuracaoICMSIF builds it for the demonstrativos that come from documentos fiscais.
 */
package br.gov.tordetra.sped.fiscalpva.relatorios.ato004.registroapuracao.datasources;

import br.gov.tordetra.comum.relatorio.datasource.DataSourceRelatorioObservable;
import br.gov.tordetra.sped.fiscalpva.dominio.util.formatador.Formatador;
import br.gov.tordetra.sped.fiscalpva.relatorios.ato002.registroapuracao.entidades.EnumEntradaSaida;
import br.gov.tordetra.sped.fiscalpva.relatorios.ato004.registroapuracao.entidades.DemonstrativoAjustes;

import java.math.BigDecimal;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRField;

public class DataSourceDemonstrativoEntradaModelo extends DataSourceRelatorioObservable {

	/**
	 * Starts before the first row. Every row-level field indexes the list with this value, so it
	 * is only valid after next returned true.
	 */
	private int index = -1;	
	
	private DemonstrativoAjustes demonstrativo = null;
	
	private BigDecimal totalValorAjuste;
	
	/**
	 * Holds the valorICMS sum, separate from totalValorAjuste. Both start at zero and only grow
	 * while rows are read.
	 */
	private BigDecimal totalValorICMS;
	
	public DataSourceDemonstrativoEntradaModelo(DemonstrativoAjustes demonstrativo) {
		this.demonstrativo = demonstrativo;
		totalValorAjuste = new BigDecimal("0");
		totalValorICMS = new BigDecimal("0");
	}
	
	

	public boolean next() throws JRException {
		index++;
		// The list size is read again on each call, so the end test follows the current list.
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
			// The emission date is given to the report as a formatted String, not as a Date
			// object.
			value = Formatador.dateParaString(demonstrativo.getListaValoresDemonstrativoAjustes().get(index).getDataEmissao());			
		}
		else if("codigoAjuste".equals(fieldName)){
			value = demonstrativo.getListaValoresDemonstrativoAjustes().get(index).getCodigoAjuste();
		}
		else if("entrada".equals(fieldName)){
			// The row's raw entrada indicator is mapped to a description through
			// EnumEntradaSaida.getDescricaoPorIndOper.
			value = EnumEntradaSaida.getDescricaoPorIndOper(demonstrativo.getListaValoresDemonstrativoAjustes().get(index).getEntrada());
		}
		else if("modelo".equals(fieldName)){
			// The model is passed through exactly as stored in the row.
			value = demonstrativo.getListaValoresDemonstrativoAjustes().get(index).getModelo();
		}
		else if("descricaoAjuste".equals(fieldName)){
			value = demonstrativo.getListaValoresDemonstrativoAjustes().get(index).getDescricaoAjuste();
		}
		else if("valorAjuste".equals(fieldName)){
			value = new BigDecimal("0");
			String valor = demonstrativo.getListaValoresDemonstrativoAjustes().get(index).getValorAjuste();
			if(valor != null && !valor.equals("")){
				value = new BigDecimal(valor);
				// A null or empty valorAjuste yields zero and adds nothing. Rows "200.00" and
				// "50.25" make the total 250.25.
				totalValorAjuste = ((BigDecimal) value).add(totalValorAjuste);
			}
		}
		else if("valorICMS".equals(fieldName)){
			value = new BigDecimal("0");
			String valor = demonstrativo.getListaValoresDemonstrativoAjustes().get(index).getValorICMS();
			if(valor != null && !valor.equals("")){
				value = new BigDecimal(valor);
				// Each read of valorICMS adds to the sum again, so a row read twice is counted
				// twice.
				totalValorICMS = ((BigDecimal) value).add(totalValorICMS);
			}
		}
		else if("tituloTotal".equals(fieldName)){
			value = demonstrativo.getTituloTotal();
		}
		else if("totalValorAjuste".equals(fieldName)){
			value = null;
			// Returns the running sum as it stands, covering only the rows already read.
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
	 * Paging is ignored; both hooks have empty bodies.
	 */
	public void habilitarPaginacao(boolean habilitar) {
	}

	@Override
	public void setPaginaDaProximaRequisicao(long pagina) {
	}

}
