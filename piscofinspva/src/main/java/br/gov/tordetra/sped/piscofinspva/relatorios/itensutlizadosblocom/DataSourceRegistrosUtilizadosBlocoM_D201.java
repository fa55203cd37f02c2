/*
 * Produces one report row per record of dadosRelatorio with model, situation, series, CFOP,
 * reference date and PIS code and rate. next() advances the inherited index and overwrites the
 * same keys in fieldsValues on each call. getFieldValue returns those values or this instance for
 * a subreport.
 */
package br.gov.tordetra.sped.piscofinspva.relatorios.itensutlizadosblocom;

import br.gov.tordetra.vepxml.nucleo.entidade.Campo;

import java.util.List;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRField;

public class DataSourceRegistrosUtilizadosBlocoM_D201 extends DataSourceRegistrosUtilizadosBlocoM {

    public DataSourceRegistrosUtilizadosBlocoM_D201(List<RelatorioItensUtilizadosBlocoM> dadosRelatorio) {
        super(dadosRelatorio);
    }

    @Override
    public Object getFieldValue(JRField jrField) throws JRException {
        // Setting index to 0 and returning this lets the subreport reuse the records from the
        // first one.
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
        // A situation code that Campo.verificaVazio judges empty is replaced by a single space.
        fieldsValues.put("codSit", Campo.verificaVazio(registro.getCodSit()) ? " " : registro.getCodSit());
        fieldsValues.put("ser", registro.getSerie());
        fieldsValues.put("sub", registro.getSub());
        fieldsValues.put("cfop", registro.getCfop());
        // The reference date is stored after passing through the inherited inserirBarraEmData.
        fieldsValues.put("dtRef", inserirBarraEmData(registro.getData1()));
        fieldsValues.put("cstPis", registro.getCstPis());
        fieldsValues.put("aliqPis", registro.getAliqPis());        
        fieldsValues.put("codCta", registro.getCodCta());

        return true;
    }
}
