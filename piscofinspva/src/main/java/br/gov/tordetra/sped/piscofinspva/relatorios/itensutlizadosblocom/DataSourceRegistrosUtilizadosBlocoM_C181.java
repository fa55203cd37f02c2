/*
 * Supplies subreport rows from dadosRelatorio: next() writes nine keys of the current record into
 * the inherited fieldsValues map, including cstPis, aliqPis and aliqPisQuant, and getFieldValue
 * returns the stored value for a field name or fails with JRException.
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
public class DataSourceRegistrosUtilizadosBlocoM_C181 extends DataSourceRegistrosUtilizadosBlocoM {

	public DataSourceRegistrosUtilizadosBlocoM_C181(List<RelatorioItensUtilizadosBlocoM> dadosRelatorio) {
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
				throw new JRException("Chave não encontrada: " + jrField.getName());
			}
		}
	}

	public boolean next() throws JRException {
		// Rows end exactly when index equals the list size; in this class only next() moves index
		// forward and only a dataSourceSubReport request resets it.
		if (this.index == dadosRelatorio.size()) {
			return false;
		} else {
			RelatorioItensUtilizadosBlocoM registro = this.dadosRelatorio.get(index++);
			this.fieldsValues.put("codMod", registro.getCodMod());
			// An item code that Campo.verificaVazio reports as empty is stored as a single space
			// instead.
			this.fieldsValues.put("codItem", Campo.verificaVazio(registro.getCodItem()) ? " " : registro.getCodItem());
			this.fieldsValues.put("codNcm", registro.getCodNcm());
			this.fieldsValues.put("exIpi", registro.getExIpi());
			this.fieldsValues.put("cstPis", registro.getCstPis());
			this.fieldsValues.put("cfop", registro.getCfop());
			this.fieldsValues.put("aliqPis", registro.getAliqPis());
			this.fieldsValues.put("aliqPisQuant", registro.getAliqPisQuant());
			this.fieldsValues.put("codCta", registro.getCodCta());
			
			return true;
		}
	}
}
