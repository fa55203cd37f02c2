/*
 * Serves the rows of one adjustment, deduction or special-debit demonstrativo. next walks the
 * value list, and row fields read code, description and amount from the current row. Header fields
 * read the demonstrativo's type characters, adjustment indicator and titles. totalValorAjuste
 * reports the sum of the amounts read so far, so it is correct only if the engine reads
 * valorAjuste once per row before asking for the total.
 */
package br.gov.tordetra.sped.fiscalpva.relatorios.ato011.registroapuracao.icms.difal.datasources;

import br.gov.tordetra.comum.relatorio.datasource.DataSourceRelatorioObservable;
import br.gov.tordetra.sped.fiscalpva.relatorios.ato011.registroapuracao.entidade.DemonstrativoDifal_Ato011;

import java.math.BigDecimal;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRField;

public class DataSourceDemonstrativoDifal_Ato011 extends DataSourceRelatorioObservable{

	private int  index = -1;
	private DemonstrativoDifal_Ato011 demonstrativo = null;
	/**
	 * Running sum fed only by valorAjuste reads; each read adds once, so a layout that reads that
	 * field twice per row counts the row twice.
	 */
	private BigDecimal totalValorAjuste;

	public DataSourceDemonstrativoDifal_Ato011(DemonstrativoDifal_Ato011 demonstrativo) {
		this.demonstrativo = demonstrativo;
		this.totalValorAjuste = new BigDecimal("0");
	}

	public boolean next() throws JRException {
		index++;
		return index < demonstrativo.getListaValoresDemonstrativosDifal().size();
	}

    public Object getFieldValue(JRField field) throws JRException {
    	Object value = null;
    	String fieldName = field.getName();

    	if("terceiroCaracter".equals(fieldName)){
    		value = this.demonstrativo.getTerceiroCaracter();

    	} else if("quartoCaracter".equals(fieldName)){
    		value = this.demonstrativo.getQuartoCaracter();

    	} else if("indicadorAjuste".equals(fieldName)){
    		value = this.demonstrativo.getIdicadorAjuste();

    	} else if("codigoAjuste".equals(fieldName)){
    		value = this.demonstrativo.getListaValoresDemonstrativosDifal().get(index).getCodigoAjuste();

    	} else if("descricaoAjuste".equals(fieldName)){
    		value = this.demonstrativo.getListaValoresDemonstrativosDifal().get(index).getDescricaoAjuste();

    	} else if("valorAjuste".equals(fieldName)){
    		// Null or empty amounts show as zero and leave the total unchanged. Example: rows
    		// 10.50, empty and 4.25 show 10.50, 0 and 4.25, and the total reads 14.75 once all
    		// three are read.
    		value = new BigDecimal("0");
    		String valor = this.demonstrativo.getListaValoresDemonstrativosDifal().get(index).getValorAjuste();
    		if(valor != null && !valor.equals("")){
    			value = new BigDecimal(valor);
    			totalValorAjuste = ((BigDecimal) value).add(totalValorAjuste);
    		}

        } else if("titulo".equals(fieldName)) {
               value = this.demonstrativo.getTitulo();

       	}

    	// This check is separate from the chain above; the names differ, so at most one branch
    	// sets value.
    	if("tituloTotal".equals(fieldName)) {
            value = this.demonstrativo.getTituloTotal();

    	} else if("totalValorAjuste".equals(fieldName)){
    		value = this.totalValorAjuste;
    	}
    	
		return value;
    }


    public void habilitarPaginacao(boolean habilitar) {
    }

    public void setPaginaDaProximaRequisicao(long pagina) {
    }

}
