/*
 * Exposes a list of RelatorioItensUtilizadosBlocoM to a JasperReports report, one item per row.
 * next() fills the inherited fieldsValues map from the item at index and advances index, and
 * getFieldValue reads that map by exact key. The dataSourceSubReport field rewinds index to 0 and
 * returns the same object for a subreport.
 */
package br.gov.tordetra.sped.piscofinspva.relatorios.itensutlizadosblocom;

import br.gov.tordetra.vepxml.nucleo.entidade.Campo;

import java.util.List;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRField;

public class DataSourceRegistrosUtilizadosBlocoM_F150 extends DataSourceRegistrosUtilizadosBlocoM{

    public DataSourceRegistrosUtilizadosBlocoM_F150(List<RelatorioItensUtilizadosBlocoM> dadosRelatorio) {
		super(dadosRelatorio);
	}

    @Override
    public Object getFieldValue(JRField jrField) throws JRException {
    	// The case-insensitive match is checked before the map, so this name never reaches the
    	// lookup below.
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
        // For a two-item list, the calls return true, true and then false.
        if (index == dadosRelatorio.size()) {
            return false;
        }
        
        RelatorioItensUtilizadosBlocoM registro = dadosRelatorio.get(index++);
        
        //PRENCHE OBJETO
        fieldsValues.put("natBcCred", registro.getNatBcCred());
        // descEst comes from getDescricao, and a single space replaces it when Campo.verificaVazio
        // returns true.
        fieldsValues.put("descEst", Campo.verificaVazio(registro.getDescricao())?" ":registro.getDescricao());
        fieldsValues.put("cstPis", registro.getCstPis());
        fieldsValues.put("aliqPis", registro.getAliqPis());					
        fieldsValues.put("cstCofins",registro.getCstCofins());					
        fieldsValues.put("aliqCofins",registro.getAliqCofins());
        fieldsValues.put("codCta",registro.getCodCta());
                
        return true;
    }
}
