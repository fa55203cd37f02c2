/*
 * Feeds a JasperReports fill with one row per entry in the value list of a DemonstrativoAjustes.
 * Header fields such as the titles and code characters come from the demonstrativo itself, and row
 * fields come from the list entry at the current index. next() moves the cursor and getFieldValue
 * answers by field name. The adjustment and ICMS amounts are parsed from strings and added to
 * running totals, which the total fields later return; the pagination hooks do nothing.
 */
package br.gov.tordetra.sped.fiscalpva.relatorios.ato002.registroapuracao.datasources;

import br.gov.tordetra.comum.relatorio.datasource.DataSourceRelatorioObservable;
import br.gov.tordetra.sped.fiscalpva.dominio.util.formatador.Formatador;
import br.gov.tordetra.sped.fiscalpva.relatorios.ato002.registroapuracao.entidades.DemonstrativoAjustes;
import br.gov.tordetra.sped.fiscalpva.relatorios.ato002.registroapuracao.entidades.EnumEntradaSaida;

import java.math.BigDecimal;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRField;

public class DataSourceDemonstrativoSaidaModelo extends DataSourceRelatorioObservable {

	/**
	 * Cursor into the value list; it starts before the first entry, so row fields can only be read
	 * after next() has returned true.
	 */
	private int index = -1;	
	private DemonstrativoAjustes demonstrativo = null;	
	/**
	 * Running sums that grow in getFieldValue as amount fields are read; they start at zero and
	 * nothing shown resets them, so one instance serves a single fill.
	 */
	private BigDecimal totalValorAjuste;
	private BigDecimal totalValorICMS;
	
	public DataSourceDemonstrativoSaidaModelo(DemonstrativoAjustes demonstrativo) {
		this.demonstrativo = demonstrativo;
		this.totalValorAjuste = new BigDecimal("0");
		this.totalValorICMS = new BigDecimal("0");
	}
	
	@Override
	public boolean next() throws JRException {
		index++;
		// With an empty list the first call returns false and no rows are produced.
		return index < demonstrativo.getListaValoresDemonstrativoAjustes().size();
	}

	@Override
	public Object getFieldValue(JRField field) throws JRException {
		Object value = null;
		String fieldName = field.getName();

		if("terceiroCaracter".equals(fieldName)) {
			value = demonstrativo.getTerceiroCaracter();
		}
		else if("quartoCaracter".equals(fieldName)) {
			value = demonstrativo.getQuartoCaracter();
		}
		else if("numeroDocumento".equals(fieldName)) {
			value = demonstrativo.getListaValoresDemonstrativoAjustes().get(index).getNumeroDoc();
		}
		else if("serie".equals(fieldName)) {
			value = demonstrativo.getListaValoresDemonstrativoAjustes().get(index).getSerie();
		}				
		else if("dataEmissao".equals(fieldName)) {
			value = Formatador.dateParaString(demonstrativo.getListaValoresDemonstrativoAjustes().get(index).getDataEmissao());
		}
		else if("codigoAjuste".equals(fieldName)) {
			value = demonstrativo.getListaValoresDemonstrativoAjustes().get(index).getCodigoAjuste();
		}
		else if("entrada".equals(fieldName)) {
			value = EnumEntradaSaida.getDescricaoPorIndOper(demonstrativo.getListaValoresDemonstrativoAjustes().get(index).getEntrada());			
		}
		else if("modelo".equals(fieldName)) {
			value = demonstrativo.getListaValoresDemonstrativoAjustes().get(index).getModelo();
		}		
		else if("descricaoAjuste".equals(fieldName)) {
			value = demonstrativo.getListaValoresDemonstrativoAjustes().get(index).getDescricaoAjuste();
		}
		else if("valorAjuste".equals(fieldName)) {
			// A null or empty amount yields zero and leaves the total unchanged; any other text
			// must parse as a decimal, or BigDecimal throws NumberFormatException. Example: reads
			// of "10.50", "" and "2.25" give a total of 12.75.
			value = new BigDecimal("0");
			String valor = demonstrativo.getListaValoresDemonstrativoAjustes().get(index).getValorAjuste();
			if(valor != null && !valor.equals("")) {
				value = new BigDecimal(valor);
				// The total grows on every read of this field, so it matches the rows only if the
				// report asks for valorAjuste once per row.
				totalValorAjuste = ((BigDecimal)value).add(totalValorAjuste);
			}
			
		}
		else if("valorICMS".equals(fieldName)) {
			value = new BigDecimal("0");
			String valor = demonstrativo.getListaValoresDemonstrativoAjustes().get(index).getValorICMS();
			if(valor != null && !valor.equals("")) {
				value = new BigDecimal(valor);
				totalValorICMS = ((BigDecimal)value).add(totalValorICMS);
			}
			
		}
		else if("tituloTotal".equals(fieldName)) {
			value = demonstrativo.getTituloTotal();
		}
		else if("totalValorAjuste".equals(fieldName)) {
			// Returns the sum of the amounts read so far, so the result depends on when the report
			// evaluates this field relative to the rows.
			value =null;
			value = totalValorAjuste;
		}
		else if("totalValorICMS".equals(fieldName)) {
			value =null;
			value = totalValorICMS;
		}	
		else if("titulo".equals(fieldName)) {
			value = demonstrativo.getTitulo();
		}	
		else if("dataSaida".equals(fieldName)) {
			value = Formatador.dateParaString(demonstrativo.getListaValoresDemonstrativoAjustes().get(index).getDataSaida());
		}	
		
		// Field names that match no branch fall through and return null.
		return value;
	}
	
	@Override
	public void habilitarPaginacao(boolean habilitar) {		
		
	}

	@Override
	public void setPaginaDaProximaRequisicao(long pagina) {
		
	}
}
