/*
 * Provides report rows from RelatorioItensUtilizadosBlocoM items. next() copies the item at the
 * inherited index into fieldsValues under this record's field names and advances index, and
 * getFieldValue answers from that map. Several names are filled from generic getters. Requesting
 * dataSourceSubReport rewinds index and returns this object, so a subreport starts over at the
 * first item.
 */
package br.gov.tordetra.sped.piscofinspva.relatorios.itensutlizadosblocom;

import br.gov.tordetra.vepxml.nucleo.entidade.Campo;

import java.util.List;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRField;

public class DataSourceRegistrosUtilizadosBlocoM_F200 extends DataSourceRegistrosUtilizadosBlocoM{

    public DataSourceRegistrosUtilizadosBlocoM_F200(List<RelatorioItensUtilizadosBlocoM> dadosRelatorio) {
		super(dadosRelatorio);
	}

    @Override
    public Object getFieldValue(JRField jrField) throws JRException {
    	// Because this returns this, the report and subreport share one cursor.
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
        // index only grows by one per true result, so equality with size() ends the iteration.
        if (index == dadosRelatorio.size()) {
            return false;
        }
        
        RelatorioItensUtilizadosBlocoM registro = dadosRelatorio.get(index++);
        
        //PRENCHE OBJETO
		fieldsValues.put("indOper", registro.getIndOper());
		// unidImob comes from the generic getOutro, and identEmp comes from getIndicador.
		fieldsValues.put("unidImob",registro.getOutro());
		fieldsValues.put("identEmp", registro.getIndicador());
		// When Campo.verificaVazio returns true for getDescricao, a single space is stored.
		fieldsValues.put("descUnidImob", Campo.verificaVazio(registro.getDescricao()) ? " " : registro.getDescricao());
		fieldsValues.put("cpfCnpjAdqu", registro.getCnpjCpf()); 
		// The operation date passes through the inherited inserirBarraEmData before being stored.
		fieldsValues.put("dtOper",this.inserirBarraEmData(registro.getData1()));
		fieldsValues.put("cstPis", registro.getCstPis());
		fieldsValues.put("aliqPis", registro.getAliqPis());					
		fieldsValues.put("cstCofins",registro.getCstCofins());					
		fieldsValues.put("aliqCofins",registro.getAliqCofins());
                
        return true;
    }
}
