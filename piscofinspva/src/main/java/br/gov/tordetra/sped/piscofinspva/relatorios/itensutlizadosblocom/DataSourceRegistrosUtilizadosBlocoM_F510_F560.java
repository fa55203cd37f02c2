/*
 * Feeds RelatorioItensUtilizadosBlocoM items to a report one row at a time. next() stores the
 * current item's values in the inherited fieldsValues map and advances index, and getFieldValue
 * returns them by exact key. Its rate fields are the quantity-based ones. Requesting
 * dataSourceSubReport rewinds index to 0 and hands back this object, so a subreport re-reads the
 * list.
 */
package br.gov.tordetra.sped.piscofinspva.relatorios.itensutlizadosblocom;

import br.gov.tordetra.vepxml.nucleo.entidade.Campo;

import java.util.List;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRField;

public class DataSourceRegistrosUtilizadosBlocoM_F510_F560 extends DataSourceRegistrosUtilizadosBlocoM{

    public DataSourceRegistrosUtilizadosBlocoM_F510_F560(List<RelatorioItensUtilizadosBlocoM> dadosRelatorio) {
		super(dadosRelatorio);
	}

    @Override
    public Object getFieldValue(JRField jrField) throws JRException {
    	// The name test ignores case, and rewinding affects later next() calls on this shared
    	// object.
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
        // index never exceeds size(), because it is incremented only after this check.
        if (index == dadosRelatorio.size()) {
            return false;
        }
        
        RelatorioItensUtilizadosBlocoM registro = dadosRelatorio.get(index++);
        
        //PRENCHE OBJETO
        fieldsValues.put("cstPis",registro.getCstPis());
        // The rates come from getAliqPisQuant and getAliqCofinsQuant, not from getAliqPis or
        // getAliqCofins.
        fieldsValues.put("aliqPisQuant",registro.getAliqPisQuant());
        fieldsValues.put("cstCofins",registro.getCstCofins());
        fieldsValues.put("aliqCofinsQuant",registro.getAliqCofinsQuant());
        // When Campo.verificaVazio returns true for getCodMod, a single space is stored.
        fieldsValues.put("codMod",Campo.verificaVazio(registro.getCodMod()) ? " " : registro.getCodMod());
        fieldsValues.put("cfop",registro.getCfop());
        fieldsValues.put("codCta",registro.getCodCta());
        fieldsValues.put("infoCompl",registro.getInfComp());
                
        return true;
    }
}
