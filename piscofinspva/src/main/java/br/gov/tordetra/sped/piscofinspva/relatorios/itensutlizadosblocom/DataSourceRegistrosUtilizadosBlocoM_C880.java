/*
 * Provides report rows for each record in dadosRelatorio, with PIS and COFINS rates taken from the
 * quantity-based getters rather than the plain rate getters. next() copies the record at index
 * into fieldsValues and advances index. getFieldValue reads those entries or returns this as a
 * subreport source.
 */
package br.gov.tordetra.sped.piscofinspva.relatorios.itensutlizadosblocom;

import br.gov.tordetra.vepxml.nucleo.entidade.Campo;

import java.util.List;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRField;

public class DataSourceRegistrosUtilizadosBlocoM_C880 extends DataSourceRegistrosUtilizadosBlocoM {

    public DataSourceRegistrosUtilizadosBlocoM_C880(List<RelatorioItensUtilizadosBlocoM> dadosRelatorio) {
        super(dadosRelatorio);
    }

    @Override
    public Object getFieldValue(JRField jrField) throws JRException {
        // A case-insensitive match on dataSourceSubReport rewinds index to 0, so the subreport
        // sees every record again from the first.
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

        // Post-increment: the row read is the one at the old index, and the next call reads the
        // following one.
        RelatorioItensUtilizadosBlocoM registro = dadosRelatorio.get(index++);

        fieldsValues.put("codMod", registro.getCodMod());
        fieldsValues.put("nrSat", registro.getNumero());
        fieldsValues.put("dtDoc", inserirBarraEmData(registro.getData1()));
        fieldsValues.put("codItem", Campo.verificaVazio(registro.getCodItem()) ? " " : registro.getCodItem());
        fieldsValues.put("cfop", registro.getCfop());        
        fieldsValues.put("cstPis", registro.getCstPis());
        // The rate keys end in Quant and come from getAliqPisQuant and getAliqCofinsQuant, unlike
        // the C870 source.
        fieldsValues.put("aliqPisQuant", registro.getAliqPisQuant());        
        fieldsValues.put("cstCofins", registro.getCstCofins());
        fieldsValues.put("aliqCofinsQuant", registro.getAliqCofinsQuant());
        fieldsValues.put("codCta", registro.getCodCta());

        return true;
    }
}
