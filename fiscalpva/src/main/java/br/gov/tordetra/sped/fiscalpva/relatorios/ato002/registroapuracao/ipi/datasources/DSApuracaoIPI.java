/*
 * Answers JasperReports field requests for the IPI apuração report with values from a
 * DMApuracaoIPI. It supplies a bean data source for the report body, data sources for the debit
 * and credit adjustment statements, and the layouts that render them. Whether the DM found any
 * apuração rows is read once at construction, and if it found none every field resolves to null.
 * Body rows come from the DM's already loaded list, while each adjustment data source request runs
 * a new query.
 */
package br.gov.tordetra.sped.fiscalpva.relatorios.ato002.registroapuracao.ipi.datasources;

import br.gov.tordetra.bdembutido.conexao.excecao.ExcecaoBanco;
import br.gov.tordetra.sped.fiscalpva.relatorios.ato002.EnumRelatoriosAtoCotepe002;
import br.gov.tordetra.sped.fiscalpva.relatorios.ato002.registroapuracao.datasources.DataSourceDemonstrativo;
import br.gov.tordetra.sped.fiscalpva.relatorios.ato002.registroapuracao.datasources.DataSourceRelatorioApuracao;
import br.gov.tordetra.sped.fiscalpva.relatorios.ato002.registroapuracao.ipi.datamodule.DMApuracaoIPI;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRField;
import net.sf.jasperreports.engine.JasperReport;
import net.sf.jasperreports.engine.data.JRBeanCollectionDataSource;

public class DSApuracaoIPI extends DataSourceRelatorioApuracao {

    /**
     * Objeto DM (Data Module) da apuração do IPI.
     */
    private DMApuracaoIPI dm;
    /**
     * Desenho do Corpo do Relatório (registro Corpo do Relatório)
     * @see br.gov.tordetra.sped.fiscalpva.relatorios.ato002.EnumRelatoriosAtoCotepe002
     */
    private JasperReport corpoDoRelatorio;

    /**
     * Objeto indicador da existência ou não do registro das movimentações de apurações do IPI do período
     * especificado.
     */
    private boolean existeApuracaoIPI;

    /**
     * Construtor do datasource(DSApuracaoIPI).
     * Recebe o DM(data module), e inicializa os atributos da classe.
     * 
     * @param dm
     */
    public DSApuracaoIPI(DMApuracaoIPI dm) {
        // The DM loads its list in its own constructor, so this size check does not query the
        // database; the same flag goes to the superclass and to the local field.
        super(dm.existeApuracaoIPI());
        existeApuracaoIPI = dm.existeApuracaoIPI();
        this.dm = dm;
        // The body layout is fetched once here and handed out on every CorpoDoRelatorio request.
        corpoDoRelatorio = EnumRelatoriosAtoCotepe002.RELATORIO_REGISTRO_FISCAIS_APURACAO_CORPO_RELATORIO.getRelatorio();
    }

    /**
     * Método que retorna a fonte de dados contida no datasource de apurações do IPI.
     */
    @Override
    public Object getFieldValue(JRField jrf) throws JRException {
        // Stays null for unknown field names, when no apuração exists, or when a DM call fails and
        // the handler returns.
        Object valorDoField = null;
        String nameField = jrf.getName();
        if (existeApuracaoIPI) {
            if ("DataSourceCorpoDoRelatorio".equals(nameField)) {
                try {
                    // Seven rows built from the first apuração record, each carrying the same
                    // period text.
                    valorDoField = new JRBeanCollectionDataSource(dm.getListaCorpoRelatorioApuracaoIPI());
                } catch (ExcecaoBanco e) {
                    tratarExcecaoBanco(e, "");
                }
            } else if ("CorpoDoRelatorio".equals(nameField)) {
                valorDoField = corpoDoRelatorio;
            } else if ("DataSourceDemonstrativoValorTotalAjusteDebito".equals(nameField)) {
                try {
                    valorDoField = new DataSourceDemonstrativo(dm.getListDemonstrativoValorTotalAjusteDebito());
                } catch (ExcecaoBanco e) {
                    tratarExcecaoBanco(e, "");
                }

            } else if ("DemonstrativoValorTotalAjusteDebito".equals(nameField)) {
                // The debit and credit statements share the layout from getDemonstrativo; only
                // their data sources differ.
                valorDoField = getDemonstrativo();

            } else if ("DataSourceDemonstrativoValorTotalAjusteCredito".equals(nameField)) {
                try {
                    valorDoField = new DataSourceDemonstrativo(dm.getListDemonstrativoValorTotalAjusteCredito());
                } catch (ExcecaoBanco e) {
                    tratarExcecaoBanco(e, "");
                }
            } else if ("DemonstrativoValorTotalAjusteCredito".equals(nameField)) {
                valorDoField = getDemonstrativo();
            }
        }
        return valorDoField;
    }

    /**
     * Empty: paging is ignored and each field is built whole on request.
     */
    public void habilitarPaginacao(boolean habilitar) {
    }

    @Override
    public void setPaginaDaProximaRequisicao(long paginaDaProximaRequisica) {
    }
}
