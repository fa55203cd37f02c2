/*
 * Serves the records of dadosRelatorio one by one to a JasperReports subreport: next() copies the
 * current record into the inherited fieldsValues map, and getFieldValue answers each field request
 * from that map, so a row's values are readable only after next() has loaded it.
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
public class DataSourceRegistrosUtilizadosBlocoM_C170 extends DataSourceRegistrosUtilizadosBlocoM {

	public DataSourceRegistrosUtilizadosBlocoM_C170(List<RelatorioItensUtilizadosBlocoM> dadosRelatorio) {
		super(dadosRelatorio);
	}

	public Object getFieldValue(JRField jrField) throws JRException {

		// The subreport field name is matched ignoring case, while all other names must equal a
		// map key exactly.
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
			// Post-increment leaves index on the following record; with two records, next()
			// returns true, true, then false at index 2.
			RelatorioItensUtilizadosBlocoM registro = this.dadosRelatorio.get(index++);
			this.fieldsValues.put("indEmit", registro.getIndEmit());
			this.fieldsValues.put("numDoc", Campo.verificaVazio(registro.getNumDoc()) ? " " : registro.getNumDoc());
			this.fieldsValues.put("codMod", registro.getCodMod());
			this.fieldsValues.put("serie", registro.getSerie());
			this.fieldsValues.put("codPart", registro.getCodPart());
			this.fieldsValues.put("indOper", registro.getIndOper());
			this.fieldsValues.put("codSit", registro.getCodSit());
			this.fieldsValues.put("chvNfe", registro.getChave());
			this.fieldsValues.put("numItem", registro.getNumero());
			return true;
		}
	}
}
