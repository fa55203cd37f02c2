/*
 * Feeds the result report one row per processing result through a cursor that starts before the
 * first element and moves forward on each next() call. getFieldValue reads the element under the
 * cursor and maps each report field name to a formatted value. When the lookup or formatting
 * throws, it falls back to placeholder text.
 */
package br.gov.tordetra.sped.fiscalpva.nucleo.inforesultadoprocessamento.ds;

import br.gov.tordetra.comum.relatorio.datasource.IDataSourceRelatorio;
import br.gov.tordetra.sped.fiscalpva.dominio.entidades.InfoResultadoProcessamento;
import br.gov.tordetra.sped.fiscalpva.dominio.mensagem.MensagensSistema;
import br.gov.tordetra.sped.fiscalpva.dominio.util.formatador.Formatador;

import java.util.List;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRField;

public class DataSourceInfoResultadoProcessamento implements IDataSourceRelatorio {


	private List<InfoResultadoProcessamento>  listaInfor  = null;
	/**
	 * Starts at -1 so that the first next() lands on element 0.
	 */
	private int index = -1;

	public DataSourceInfoResultadoProcessamento(List<InfoResultadoProcessamento> listaInfor) {
		this.listaInfor = listaInfor;
	}

	/**
	 * With three results this returns true for indexes 0, 1 and 2, and false once the index
	 * reaches 3; an empty list returns false on the first call.
	 */
	public boolean next() throws JRException {
		index++;
		return (index < this.listaInfor.size());
	}

	/**
	 * Pagination requests are accepted and ignored, and next() walks the whole list.
	 */
	public void habilitarPaginacao(boolean b) {
	}

	public void setPaginaDaProximaRequisicao(long p) {
	}

	public Object getFieldValue(JRField jRField) throws JRException {
		
		Object value = null;
		String fieldName = jRField.getName();
		
		// Starts as the cursor position in text, e.g. "0" for the first row.
		if("indexEscrituracao".equals(fieldName)){
			value = String.valueOf(this.index);
			if(this.listaInfor.get(index).equals(MensagensSistema.MSG_SUCESS_EXCLUSAO.getMensagem())){
				value = "";
			}  
		}
		if("contribuite".equals(fieldName)){
			// Any exception along the chain yields "Impossível obter" instead of failing the
			// report.
			try {
				value = listaInfor.get(index).getEscrituracaoFiscal().getNomeContribuinte();
			} catch (Exception e) {
				value = "Impossível obter";
			} 
		}
		else if("cnpj_cpf".equals(fieldName)){
			try {
				value = Formatador.getCPF_CNPJ(listaInfor.get(index).getEscrituracaoFiscal().getCpfCnpj());
			} catch (Exception e) {
				value = "Impossível obter";
			} 
		}
		else if("ie".equals(fieldName)){
			try {
				value = listaInfor.get(index).getEscrituracaoFiscal().getIe();
			} catch (Exception e) {
				value = "Impossível obter";
			} 
		}
		else if("dataInicial".equals(fieldName)){
			// Dates fall back to an empty date mask when the value can't be read or formatted.
			try {
				value = Formatador.dateParaString(listaInfor.get(index).getEscrituracaoFiscal().getDataInicial());
			} catch (Exception e) {
				value = "__/__/____";
			} 
		}
		else if("dataFinal".equals(fieldName)){
			try {
				value = Formatador.dateParaString(listaInfor.get(index).getEscrituracaoFiscal().getDataFinal());
			} catch (Exception e) {
				value = "__/__/____";
			} 
		}
		else if("finalidadeArq".equals(fieldName)){
			try {
				value = listaInfor.get(index).getEscrituracaoFiscal().getFinalidade().getDescricao();
			} catch (Exception e) {
				value = "Impossível obter";
			} 
		}
		else if("situacao".equals(fieldName)){
			try {
				value = listaInfor.get(index).getRetornoProcessamento();
			} catch (Exception e) {
				value = "Impossível obter";
			} 
		}
		// Field names not matched above return null.
		return value;
	}

}
