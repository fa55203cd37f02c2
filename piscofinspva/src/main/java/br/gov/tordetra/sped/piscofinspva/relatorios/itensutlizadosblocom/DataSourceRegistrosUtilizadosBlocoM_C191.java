/*
 * Turns dadosRelatorio into subreport rows: each next() call loads ten keys of the next record,
 * the PIS values plus cnpjCpfPart, into the inherited fieldsValues map, and getFieldValue serves
 * field lookups from it until next() returns false.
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
public class DataSourceRegistrosUtilizadosBlocoM_C191 extends DataSourceRegistrosUtilizadosBlocoM {

	public DataSourceRegistrosUtilizadosBlocoM_C191(List<RelatorioItensUtilizadosBlocoM> dadosRelatorio) {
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
		// Once index reaches the list size next() keeps returning false until a
		// dataSourceSubReport request resets index.
		if (this.index == dadosRelatorio.size()) {
			return false;
		} else {
			RelatorioItensUtilizadosBlocoM registro = this.dadosRelatorio.get(index++);
			this.fieldsValues.put("codMod", registro.getCodMod());
			// A codItem that Campo.verificaVazio finds empty becomes a single space.
			this.fieldsValues.put("codItem", Campo.verificaVazio(registro.getCodItem()) ? " " : registro.getCodItem());
			this.fieldsValues.put("codNcm", registro.getCodNcm());
			this.fieldsValues.put("exIpi", registro.getExIpi());
			this.fieldsValues.put("cstPis", registro.getCstPis());
			this.fieldsValues.put("cfop", registro.getCfop());
			this.fieldsValues.put("aliqPis", registro.getAliqPis());
			this.fieldsValues.put("aliqPisQuant", registro.getAliqPisQuant());
			this.fieldsValues.put("codCta", registro.getCodCta());
			// Stored as cnpjCpfPart though read through getCnpjCpf; the report must ask for the
			// key name.
			this.fieldsValues.put("cnpjCpfPart", registro.getCnpjCpf());
				
			return true;
		}
	}
}
