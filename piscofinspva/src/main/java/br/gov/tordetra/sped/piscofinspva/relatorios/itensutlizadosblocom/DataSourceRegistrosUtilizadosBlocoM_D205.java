/*
 * Produces rows like the PIS counterpart but carries the COFINS code and rate. Each next() takes
 * the record at index, moves index on, and fills fieldsValues with model, situation, series, CFOP,
 * date and account. getFieldValue reads them back by key.
 */
package br.gov.tordetra.sped.piscofinspva.relatorios.itensutlizadosblocom;

import br.gov.tordetra.vepxml.nucleo.entidade.Campo;

import java.util.List;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRField;

public class DataSourceRegistrosUtilizadosBlocoM_D205 extends DataSourceRegistrosUtilizadosBlocoM {

    public DataSourceRegistrosUtilizadosBlocoM_D205(List<RelatorioItensUtilizadosBlocoM> dadosRelatorio) {
        super(dadosRelatorio);
    }

    @Override
    public Object getFieldValue(JRField jrField) throws JRException {
        // Rewinding index to 0 before returning this makes the subreport start again at the first
        // record.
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
        // The list size is the stop point; an empty list yields no rows.
        if (index == dadosRelatorio.size()) {
            return false;
        }

        RelatorioItensUtilizadosBlocoM registro = dadosRelatorio.get(index++);

        fieldsValues.put("codMod", registro.getCodMod());
        // Campo.verificaVazio decides when the situation code is shown as a single space.
        fieldsValues.put("codSit", Campo.verificaVazio(registro.getCodSit()) ? " " : registro.getCodSit());
        fieldsValues.put("ser", registro.getSerie());
        fieldsValues.put("sub", registro.getSub());
        fieldsValues.put("cfop", registro.getCfop());
        fieldsValues.put("dtRef", inserirBarraEmData(registro.getData1()));
        fieldsValues.put("cstCofins", registro.getCstCofins());
        fieldsValues.put("aliqCofins", registro.getAliqCofins());
        fieldsValues.put("codCta", registro.getCodCta());

        return true;
    }
}
