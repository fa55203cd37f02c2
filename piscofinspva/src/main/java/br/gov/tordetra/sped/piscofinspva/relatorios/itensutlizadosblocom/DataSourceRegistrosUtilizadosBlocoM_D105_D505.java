/*
 * Turns each record of dadosRelatorio into a report row with the same document and participant
 * fields as the PIS variant, but with the COFINS situation code and rate. next() loads the record
 * at index into fieldsValues and advances index. getFieldValue reads back those keys, so field
 * names in the report must match them exactly.
 */
package br.gov.tordetra.sped.piscofinspva.relatorios.itensutlizadosblocom;

import br.gov.tordetra.vepxml.nucleo.entidade.Campo;

import java.util.List;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRField;

public class DataSourceRegistrosUtilizadosBlocoM_D105_D505 extends DataSourceRegistrosUtilizadosBlocoM {

    public DataSourceRegistrosUtilizadosBlocoM_D105_D505(List<RelatorioItensUtilizadosBlocoM> dadosRelatorio) {
        super(dadosRelatorio);
    }

    @Override
    public Object getFieldValue(JRField jrField) throws JRException {
        // dataSourceSubReport is matched ignoring case, and index goes back to 0 so the subreport
        // iterates the full list.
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

        // index is read and then incremented, so after the last element it equals size() and the
        // next call returns false.
        RelatorioItensUtilizadosBlocoM registro = dadosRelatorio.get(index++);

        fieldsValues.put("indEmit", registro.getIndEmit());
        fieldsValues.put("numDoc", Campo.verificaVazio(registro.getNumDoc()) ? " " : registro.getNumDoc());
        fieldsValues.put("codMod", registro.getCodMod());
        fieldsValues.put("serie", registro.getSerie());
        fieldsValues.put("sub", registro.getSub());
        fieldsValues.put("codPart", registro.getCodPart());
        fieldsValues.put("codSit", registro.getCodSit());
        // indNatFrt takes its value from getIndicador on the record.
        fieldsValues.put("indNatFrt", registro.getIndicador());
        fieldsValues.put("natBcCred", registro.getNatBcCred());
        fieldsValues.put("cstCofins", registro.getCstCofins());
        fieldsValues.put("aliqCofins", registro.getAliqCofins());
        fieldsValues.put("codCta", registro.getCodCta());

        return true;
    }
}
