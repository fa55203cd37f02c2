/*
 * Fills subreport rows from dadosRelatorio with document and item keys plus both PIS and COFINS
 * values: next() writes twelve keys of the current record into the inherited fieldsValues map, and
 * getFieldValue returns a stored value by name or throws JRException for an unknown one.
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
public class DataSourceRegistrosUtilizadosBlocoM_C396 extends DataSourceRegistrosUtilizadosBlocoM {

	public DataSourceRegistrosUtilizadosBlocoM_C396(List<RelatorioItensUtilizadosBlocoM> dadosRelatorio) {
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
		if (this.index == dadosRelatorio.size()) {
			return false;
		} else {
			// Reads the record at index and then increments it, so index always names the next
			// record to load.
			RelatorioItensUtilizadosBlocoM registro = this.dadosRelatorio.get(index++);
			this.fieldsValues.put("codMod", registro.getCodMod());
			this.fieldsValues.put("codPart", registro.getCodPart());
			this.fieldsValues.put("serie", registro.getSerie());
			this.fieldsValues.put("sub", registro.getSub());
			// Here only numDoc is replaced by a single space when Campo.verificaVazio flags it
			// empty; codItem below is stored as returned.
			this.fieldsValues.put("numDoc", Campo.verificaVazio(registro.getNumDoc()) ? " " : registro.getNumDoc());
			this.fieldsValues.put("codItem", registro.getCodItem());
			this.fieldsValues.put("natBcCred", registro.getNatBcCred());
			this.fieldsValues.put("cstPis", registro.getCstPis());
			this.fieldsValues.put("aliqPis", registro.getAliqPis());
			this.fieldsValues.put("cstCofins", registro.getCstCofins());
			this.fieldsValues.put("aliqCofins", registro.getAliqCofins());
			this.fieldsValues.put("codCta", registro.getCodCta());
			
			return true;
		}
	}
}
