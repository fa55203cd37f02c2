/*
 * Supplies report rows for records that describe a range of documents, with model, series, first
 * and last numbers, CFOP, reference date and both PIS and COFINS codes and rates. next() reads the
 * record at index, advances index, and rewrites the fixed keys in fieldsValues. getFieldValue
 * serves those keys.
 */
package br.gov.tordetra.sped.piscofinspva.relatorios.itensutlizadosblocom;

import br.gov.tordetra.vepxml.nucleo.entidade.Campo;

import java.util.List;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRField;

public class DataSourceRegistrosUtilizadosBlocoM_D300 extends DataSourceRegistrosUtilizadosBlocoM {

    public DataSourceRegistrosUtilizadosBlocoM_D300(List<RelatorioItensUtilizadosBlocoM> dadosRelatorio) {
        super(dadosRelatorio);
    }

    @Override
    public Object getFieldValue(JRField jrField) throws JRException {
        // Returning this with index reset to 0 lets a subreport iterate the same list from the
        // first record.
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
        fieldsValues.put("serie", registro.getSerie());
        fieldsValues.put("sub", registro.getSub());
        // The first number of the range comes from getNumDoc; if Campo.verificaVazio reports it as
        // empty, a single space is shown.
        fieldsValues.put("numDocIni", Campo.verificaVazio(registro.getNumDoc()) ? " " : registro.getNumDoc());
        // The last number of the range is taken from getNumero, with no blank substitution.
        fieldsValues.put("numDocFin", registro.getNumero());
        fieldsValues.put("cfop", registro.getCfop());
        fieldsValues.put("dtRef", inserirBarraEmData(registro.getData1()));
        fieldsValues.put("cstPis", registro.getCstPis());
        fieldsValues.put("aliqPis", registro.getAliqPis());        
        fieldsValues.put("cstCofins", registro.getCstCofins());
        fieldsValues.put("aliqCofins", registro.getAliqCofins());        
        fieldsValues.put("codCta", registro.getCodCta());

        return true;
    }
}
