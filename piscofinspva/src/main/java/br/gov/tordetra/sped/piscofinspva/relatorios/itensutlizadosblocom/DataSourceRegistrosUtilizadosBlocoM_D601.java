/*
 * Supplies report rows from RelatorioItensUtilizadosBlocoM items through the inherited
 * fieldsValues map: each next() loads one item into the map, and getFieldValue answers from it by
 * exact key. Generic item getters fill specific report names, so getSerie, getIndicador and
 * getCodigo become ser, indRec and codClass. Asking for dataSourceSubReport rewinds the shared
 * index and returns this object for a subreport.
 */
package br.gov.tordetra.sped.piscofinspva.relatorios.itensutlizadosblocom;

import br.gov.tordetra.vepxml.nucleo.entidade.Campo;

import java.util.List;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRField;

public class DataSourceRegistrosUtilizadosBlocoM_D601 extends DataSourceRegistrosUtilizadosBlocoM{

    public DataSourceRegistrosUtilizadosBlocoM_D601(List<RelatorioItensUtilizadosBlocoM> dadosRelatorio) {
		super(dadosRelatorio);
	}

    @Override
    public Object getFieldValue(JRField jrField) throws JRException {
    	// The returned object is this one, so the report and the subreport share a single index,
    	// and the rewind affects every later next() on it.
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
        // index is incremented only after this check passes, so it never goes past
        // dadosRelatorio.size().
        if (index == dadosRelatorio.size()) {
            return false;
        }
        
        RelatorioItensUtilizadosBlocoM registro = dadosRelatorio.get(index++);
        
        //PRENCHE OBJETO
        fieldsValues.put("codMod", registro.getCodMod());
        // When Campo.verificaVazio returns true for getCodMun, a single space is stored instead.
        fieldsValues.put("codMun", Campo.verificaVazio(registro.getCodMun()) ? " " : registro.getCodMun());
        fieldsValues.put("ser", registro.getSerie());
        fieldsValues.put("sub", registro.getSub());					
        fieldsValues.put("indRec", registro.getIndicador());					
        // Both dates pass through the inherited inserirBarraEmData: getData1 fills dtDocIni and
        // getData2 fills dtDocFin.
        fieldsValues.put("dtDocIni", this.inserirBarraEmData(registro.getData1()));					
        fieldsValues.put("dtDocFin", this.inserirBarraEmData(registro.getData2()));					
        fieldsValues.put("codClass", registro.getCodigo());
        fieldsValues.put("cstPis",registro.getCstPis());					
        fieldsValues.put("aliqPis",registro.getAliqPis());					
        fieldsValues.put("codCta",registro.getCodCta());
                
        return true;
    }
}
