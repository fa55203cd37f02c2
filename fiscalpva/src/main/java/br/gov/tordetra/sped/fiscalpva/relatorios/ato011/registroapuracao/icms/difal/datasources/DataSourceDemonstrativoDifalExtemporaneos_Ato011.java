/*
 * Serves the rows of the late DIFAL debits demonstrativo as a forward-only cursor over its value
 * list. next advances the index, and getFieldValue reads the document dates, number, model, series
 * and the three amounts from the current row. It also returns the section titles, which are the
 * same on every row. Formatador turns dates into text, and amounts are parsed from strings into
 * BigDecimal.
 */
package br.gov.tordetra.sped.fiscalpva.relatorios.ato011.registroapuracao.icms.difal.datasources;

import br.gov.tordetra.comum.relatorio.datasource.DataSourceRelatorioObservable;
import br.gov.tordetra.comum.util.Formatador;
import br.gov.tordetra.sped.fiscalpva.relatorios.ato011.registroapuracao.entidade.DemonstrativoDifal_Ato011;

import java.math.BigDecimal;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRField;

public class DataSourceDemonstrativoDifalExtemporaneos_Ato011 extends DataSourceRelatorioObservable{

	/**
	 * Starts before the first row; the engine must call next before reading any row field, or
	 * get(-1) throws IndexOutOfBoundsException.
	 */
	private int index = -1;
	private DemonstrativoDifal_Ato011 demonstrativo = null;
	private BigDecimal totalValorAjuste;

	public DataSourceDemonstrativoDifalExtemporaneos_Ato011(DemonstrativoDifal_Ato011 demonstrativo) {
		this.demonstrativo = demonstrativo;
		this.totalValorAjuste = new BigDecimal("0");
	}

	public boolean next() throws JRException {
		index ++;
		// With two rows the calls return true (index 0), true (1), then false (2); an empty list
		// ends on the first call.
		return index < demonstrativo.getListaValoresDemonstrativosDifal().size();
	}

	@Override
	public Object getFieldValue(JRField field) throws JRException {
		Object value = null;
		String fieldName = field.getName();
		
		
		if("dataEmissao".equals(fieldName)){//Data Emissão
			value = Formatador.dateParaString(demonstrativo.getListaValoresDemonstrativosDifal().get(index).getDataEmissao());
		} else if("dataSaida".equals(fieldName)){//Data Saída
			value = Formatador.dateParaString(demonstrativo.getListaValoresDemonstrativosDifal().get(index).getDataSaida());
		} else if("numeroDocumento".equals(fieldName)){//Número Documento
			value = demonstrativo.getListaValoresDemonstrativosDifal().get(index).getNumeroDocumento();
		} else if("modelo".equals(fieldName)){//Modelo
			value = demonstrativo.getListaValoresDemonstrativosDifal().get(index).getModelo();
		} else if("serie".equals(fieldName)){//Serie
			value = demonstrativo.getListaValoresDemonstrativosDifal().get(index).getSerie();
		} else if("icmsDestino".equals(fieldName)){ //icms Destino
			// The string must be a plain decimal: null throws NullPointerException, and empty or
			// non-numeric text throws NumberFormatException, with no zero fallback as in the
			// adjustment source.
			String valor = demonstrativo.getListaValoresDemonstrativosDifal().get(index).getIcmsDestino();
			value = new BigDecimal(valor);
		} else if("fcpDestino".equals(fieldName)){ //fcp Destino
			String valor = demonstrativo.getListaValoresDemonstrativosDifal().get(index).getFcpDestino();
			value = new BigDecimal(valor);
		} else if("icmsRemetente".equals(fieldName)){ //icms Remetente
			String valor = demonstrativo.getListaValoresDemonstrativosDifal().get(index).getIcmsRemetente();
			value = new BigDecimal(valor);
        } else if("titulo".equals(fieldName)) {
            // Titles come from the demonstrativo itself, not the row, so every row returns the
            // same text.
            value = demonstrativo.getTitulo();
                
        } else if("tituloTotal".equals(fieldName)) { 
            value = demonstrativo.getTituloTotal();

		}
		return value;
	}

	public void habilitarPaginacao(boolean habilitar) {
	}

	public void setPaginaDaProximaRequisicao(long pagina) {
	}

}
