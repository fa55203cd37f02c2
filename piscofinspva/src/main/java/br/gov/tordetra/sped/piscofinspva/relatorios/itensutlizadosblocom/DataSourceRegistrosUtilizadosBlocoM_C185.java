/*
 * Feeds subreport rows from dadosRelatorio: next() stores nine keys of the current record, among
 * them cstCofins, aliqCofins and aliqCofinsQuant, into the inherited fieldsValues map, and
 * getFieldValue reads them back by field name.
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
public class DataSourceRegistrosUtilizadosBlocoM_C185 extends DataSourceRegistrosUtilizadosBlocoM {

	public DataSourceRegistrosUtilizadosBlocoM_C185(List<RelatorioItensUtilizadosBlocoM> dadosRelatorio) {
		super(dadosRelatorio);
	}

	public Object getFieldValue(JRField jrField) throws JRException {

		if (jrField.getName().equalsIgnoreCase("dataSourceSubReport")) {
			// Requesting dataSourceSubReport rewinds index to 0 and returns this object, so
			// iteration restarts from the first record.
			this.index = 0;
			return this;
		} else {
			if(fieldsValues.containsKey(jrField.getName())) {
				// Checking containsKey first lets a key stored with a null value be returned as
				// null rather than reported missing.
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
			// Each call overwrites all nine keys, so values left from the previous record never
			// remain under these names.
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
			
			return true;
		}
	}
}
