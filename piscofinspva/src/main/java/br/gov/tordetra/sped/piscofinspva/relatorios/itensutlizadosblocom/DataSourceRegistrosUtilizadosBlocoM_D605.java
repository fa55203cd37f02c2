/*
 * Turns each RelatorioItensUtilizadosBlocoM in dadosRelatorio into one report row. next() advances
 * the inherited index and rewrites the fieldsValues entries, and getFieldValue returns those
 * entries by exact field name. The layout matches the D601 source except that the tax fields come
 * from getCstCofins and getAliqCofins. The field dataSourceSubReport returns this object with
 * index set back to 0.
 */
package br.gov.tordetra.sped.piscofinspva.relatorios.itensutlizadosblocom;

import br.gov.tordetra.vepxml.nucleo.entidade.Campo;

import java.util.List;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRField;

public class DataSourceRegistrosUtilizadosBlocoM_D605 extends DataSourceRegistrosUtilizadosBlocoM{

    public DataSourceRegistrosUtilizadosBlocoM_D605(List<RelatorioItensUtilizadosBlocoM> dadosRelatorio) {
		super(dadosRelatorio);
	}

    @Override
    public Object getFieldValue(JRField jrField) throws JRException {
    	if (jrField.getName().equalsIgnoreCase("dataSourceSubReport")) {
    		index = 0;
    		return this;
    	}
    	// Lookups use the exact key, and a key that next() did not store stops report filling with
    	// a JRException naming that key.
    	if (!fieldsValues.containsKey(jrField.getName()))
    		throw new JRException("Chave não encontrada: " + jrField.getName());
        return fieldsValues.get(jrField.getName());
    }

    @Override
    public boolean next() throws JRException {
        if (index == dadosRelatorio.size()) {
            return false;
        }
        
        // The post-increment reads the item at the old index, so index already points past this
        // item while its values are being copied.
        RelatorioItensUtilizadosBlocoM registro = dadosRelatorio.get(index++);
        
        //PRENCHE OBJETO
        fieldsValues.put("codMod", registro.getCodMod());
        // When Campo.verificaVazio returns true for getCodMun, a single space replaces the value.
        fieldsValues.put("codMun", Campo.verificaVazio(registro.getCodMun()) ? " " : registro.getCodMun());
        fieldsValues.put("ser", registro.getSerie());
        fieldsValues.put("sub", registro.getSub());					
        // indRec is filled from the generic getIndicador, and codClass is filled from getCodigo.
        fieldsValues.put("indRec", registro.getIndicador());					
        fieldsValues.put("dtDocIni", this.inserirBarraEmData(registro.getData1()));					
        fieldsValues.put("dtDocFin", this.inserirBarraEmData(registro.getData2()));					
        fieldsValues.put("codClass", registro.getCodigo());
        fieldsValues.put("cstCofins",registro.getCstCofins());					
        fieldsValues.put("aliqCofins",registro.getAliqCofins());					
        fieldsValues.put("codCta",registro.getCodCta());
                
        return true;
    }
}
