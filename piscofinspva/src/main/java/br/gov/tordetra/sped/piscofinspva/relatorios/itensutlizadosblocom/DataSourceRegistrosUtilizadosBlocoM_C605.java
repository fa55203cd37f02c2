/*
 * Builds the same row layout as the PIS counterpart but with the COFINS situation code and rate.
 * Each next() copies one record's model, municipality, series, consumer code, date and account
 * into fieldsValues, and getFieldValue reads them back by key.
 */
package br.gov.tordetra.sped.piscofinspva.relatorios.itensutlizadosblocom;

import br.gov.tordetra.vepxml.nucleo.entidade.Campo;

import java.util.List;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRField;

public class DataSourceRegistrosUtilizadosBlocoM_C605 extends DataSourceRegistrosUtilizadosBlocoM {

    public DataSourceRegistrosUtilizadosBlocoM_C605(List<RelatorioItensUtilizadosBlocoM> dadosRelatorio) {
        super(dadosRelatorio);
    }

    @Override
    public Object getFieldValue(JRField jrField) throws JRException {
        // Resetting index to 0 before returning this makes a subreport restart iteration over the
        // whole list.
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
        // Iteration ends once index has reached the list size; an empty list yields no rows.
        if (index == dadosRelatorio.size()) {
            return false;
        }

        RelatorioItensUtilizadosBlocoM registro = dadosRelatorio.get(index++);

        fieldsValues.put("codMod", registro.getCodMod());
        // An empty municipality code, as reported by Campo.verificaVazio, is replaced by a single
        // space.
        fieldsValues.put("codMun", Campo.verificaVazio(registro.getCodMun()) ? " " : registro.getCodMun());
        fieldsValues.put("ser", registro.getSerie());
        fieldsValues.put("sub", registro.getSub());
        fieldsValues.put("codCons", registro.getCodigo());
        fieldsValues.put("dtDoc", inserirBarraEmData(registro.getData1()));
        fieldsValues.put("cstCofins", registro.getCstCofins());
        fieldsValues.put("aliqCofins", registro.getAliqCofins());
        fieldsValues.put("codCta", registro.getCodCta());

        return true;
    }
}
