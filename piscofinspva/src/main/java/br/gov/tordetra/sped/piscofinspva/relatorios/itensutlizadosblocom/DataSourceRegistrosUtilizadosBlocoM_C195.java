/*
 * Provides subreport rows from dadosRelatorio with COFINS values and cnpjCpfPart: next() advances
 * the inherited index and fills the inherited fieldsValues map, getFieldValue answers from it, and
 * a dataSourceSubReport request rewinds the cursor and returns this instance.
 */
package br.gov.tordetra.sped.piscofinspva.relatorios.itensutlizadosblocom;

import br.gov.tordetra.vepxml.nucleo.entidade.Campo;

import java.util.List;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRField;

/**
 * Implementação do datasource do subreport
 * 
 */
public class DataSourceRegistrosUtilizadosBlocoM_C195 extends DataSourceRegistrosUtilizadosBlocoM {

	public DataSourceRegistrosUtilizadosBlocoM_C195(List<RelatorioItensUtilizadosBlocoM> dadosRelatorio) {
		super(dadosRelatorio);
	}

	public Object getFieldValue(JRField jrField) throws JRException {

		if (jrField.getName().equalsIgnoreCase("dataSourceSubReport")) {
			this.index = 0;
			return this;
		} else {
			// Names are looked up exactly as given; only the dataSourceSubReport check above
			// ignores case.
			if(fieldsValues.containsKey(jrField.getName())) {
				return fieldsValues.get(jrField.getName());	
			} else {
				throw new JRException("Chave não encontrada: " + jrField.getName());
			}
		}
	}

	public boolean next() throws JRException {
		if (this.index == dadosRelatorio.size()) {
			return false;
		} else {
			// With three records, successive calls load indexes 0, 1 and 2, and the fourth call
			// returns false at index 3.
			RelatorioItensUtilizadosBlocoM registro = this.dadosRelatorio.get(index++);
			this.fieldsValues.put("codMod", registro.getCodMod());
			this.fieldsValues.put("codItem", Campo.verificaVazio(registro.getCodItem()) ? " " : registro.getCodItem());
			this.fieldsValues.put("codNcm", registro.getCodNcm());
			this.fieldsValues.put("exIpi", registro.getExIpi());
			this.fieldsValues.put("cstCofins", registro.getCstCofins());
			this.fieldsValues.put("cfop", registro.getCfop());
			this.fieldsValues.put("aliqCofins", registro.getAliqCofins());
			this.fieldsValues.put("aliqCofinsQuant", registro.getAliqCofinsQuant());
			this.fieldsValues.put("codCta", registro.getCodCta());
			// Ten keys are written on every call, replacing the values of the previous record.
			this.fieldsValues.put("cnpjCpfPart", registro.getCnpjCpf());
				
			return true;
		}
	}
}
