/*
 * Feeds a list of RelatorioTotaisBlocosCfop rows to JasperReports. next() moves a cursor forward
 * and copies the current row's fourteen values into a map keyed by field name, and getFieldValue
 * answers from that map. The same instance is also handed out as the sub report's data source. The
 * pagination hooks do nothing.
 */
package br.gov.tordetra.sped.piscofinspva.relatorios.totaisblocoscfop;

import br.gov.tordetra.comum.relatorio.datasource.DataSourceRelatorioObservable;

import java.util.HashMap;
import java.util.List;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRField;

public class DataSourceRelatorioTotaisBlocosCfop extends DataSourceRelatorioObservable {

    private List<RelatorioTotaisBlocosCfop> dadosRelatorio;

    private HashMap<String, Object> fieldsValues = new HashMap<>();

    private int index = 0;

    public DataSourceRelatorioTotaisBlocosCfop(List<RelatorioTotaisBlocosCfop> dadosRelatorio) {
        this.dadosRelatorio = dadosRelatorio;
    }

    @Override
    public Object getFieldValue(JRField jrField) throws JRException {
        if (jrField.getName().equalsIgnoreCase("dataSourceSubReport")) {
            // Resetting the cursor makes the sub report start at the first row of the same list,
            // sharing the cursor with the outer report.
            index = 0;
            return this; // Para retornar o próprio DataSource.
        } else if (!fieldsValues.containsKey(jrField.getName())) {
            throw new JRException("Chave não encontrada: " + jrField.getName());
        } else {
            return fieldsValues.get(jrField.getName());
        }
    }

    @Override
    public boolean next() throws JRException {

        // The list must be non-null; an empty list yields no rows at all.
        if (index == dadosRelatorio.size()) {
            return false;
        } else {
            RelatorioTotaisBlocosCfop registro = dadosRelatorio.get(index++);

            // Values are stored exactly as the row returns them, with no formatting here. The keys
            // must match the field names in the report design.
            fieldsValues.put("bloco", registro.getBloco());
            fieldsValues.put("cfop", registro.getCfop());
            fieldsValues.put("cstPis", registro.getCstPis());
            fieldsValues.put("vlBcPis", registro.getVlBcPis());
            fieldsValues.put("aliqPis", registro.getAliqPis());
            fieldsValues.put("quantBcPis", registro.getQuantBcPis());
            fieldsValues.put("aliqPisQuant", registro.getAliqPisQuant());
            fieldsValues.put("vlPis", registro.getVlPis());
            fieldsValues.put("cstCofins", registro.getCstCofins());
            fieldsValues.put("vlBcCofins", registro.getVlBcCofins());
            fieldsValues.put("aliqCofins", registro.getAliqCofins());
            fieldsValues.put("quantBcCofins", registro.getQuantBcCofins());
            fieldsValues.put("aliqCofinsQuant", registro.getAliqCofinsQuant());
            fieldsValues.put("vlCofins", registro.getVlCofins());

            return true;
        }
    }

    @Override
    public void habilitarPaginacao(boolean habilitar) {
    }

    @Override
    public void setPaginaDaProximaRequisicao(long pagina) {
    }
}
