/*
 * Feeds a JasperReports report one RelatorioItensUtilizadosBlocoM per row. next() moves the
 * inherited index through dadosRelatorio and copies the current item's values into the shared
 * fieldsValues map under the report's field names. getFieldValue then answers from that map. A
 * field named dataSourceSubReport returns this same object with the cursor rewound, so a subreport
 * walks the whole list again from its first item.
 */
package br.gov.tordetra.sped.piscofinspva.relatorios.itensutlizadosblocom;

import br.gov.tordetra.vepxml.nucleo.entidade.Campo;

import java.util.List;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRField;

public class DataSourceRegistrosUtilizadosBlocoM_D350 extends DataSourceRegistrosUtilizadosBlocoM{

    public DataSourceRegistrosUtilizadosBlocoM_D350(List<RelatorioItensUtilizadosBlocoM> dadosRelatorio) {
		super(dadosRelatorio);
	}

    @Override
    public Object getFieldValue(JRField jrField) throws JRException {
    	// This name check ignores case, while the map lookup below needs an exact key. Setting
    	// index to 0 makes the next call to next() start again at the first item.
    	if (jrField.getName().equalsIgnoreCase("dataSourceSubReport")) {
    		index = 0;
    		return this;
    	}
    	// A field absent from the map raises JRException rather than yielding null, so every
    	// report field must be one of the keys filled in next().
    	if (!fieldsValues.containsKey(jrField.getName()))
    		throw new JRException("Chave não encontrada: " + jrField.getName());
        return fieldsValues.get(jrField.getName());
    }

    @Override
    public boolean next() throws JRException {
        // With an empty list this returns false on the first call. With three items it returns
        // true three times, and then false once index reaches 3.
        if (index == dadosRelatorio.size()) {
            return false;
        }
        
        RelatorioItensUtilizadosBlocoM registro = dadosRelatorio.get(index++);
        
        //PRENCHE OBJETO
        fieldsValues.put("codMod", registro.getCodMod());
        // When Campo.verificaVazio returns true for getEcfMod, a single space is stored instead of
        // the raw value.
        fieldsValues.put("ecfMod", Campo.verificaVazio(registro.getEcfMod()) ? " " : registro.getEcfMod());
        fieldsValues.put("ecfFab", registro.getEcfFab());
        fieldsValues.put("dtDoc", this.inserirBarraEmData(registro.getData1()));					
        fieldsValues.put("cro", registro.getCro());
        fieldsValues.put("crz", registro.getCrz());				
        fieldsValues.put("cstPis", registro.getCstPis());			
        fieldsValues.put("aliqPis", registro.getAliqPis());					
        fieldsValues.put("aliqPisQuant", registro.getAliqPisQuant());					
        fieldsValues.put("codCta", registro.getCodCta());					

        fieldsValues.put("cstCofins",registro.getCstCofins());
        fieldsValues.put("aliqCofins",registro.getAliqCofins());
        fieldsValues.put("aliqCofinsQuant",registro.getAliqCofinsQuant());
        
        return true;
    }
}
