/*
 * Acts as a row source for a JasperReports report over RelatorioItensUtilizadosBlocoM items. Each
 * next() writes the current item's PIS, COFINS, model, CFOP, account and complement values into
 * the inherited fieldsValues map and advances index. getFieldValue reads those values by exact
 * name. The dataSourceSubReport field returns this object after resetting index to 0.
 */
package br.gov.tordetra.sped.piscofinspva.relatorios.itensutlizadosblocom;

import br.gov.tordetra.vepxml.nucleo.entidade.Campo;

import java.util.List;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRField;

public class DataSourceRegistrosUtilizadosBlocoM_F500_F550 extends DataSourceRegistrosUtilizadosBlocoM{

    public DataSourceRegistrosUtilizadosBlocoM_F500_F550(List<RelatorioItensUtilizadosBlocoM> dadosRelatorio) {
		super(dadosRelatorio);
	}

    @Override
    public Object getFieldValue(JRField jrField) throws JRException {
    	// Matching ignores case, unlike the exact-key map lookup that follows.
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
        // An empty list makes the first call return false.
        if (index == dadosRelatorio.size()) {
            return false;
        }
        
        RelatorioItensUtilizadosBlocoM registro = dadosRelatorio.get(index++);
        
        //PRENCHE OBJETO
		fieldsValues.put("cstPis", registro.getCstPis());					
		fieldsValues.put("aliqPis", registro.getAliqPis());					
		fieldsValues.put("cstCofins",registro.getCstCofins());					
		fieldsValues.put("aliqCofins",registro.getAliqCofins());
		// In this source only codMod gets the single-space substitution when Campo.verificaVazio
		// returns true.
		fieldsValues.put("codMod",Campo.verificaVazio(registro.getCodMod()) ? " " : registro.getCodMod());
		fieldsValues.put("cfop", registro.getCfop());
		fieldsValues.put("codCta", registro.getCodCta());
		// The key is infoCompl while the getter is getInfComp, so the report field must be named
		// infoCompl.
		fieldsValues.put("infoCompl", registro.getInfComp());
                
        return true;
    }
}
