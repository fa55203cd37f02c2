/*
 * Builds report rows with both PIS and COFINS data for each record in dadosRelatorio, together
 * with model, equipment number, date, item code and CFOP. next() takes the record at the inherited
 * index, advances it, and overwrites the fixed set of keys in fieldsValues. getFieldValue then
 * serves those keys.
 */
package br.gov.tordetra.sped.piscofinspva.relatorios.itensutlizadosblocom;

import br.gov.tordetra.vepxml.nucleo.entidade.Campo;

import java.util.List;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRField;

public class DataSourceRegistrosUtilizadosBlocoM_C870 extends DataSourceRegistrosUtilizadosBlocoM {

    public DataSourceRegistrosUtilizadosBlocoM_C870(List<RelatorioItensUtilizadosBlocoM> dadosRelatorio) {
        super(dadosRelatorio);
    }

    @Override
    public Object getFieldValue(JRField jrField) throws JRException {
        // Returning this with index set back to 0 lets a subreport consume the same records from
        // the beginning.
        if (jrField.getName().equalsIgnoreCase("dataSourceSubReport")) {
            index = 0;
            return this;
        }
        else if (!fieldsValues.containsKey(jrField.getName())) {
            throw new JRException("Chave não encontrada: " + jrField.getName());
        }
        return fieldsValues.get(jrField.getName());
    }

    @Override
    public boolean next() throws JRException {
        if (index == dadosRelatorio.size()) {
            return false;
        }

        RelatorioItensUtilizadosBlocoM registro = dadosRelatorio.get(index++);

        fieldsValues.put("codMod", registro.getCodMod());
        // The nrSat value comes from the record's generic getNumero.
        fieldsValues.put("nrSat", registro.getNumero());
        fieldsValues.put("dtDoc", inserirBarraEmData(registro.getData1()));
        // An item code that Campo.verificaVazio treats as empty is stored as a single space.
        fieldsValues.put("codItem", Campo.verificaVazio(registro.getCodItem()) ? " " : registro.getCodItem());
        fieldsValues.put("cfop", registro.getCfop());
        fieldsValues.put("cstPis", registro.getCstPis());
        fieldsValues.put("aliqPis", registro.getAliqPis());        
        fieldsValues.put("cstCofins", registro.getCstCofins());
        fieldsValues.put("aliqCofins", registro.getAliqCofins());
        fieldsValues.put("codCta", registro.getCodCta());

        return true;
    }
}
