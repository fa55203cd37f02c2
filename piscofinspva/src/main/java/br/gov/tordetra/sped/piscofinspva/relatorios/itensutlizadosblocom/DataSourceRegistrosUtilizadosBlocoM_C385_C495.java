/*
 * Serves dated records from dadosRelatorio as subreport rows with COFINS values: next() copies
 * eight keys of the current record into the inherited fieldsValues map, passing data1 and data2
 * through inserirBarraEmData, and getFieldValue reads them back.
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
public class DataSourceRegistrosUtilizadosBlocoM_C385_C495 extends DataSourceRegistrosUtilizadosBlocoM {

	public DataSourceRegistrosUtilizadosBlocoM_C385_C495(List<RelatorioItensUtilizadosBlocoM> dadosRelatorio) {
		super(dadosRelatorio);
	}

	public Object getFieldValue(JRField jrField) throws JRException {

		if (jrField.getName().equalsIgnoreCase("dataSourceSubReport")) {
			// Returning this with index reset lets the same object be handed out as a data source
			// that starts again at element 0.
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
		// An empty list yields false on the first call, so no row is produced.
		if (this.index == dadosRelatorio.size()) {
			return false;
		} else {
			RelatorioItensUtilizadosBlocoM registro = this.dadosRelatorio.get(index++);
			this.fieldsValues.put("codMod", registro.getCodMod());
			// A blank codItem is replaced with a single space.
			this.fieldsValues.put("codItem", Campo.verificaVazio(registro.getCodItem()) ? " " : registro.getCodItem());
			this.fieldsValues.put("dtDocIni", inserirBarraEmData(registro.getData1()));
			this.fieldsValues.put("dtDocFin", inserirBarraEmData(registro.getData2()));
			this.fieldsValues.put("cstCofins", registro.getCstCofins());
			this.fieldsValues.put("aliqCofins", registro.getAliqCofins());
			this.fieldsValues.put("aliqCofinsQuant", registro.getAliqCofinsQuant());
			this.fieldsValues.put("codCta", registro.getCodCta());
			
			return true;
		}
	}
}
