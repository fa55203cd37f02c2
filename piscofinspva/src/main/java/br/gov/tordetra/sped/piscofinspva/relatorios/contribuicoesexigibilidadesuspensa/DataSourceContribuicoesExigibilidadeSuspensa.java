/*
 * Feeds in-memory ContribuicoesExigibilidadeSuspensa rows to JasperReports. next copies the
 * current row's ten values into fieldsValues under the template's field names, and getFieldValue
 * looks them up there. Reading dataSourceSubReport rewinds index and returns this same object, so
 * the outer report and the subreport share one cursor. subTitulo comes from tipo, not from the
 * row.
 */
package br.gov.tordetra.sped.piscofinspva.relatorios.contribuicoesexigibilidadesuspensa;

import br.gov.tordetra.comum.relatorio.datasource.DataSourceRelatorioObservable;

import java.util.HashMap;
import java.util.List;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRField;

/**
 * Data Source a ser usado para suprir de dados o relatório.
 */
public class DataSourceContribuicoesExigibilidadeSuspensa extends DataSourceRelatorioObservable {

    private List<ContribuicoesExigibilidadeSuspensa> dadosRelatorio;
    /**
     * Holds only the row last loaded by next. Before the first next, any field other than the two
     * special names throws.
     */
    private HashMap<String, Object> fieldsValues = new HashMap<String, Object>();
    private int index = 0;
    private char tipo;

    public DataSourceContribuicoesExigibilidadeSuspensa(List<ContribuicoesExigibilidadeSuspensa> dadosRelatorio, char tipo) {
        this.dadosRelatorio = dadosRelatorio;
        this.tipo = tipo;
    }

    public DataSourceContribuicoesExigibilidadeSuspensa(List<ContribuicoesExigibilidadeSuspensa> dadosRelatorio) {
        this.dadosRelatorio = dadosRelatorio;
    }

    @Override
    public Object getFieldValue(final JRField jrField) throws net.sf.jasperreports.engine.JRException {
        if (jrField.getName().equalsIgnoreCase("dataSourceSubReport")) {
            // Rewinding lets the subreport walk the whole list even though the outer report's next
            // already consumed the first row.
            index = 0;
            return this;
        } else if (jrField.getName().equalsIgnoreCase("subTitulo")) {
            return (tipo == 'E') ? "Escrituração" : "Decisão Judicial";
        } else if (!fieldsValues.containsKey(jrField.getName())) {
            // Keys stored with null values still pass containsKey, so null totals return null
            // instead of throwing.
            throw new net.sf.jasperreports.engine.JRException("Chave não encontrada: " + jrField.getName());
        } else {
            return fieldsValues.get(jrField.getName());
        }
    }

    @Override
    public boolean next() throws net.sf.jasperreports.engine.JRException {
        // An empty list ends at once, since index 0 equals size 0. With two rows, next returns
        // true twice and then false.
        if (index == dadosRelatorio.size()) {
            return false;
        }

        ContribuicoesExigibilidadeSuspensa registro = dadosRelatorio.get(index++);
        fieldsValues.put("cstPis", registro.getCstPis());
        fieldsValues.put("vlBcPis", registro.getVlBcPis());
        fieldsValues.put("aliqPis", registro.getAliqPis());
        fieldsValues.put("vlPis", registro.getVlPis());
        fieldsValues.put("vlTotPis", registro.getVlTotPis());
        fieldsValues.put("cstCofins", registro.getCstCofins());
        fieldsValues.put("vlBcCofins", registro.getVlBcCofins());
        fieldsValues.put("aliqCofins", registro.getAliqCofins());
        fieldsValues.put("vlCofins", registro.getVlCofins());
        fieldsValues.put("vlTotCofins", registro.getVlTotCofins());

        return true;
    }

    @Override
    public void habilitarPaginacao(boolean habilitar) {
    }

    @Override
    public void setPaginaDaProximaRequisicao(long pagina) {
    }
}
