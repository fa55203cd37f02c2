/*
 * Feeds a JasperReports report with one row per RelatorioItensUtilizadosBlocoM in the inherited
 * list dadosRelatorio, showing participant, document identification and PIS fields. next()
 * advances the inherited cursor index and copies the current record into the inherited
 * fieldsValues. getFieldValue then reads from that map, so next() must have loaded a row before
 * values are asked for.
 */
package br.gov.tordetra.sped.piscofinspva.relatorios.itensutlizadosblocom;

import br.gov.tordetra.vepxml.nucleo.entidade.Campo;

import java.util.List;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRField;

public class DataSourceRegistrosUtilizadosBlocoM_C501 extends DataSourceRegistrosUtilizadosBlocoM {

    public DataSourceRegistrosUtilizadosBlocoM_C501(List<RelatorioItensUtilizadosBlocoM> dadosRelatorio) {
        super(dadosRelatorio);
    }

    @Override
    public Object getFieldValue(JRField jrField) throws JRException {
        // The name is matched case-insensitively. Rewinding index to 0 and returning this lets a
        // subreport iterate the same list from its first record.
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
        // With an empty list the first call already returns false, so no rows are produced.
        if (index == dadosRelatorio.size()) {
            return false;
        }

        RelatorioItensUtilizadosBlocoM registro = dadosRelatorio.get(index++);

        fieldsValues.put("codPart", registro.getCodPart());
        fieldsValues.put("codMod", registro.getCodMod());
        fieldsValues.put("codSit", registro.getCodSit());
        fieldsValues.put("serie", registro.getSerie());
        fieldsValues.put("sub", registro.getSub());
        // When Campo.verificaVazio reports the number as empty, a single space is stored in its
        // place.
        fieldsValues.put("numDoc", Campo.verificaVazio(registro.getNumDoc()) ? " " : registro.getNumDoc());
        fieldsValues.put("chvDocE", registro.getChave());
        fieldsValues.put("cstPis", registro.getCstPis());
        fieldsValues.put("natBcCred", registro.getNatBcCred());
        fieldsValues.put("aliqPis", registro.getAliqPis());
        fieldsValues.put("codCta", registro.getCodCta());

        return true;
    }
}
