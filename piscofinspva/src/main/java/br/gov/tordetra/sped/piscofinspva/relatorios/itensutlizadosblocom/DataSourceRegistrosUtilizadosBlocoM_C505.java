/*
 * Supplies JasperReports with one row per record of dadosRelatorio, here with the COFINS situation
 * code and rate next to the document identification fields. Each next() call loads the record at
 * index into fieldsValues. Because the same keys are written every time, each row replaces the
 * previous row's values completely. getFieldValue serves those values by name.
 */
package br.gov.tordetra.sped.piscofinspva.relatorios.itensutlizadosblocom;

import br.gov.tordetra.vepxml.nucleo.entidade.Campo;

import java.util.List;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRField;

public class DataSourceRegistrosUtilizadosBlocoM_C505 extends DataSourceRegistrosUtilizadosBlocoM {

    public DataSourceRegistrosUtilizadosBlocoM_C505(List<RelatorioItensUtilizadosBlocoM> dadosRelatorio) {
        super(dadosRelatorio);
    }

    @Override
    public Object getFieldValue(JRField jrField) throws JRException {
        // Asking for dataSourceSubReport resets the shared cursor, so a subreport given this
        // instance starts again at record 0.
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
        // The post-increment below moves index to size() once the last record has been read, which
        // ends the iteration here.
        if (index == dadosRelatorio.size()) {
            return false;
        }

        RelatorioItensUtilizadosBlocoM registro = dadosRelatorio.get(index++);

        fieldsValues.put("codPart", registro.getCodPart());
        fieldsValues.put("codMod", registro.getCodMod());
        fieldsValues.put("codSit", registro.getCodSit());
        fieldsValues.put("serie", registro.getSerie());
        fieldsValues.put("sub", registro.getSub());
        // A number that Campo.verificaVazio reports as empty is shown as a single space.
        fieldsValues.put("numDoc", Campo.verificaVazio(registro.getNumDoc()) ? " " : registro.getNumDoc());
        fieldsValues.put("chvDocE", registro.getChave());
        fieldsValues.put("cstCofins", registro.getCstCofins());
        fieldsValues.put("natBcCred", registro.getNatBcCred());
        fieldsValues.put("aliqCofins", registro.getAliqCofins());
        fieldsValues.put("codCta", registro.getCodCta());

        return true;
    }
}
