/*
 * Produces subreport rows with the keys ecfMod, ecfFab, cro, crz and dtDoc alongside COFINS
 * values: next() loads eleven keys of the current dadosRelatorio record into the inherited
 * fieldsValues map and getFieldValue serves them by name, failing with JRException for names it
 * lacks.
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
public class DataSourceRegistrosUtilizadosBlocoM_C485 extends DataSourceRegistrosUtilizadosBlocoM {

	public DataSourceRegistrosUtilizadosBlocoM_C485(List<RelatorioItensUtilizadosBlocoM> dadosRelatorio) {
		super(dadosRelatorio);
	}

	public Object getFieldValue(JRField jrField) throws JRException {

		// Only this name is compared ignoring case; the map lookups below require the exact key.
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
		// False once index equals the list size; for an empty list that happens on the first call.
		if (this.index == dadosRelatorio.size()) {
			return false;
		} else {
			RelatorioItensUtilizadosBlocoM registro = this.dadosRelatorio.get(index++);
			this.fieldsValues.put("codMod", registro.getCodMod());
			this.fieldsValues.put("ecfMod", registro.getEcfMod());
			this.fieldsValues.put("ecfFab", registro.getEcfFab());
			this.fieldsValues.put("dtDoc", inserirBarraEmData(registro.getData1()));
			this.fieldsValues.put("cro", registro.getCro());
			this.fieldsValues.put("crz", registro.getCrz());
			this.fieldsValues.put("cstCofins", registro.getCstCofins());
			this.fieldsValues.put("codItem", Campo.verificaVazio(registro.getCodItem()) ? " " : registro.getCodItem());
			this.fieldsValues.put("aliqCofins", registro.getAliqCofins());
			this.fieldsValues.put("aliqCofinsQuant", registro.getAliqCofinsQuant());
			// All eleven keys are rewritten on each call, so none keeps a value from the previous
			// record.
			this.fieldsValues.put("codCta", registro.getCodCta());
			
			return true;
		}
	}
}
