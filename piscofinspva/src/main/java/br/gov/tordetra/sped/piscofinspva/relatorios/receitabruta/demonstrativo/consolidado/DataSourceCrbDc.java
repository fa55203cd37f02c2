/*
 * Feeds a list of ContribuicaoReceitaBrutaDemonstrativoConsolidado rows to JasperReports. next()
 * moves a cursor forward and copies the current row's values into a map keyed by field name, and
 * getFieldValue reads from that map. The same instance also serves as the sub report's data
 * source, restarting at the first row when asked for.
 */
package br.gov.tordetra.sped.piscofinspva.relatorios.receitabruta.demonstrativo.consolidado;

import br.gov.tordetra.comum.relatorio.datasource.DataSourceRelatorioObservable;

import java.util.ArrayList;
import java.util.HashMap;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRField;

public class DataSourceCrbDc extends DataSourceRelatorioObservable {

    private ArrayList<ContribuicaoReceitaBrutaDemonstrativoConsolidado> dadosRelatorio;
    private HashMap<String, Object> fieldsValues = new HashMap<>();
    private int index = 0;

    public DataSourceCrbDc(ArrayList<ContribuicaoReceitaBrutaDemonstrativoConsolidado> dadosRelatorio) {
        this.dadosRelatorio = dadosRelatorio;
    }

    @Override
    public Object getFieldValue(JRField jrField) throws JRException {
        // Returning this with the index reset lets the sub report walk the whole list from the
        // top, sharing one cursor with the outer report.
        if (jrField.getName().equalsIgnoreCase("dataSourceSubReport")) {
            index = 0;
            return this;
        } else if (!fieldsValues.containsKey(jrField.getName())) {
            throw new JRException("Chave não encontrada: " + jrField.getName());
        } else {
            return fieldsValues.get(jrField.getName());
        }
    }

    @Override
    public boolean next() throws JRException {
        // A null list behaves as an empty one and yields no rows.
        if (dadosRelatorio == null || index == dadosRelatorio.size()) {
            return false;
        } else {
            ContribuicaoReceitaBrutaDemonstrativoConsolidado crbdc = dadosRelatorio.get(index++);
            // The getters format here, so the map holds display strings, with the period already
            // slashed and the amounts grouped with two decimals.
            fieldsValues.put("periodoReferencia", crbdc.getPeriodoReferencia());
            fieldsValues.put("valorApurado", crbdc.getValorApurado());
            fieldsValues.put("ajustesAdicao", crbdc.getAjustesAdicao());
            fieldsValues.put("ajustesReducao", crbdc.getAjustesReducao());
            fieldsValues.put("valorRecolher", crbdc.getValorRecolher());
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
