/*
 * Exposes each RelatorioItensUtilizadosBlocoM of dadosRelatorio as a report row carrying model,
 * municipality, series, consumer code, document date and PIS data. next() moves the inherited
 * index forward and refills fieldsValues. getFieldValue answers from that map, or hands this
 * object out as a subreport source.
 */
package br.gov.tordetra.sped.piscofinspva.relatorios.itensutlizadosblocom;

import br.gov.tordetra.vepxml.nucleo.entidade.Campo;

import java.util.List;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRField;

public class DataSourceRegistrosUtilizadosBlocoM_C601 extends DataSourceRegistrosUtilizadosBlocoM {

    public DataSourceRegistrosUtilizadosBlocoM_C601(List<RelatorioItensUtilizadosBlocoM> dadosRelatorio) {
        super(dadosRelatorio);
    }

    @Override
    public Object getFieldValue(JRField jrField) throws JRException {
        // Returning this with index reset to 0 means the subreport walks the same list again from
        // the start.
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
        // A municipality code that Campo.verificaVazio judges empty becomes a single space.
        fieldsValues.put("codMun", Campo.verificaVazio(registro.getCodMun()) ? " " : registro.getCodMun());
        // The key is ser, not serie as in some sibling data sources, so the report field must use
        // this name.
        fieldsValues.put("ser", registro.getSerie());
        fieldsValues.put("sub", registro.getSub());
        fieldsValues.put("codCons", registro.getCodigo());
        // The raw date goes through the inherited inserirBarraEmData before it is stored.
        fieldsValues.put("dtDoc", inserirBarraEmData(registro.getData1()));
        fieldsValues.put("cstPis", registro.getCstPis());
        fieldsValues.put("aliqPis", registro.getAliqPis());
        fieldsValues.put("codCta", registro.getCodCta());

        return true;
    }
}
