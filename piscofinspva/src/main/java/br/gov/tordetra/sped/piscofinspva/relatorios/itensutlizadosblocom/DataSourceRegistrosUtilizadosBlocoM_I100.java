/*
 * Supplies a report with one row per RelatorioItensUtilizadosBlocoM. next() writes four values
 * from the item at index into the inherited fieldsValues map and advances index, and getFieldValue
 * reads them by exact name. The dataSourceSubReport field returns this object with index reset to
 * 0.
 */
package br.gov.tordetra.sped.piscofinspva.relatorios.itensutlizadosblocom;

import br.gov.tordetra.vepxml.nucleo.entidade.Campo;

import java.util.List;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRField;

public class DataSourceRegistrosUtilizadosBlocoM_I100 extends DataSourceRegistrosUtilizadosBlocoM{

    public DataSourceRegistrosUtilizadosBlocoM_I100(List<RelatorioItensUtilizadosBlocoM> dadosRelatorio) {
		super(dadosRelatorio);
	}

    @Override
    public Object getFieldValue(JRField jrField) throws JRException {
    	if (jrField.getName().equalsIgnoreCase("dataSourceSubReport")) {
    		index = 0;
    		return this;
    	}
    	// A missing key throws JRException, so the report may use only cst, aliqPis, aliqCofins
    	// and infComp.
    	if (!fieldsValues.containsKey(jrField.getName()))
    		throw new JRException("Chave não encontrada: " + jrField.getName());
        return fieldsValues.get(jrField.getName());
    }

    @Override
    public boolean next() throws JRException {
        // For a three-item list, the fourth call returns false.
        if (index == dadosRelatorio.size()) {
            return false;
        }
        
        RelatorioItensUtilizadosBlocoM registro = dadosRelatorio.get(index++);
        
        //PRENCHE OBJETO
        fieldsValues.put("cst",registro.getCstPis());
        // The space substitution applies to aliqPis here, while aliqCofins is stored as returned.
        fieldsValues.put("aliqPis",Campo.verificaVazio(registro.getAliqPis()) ? " " : registro.getAliqPis());
        fieldsValues.put("aliqCofins",registro.getAliqCofins());
        fieldsValues.put("infComp",registro.getInfComp());
                
        return true;
    }
}
