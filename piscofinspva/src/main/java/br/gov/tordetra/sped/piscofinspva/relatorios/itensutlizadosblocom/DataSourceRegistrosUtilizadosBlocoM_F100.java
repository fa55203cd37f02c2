/*
 * Acts as a JasperReports data source over a list of RelatorioItensUtilizadosBlocoM. Each next()
 * copies one item's values into the inherited fieldsValues map, and getFieldValue reads them back
 * by report field name. Requesting dataSourceSubReport resets index to 0 and returns this object,
 * so the subreport iterates the same list from the start.
 */
package br.gov.tordetra.sped.piscofinspva.relatorios.itensutlizadosblocom;

import br.gov.tordetra.vepxml.nucleo.entidade.Campo;

import java.util.List;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRField;

public class DataSourceRegistrosUtilizadosBlocoM_F100 extends DataSourceRegistrosUtilizadosBlocoM{

    public DataSourceRegistrosUtilizadosBlocoM_F100(List<RelatorioItensUtilizadosBlocoM> dadosRelatorio) {
		super(dadosRelatorio);
	}

    @Override
    public Object getFieldValue(JRField jrField) throws JRException {
    	// Any capitalisation of dataSourceSubReport matches this check.
    	if (jrField.getName().equalsIgnoreCase("dataSourceSubReport")) {
    		index = 0;
    		return this;
    	}
    	// An unknown key throws JRException instead of returning null.
    	if (!fieldsValues.containsKey(jrField.getName()))
    		throw new JRException("Chave não encontrada: " + jrField.getName());
        return fieldsValues.get(jrField.getName());
    }

    @Override
    public boolean next() throws JRException {
        // The end test is equality with size(), reached after exactly one true result per list
        // item.
        if (index == dadosRelatorio.size()) {
            return false;
        }
        
        RelatorioItensUtilizadosBlocoM registro = dadosRelatorio.get(index++);
        
        //PRENCHE OBJETO
		fieldsValues.put("indOper", registro.getIndOper());					
		// This record has no date fields, so values are stored as returned except the item code.
		fieldsValues.put("codPart", registro.getCodPart());					
		// When Campo.verificaVazio returns true for getCodItem, a single space is stored instead
		// of the raw value.
		fieldsValues.put("codItem", Campo.verificaVazio(registro.getCodItem()) ? " " : registro.getCodItem());
		fieldsValues.put("natBcCred", registro.getNatBcCred());					
		fieldsValues.put("cstPis", registro.getCstPis());					
		fieldsValues.put("aliqPis", registro.getAliqPis());					
		fieldsValues.put("cstCofins",registro.getCstCofins());					
		fieldsValues.put("aliqCofins",registro.getAliqCofins());					
		fieldsValues.put("codCta",registro.getCodCta());					
		fieldsValues.put("codCcus",registro.getCodCcus());
                
        return true;
    }
}
