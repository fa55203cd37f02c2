/*
 * Serves RelatorioItensUtilizadosBlocoM items to a report row by row. next() copies the item at
 * the inherited index into fieldsValues and advances it, and getFieldValue returns the stored
 * values by exact name. The field dataSourceSubReport yields this object with index reset, so a
 * subreport restarts at the first item.
 */
package br.gov.tordetra.sped.piscofinspva.relatorios.itensutlizadosblocom;

import br.gov.tordetra.vepxml.nucleo.entidade.Campo;

import java.util.List;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRField;

public class DataSourceRegistrosUtilizadosBlocoM_F120_F130 extends DataSourceRegistrosUtilizadosBlocoM{

    public DataSourceRegistrosUtilizadosBlocoM_F120_F130(List<RelatorioItensUtilizadosBlocoM> dadosRelatorio) {
		super(dadosRelatorio);
	}

    @Override
    public Object getFieldValue(JRField jrField) throws JRException {
    	// Resetting index here means a later next() re-reads the list from element 0.
    	if (jrField.getName().equalsIgnoreCase("dataSourceSubReport")) {
    		index = 0;
    		return this;
    	}
    	if (!fieldsValues.containsKey(jrField.getName()))
    		throw new JRException("Chave não encontrada: " + jrField.getName());
        return fieldsValues.get(jrField.getName());
    }

    @Override
    public boolean next() throws JRException {
        // With an empty list this returns false at once, and the map keeps whatever it held
        // before.
        if (index == dadosRelatorio.size()) {
            return false;
        }
        
        // Each successful call overwrites the same eight keys with the current item's values.
        RelatorioItensUtilizadosBlocoM registro = dadosRelatorio.get(index++);
        
        //PRENCHE OBJETO
		fieldsValues.put("natBcCred", registro.getNatBcCred());
		// indOrigCred is filled from the generic getIndicador, and a single space is stored when
		// Campo.verificaVazio returns true.
		fieldsValues.put("indOrigCred", Campo.verificaVazio(registro.getIndicador()) ? " " : registro.getIndicador());
		fieldsValues.put("cstPis",registro.getCstPis()); 
		fieldsValues.put("aliqPis",registro.getAliqPis());
		fieldsValues.put("cstCofins",registro.getCstCofins());
		fieldsValues.put("aliqCofins",registro.getAliqCofins());
		fieldsValues.put("codCta",registro.getCodCta());
		fieldsValues.put("codCcus",registro.getCodCcus());
                
        return true;
    }
}
