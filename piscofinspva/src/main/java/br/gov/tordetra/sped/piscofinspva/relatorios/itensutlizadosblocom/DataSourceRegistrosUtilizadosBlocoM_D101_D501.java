/*
 * Turns each record of dadosRelatorio into a report row with issuer indicator, document
 * identification, participant, situation, freight-nature indicator, credit-base nature and PIS
 * code and rate. next() reads the record at index, advances index, and refreshes fieldsValues.
 * getFieldValue answers by key or returns this for a subreport.
 */
package br.gov.tordetra.sped.piscofinspva.relatorios.itensutlizadosblocom;

import br.gov.tordetra.vepxml.nucleo.entidade.Campo;

import java.util.List;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRField;

public class DataSourceRegistrosUtilizadosBlocoM_D101_D501 extends DataSourceRegistrosUtilizadosBlocoM {

    public DataSourceRegistrosUtilizadosBlocoM_D101_D501(List<RelatorioItensUtilizadosBlocoM> dadosRelatorio) {
        super(dadosRelatorio);
    }

    @Override
    public Object getFieldValue(JRField jrField) throws JRException {
        // Resetting index to 0 before returning this means a subreport iterating this object
        // starts over at the first record.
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
        // Once index equals the list size, no more rows are given; an empty list ends at once.
        if (index == dadosRelatorio.size()) {
            return false;
        }

        RelatorioItensUtilizadosBlocoM registro = dadosRelatorio.get(index++);

        fieldsValues.put("indEmit", registro.getIndEmit());
        // A document number that Campo.verificaVazio reports as empty is shown as a single space.
        fieldsValues.put("numDoc", Campo.verificaVazio(registro.getNumDoc()) ? " " : registro.getNumDoc());
        fieldsValues.put("codMod", registro.getCodMod());
        fieldsValues.put("serie", registro.getSerie());
        fieldsValues.put("sub", registro.getSub());
        fieldsValues.put("codPart", registro.getCodPart());
        fieldsValues.put("codSit", registro.getCodSit());
        // The freight-nature key indNatFrt is filled from the record's generic getIndicador.
        fieldsValues.put("indNatFrt", registro.getIndicador());
        fieldsValues.put("natBcCred", registro.getNatBcCred());
        fieldsValues.put("cstPis", registro.getCstPis());
        fieldsValues.put("aliqPis", registro.getAliqPis());
        fieldsValues.put("codCta", registro.getCodCta());

        return true;
    }
}
