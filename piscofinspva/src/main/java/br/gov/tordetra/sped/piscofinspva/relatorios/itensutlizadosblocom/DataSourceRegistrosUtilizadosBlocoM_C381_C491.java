/*
 * Feeds subreport rows for records carrying a start and end date: next() stores eight keys of the
 * current dadosRelatorio record, converting data1 and data2 through the inherited
 * inserirBarraEmData, and getFieldValue returns those stored values by field name.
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
public class DataSourceRegistrosUtilizadosBlocoM_C381_C491 extends DataSourceRegistrosUtilizadosBlocoM {

	public DataSourceRegistrosUtilizadosBlocoM_C381_C491(List<RelatorioItensUtilizadosBlocoM> dadosRelatorio) {
		super(dadosRelatorio);
	}

	public Object getFieldValue(JRField jrField) throws JRException {

		if (jrField.getName().equalsIgnoreCase("dataSourceSubReport")) {
			this.index = 0;
			return this;
		} else {
			if(fieldsValues.containsKey(jrField.getName())) {
				return fieldsValues.get(jrField.getName());	
			} else {
				// Thrown for any field name missing from fieldsValues, carrying that name in the
				// message.
				throw new JRException("Chave não encontrada: " + jrField.getName());
			}
		}
	}

	public boolean next() throws JRException {
		if (this.index == dadosRelatorio.size()) {
			return false;
		} else {
			RelatorioItensUtilizadosBlocoM registro = this.dadosRelatorio.get(index++);
			this.fieldsValues.put("codMod", registro.getCodMod());
			this.fieldsValues.put("codItem", Campo.verificaVazio(registro.getCodItem()) ? " " : registro.getCodItem());
			// data1 becomes dtDocIni and data2 becomes dtDocFin; the converted values, not the raw
			// ones, are what the report receives.
			this.fieldsValues.put("dtDocIni", inserirBarraEmData(registro.getData1()));
			this.fieldsValues.put("dtDocFin", inserirBarraEmData(registro.getData2()));
			this.fieldsValues.put("cstPis", registro.getCstPis());
			this.fieldsValues.put("aliqPis", registro.getAliqPis());
			this.fieldsValues.put("aliqPisQuant", registro.getAliqPisQuant());
			this.fieldsValues.put("codCta", registro.getCodCta());
			
			return true;
		}
	}
}
