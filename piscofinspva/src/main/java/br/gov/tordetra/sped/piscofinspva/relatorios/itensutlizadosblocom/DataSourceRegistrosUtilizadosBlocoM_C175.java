/*
 * Adapts a list of RelatorioItensUtilizadosBlocoM to the JasperReports data source calls: next()
 * walks dadosRelatorio with the inherited index and fills the shared fieldsValues map with sixteen
 * values of the current record, and getFieldValue reads them back by name.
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
public class DataSourceRegistrosUtilizadosBlocoM_C175 extends DataSourceRegistrosUtilizadosBlocoM {

	public DataSourceRegistrosUtilizadosBlocoM_C175(List<RelatorioItensUtilizadosBlocoM> dadosRelatorio) {
		super(dadosRelatorio);
	}

	public Object getFieldValue(JRField jrField) throws JRException {

		if (jrField.getName().equalsIgnoreCase("dataSourceSubReport")) {
			// Rewinding before returning this instance means the next reader of this source starts
			// again at the first record.
			this.index = 0;
			return this;
		} else {
			if(fieldsValues.containsKey(jrField.getName())) {
				return fieldsValues.get(jrField.getName());	
			} else {
				// Raised for any name absent from fieldsValues, such as a report field that next()
				// never writes.
				throw new JRException("Chave não encontrada: " + jrField.getName());
			}
		}
	}

	public boolean next() throws JRException {
		// An empty list makes the first call return false, so the subreport gets no rows.
		if (this.index == dadosRelatorio.size()) {
			return false;
		} else {
			RelatorioItensUtilizadosBlocoM registro = this.dadosRelatorio.get(index++);
			this.fieldsValues.put("indEmit", registro.getIndEmit());
			this.fieldsValues.put("numDoc", Campo.verificaVazio(registro.getNumDoc()) ? " " : registro.getNumDoc());
			this.fieldsValues.put("codMod", registro.getCodMod());
			this.fieldsValues.put("serie", registro.getSerie());
			this.fieldsValues.put("codPart", registro.getCodPart());
			this.fieldsValues.put("indOper", registro.getIndOper());
			this.fieldsValues.put("codSit", registro.getCodSit());
			// The key is chvNfe although the value comes from getChave; report fields must use the
			// key name.
			this.fieldsValues.put("chvNfe", registro.getChave());
			this.fieldsValues.put("cfop", registro.getCfop());
			this.fieldsValues.put("cstPis", registro.getCstPis());
			this.fieldsValues.put("aliqPis", registro.getAliqPis());
			this.fieldsValues.put("aliqPisQuant", registro.getAliqPisQuant());
			this.fieldsValues.put("cstCofins", registro.getCstCofins());
			this.fieldsValues.put("aliqCofins", registro.getAliqCofins());
			this.fieldsValues.put("aliqCofinsQuant", registro.getAliqCofinsQuant());
			this.fieldsValues.put("codCta", registro.getCodCta());
			
			return true;
		}
	}
}
