package br.gov.tordetra.sped.piscofinspva.relatorios.controle.relatorioregistrosfiscais;

import br.gov.tordetra.comum.relatorio.datasource.DataSourceRelatorioObservable;
import br.gov.tordetra.sped.piscofinspva.relatorios.visualizarregistrosfiscais.entidade.RegistrosFiscaisConsolidado;

import java.util.HashMap;
import java.util.List;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRField;

/**
 * Jasper data source over a prebuilt list. It serves both the main report and the subreport, which
 * receives this same instance.
 */
public class DataSourceRegistrosFiscaisConsolidado extends DataSourceRelatorioObservable {

    private List<RegistrosFiscaisConsolidado> dadosRelatorio;
    /**
     * Variável auxiliar para pegar os valores dos campos.
     */
    private HashMap<String, Object> fieldsValues = new HashMap<String, Object>();
    /**
     * Controla o índice, para iteração da lista que foi requisitada.
     */
    private int index = 0;

    public DataSourceRegistrosFiscaisConsolidado(List<RegistrosFiscaisConsolidado> dadosRelatorio) {
        this.dadosRelatorio = dadosRelatorio;
    }

    /**
     * @param jrField
     * @return o valor do campo para o registro atual da lista, é por aqui que o Jasper pega o valor para ser descrito.
     * @see net.sf.jasperreports.engine.JRDataSource#getFieldValue(net.sf.jasperreports.engine.JRField)
     */
    @Override
    public Object getFieldValue(JRField jrField) throws JRException {
        //O campo do subrelatório recebe este próprio DataSource
        if (jrField.getName().equalsIgnoreCase("dataSourceSubReport")) {
            // Every request for the subreport field rewinds the cursor, so the subreport walks the
            // whole list from the first row again. Rows already consumed by the main report are
            // revisited.
            index = 0; //retorna para o primeiro registro
            return this; //o DataSource é ele mesmo.
        }
        //Para os campos
        if (!fieldsValues.containsKey(jrField.getName())) {
            throw new JRException("Chave não encontrada: " + jrField.getName());
        }
        //retorna o valor do campo cujo nome foi passado por parâmetro.
        return fieldsValues.get(jrField.getName());
    }

    /**
     * Avança para o próximo registro da lista usada na impressão do relatório.
     *
     * @see net.sf.jasperreports.engine.JRDataSource#next()
     */
    @Override
    public boolean next() throws JRException {
        // An empty list makes the first call return false, so the report gets no rows.
        if (index == dadosRelatorio.size()) { // Verifica se já chegou ao fim da lista.
            return false;
        }
        //passa os valores do objeto atual da lista para o mapa que é usado para a impressão.


        RegistrosFiscaisConsolidado registrosFiscais = dadosRelatorio.get(index++);
        // The map is overwritten on each call and never cleared. After the last row, the values of
        // that row remain in it.
        fieldsValues.put("cst", registrosFiscais.getCst());
        fieldsValues.put("valorCOFINS", registrosFiscais.getValorCOFINS());
        fieldsValues.put("valorPISPASEP", registrosFiscais.getValorPISPASEP());
        fieldsValues.put("baseCalculoCOFINS", registrosFiscais.getBaseCalculoCOFINS());
        fieldsValues.put("baseCalculoPISPASEP", registrosFiscais.getBaseCalculoPISPASEP());
        fieldsValues.put("valorTotaldoBem", registrosFiscais.getValorTotaldoBem());
        return true;

    }

    /**
     * Não tem paginação, método implementado apenas para não ficar abstrato.
     */
    @Override
    public void setPaginaDaProximaRequisicao(long pagina) {
        // não tem paginação, método implementado apenas para não ficar abstrato.
    }

    /**
     * Não tem paginação, método implementado apenas para não ficar abstrato.
     *
     * @see br.gov.tordetra.comum.relatorio.datasource.DataSourceRelatorioObservable#habilitarPaginacao(boolean)
     */
    @Override
    public void habilitarPaginacao(boolean habilitar) {
        // não tem paginação, método implementado apenas para não ficar abstrato.
    }
}
