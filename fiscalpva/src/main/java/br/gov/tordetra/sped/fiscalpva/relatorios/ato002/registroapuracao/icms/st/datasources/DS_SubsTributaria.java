/*
 * Feeds the full ICMS substitution body report, which embeds the body layout and eight
 * demonstrative subreports. Fields come in pairs: a name prefixed with DataSource yields a data
 * source wrapping one data-module query, and the same name without the prefix yields the compiled
 * subreport layout from a superclass helper. The data-module existence flag, read at construction,
 * gates all fields; when it is false, or the name matches no branch, the value is null. Database
 * failures go to tratarExcecaoBanco with a label, and the value stays null if that call returns.
 */
package br.gov.tordetra.sped.fiscalpva.relatorios.ato002.registroapuracao.icms.st.datasources;

import br.gov.tordetra.bdembutido.conexao.excecao.ExcecaoBanco;
import br.gov.tordetra.sped.fiscalpva.relatorios.ato002.EnumRelatoriosAtoCotepe002;
import br.gov.tordetra.sped.fiscalpva.relatorios.ato002.registroapuracao.datasources.DataSourceDemonstrativo;
import br.gov.tordetra.sped.fiscalpva.relatorios.ato002.registroapuracao.datasources.DataSourceDemonstrativoDosAjustesDebito;
import br.gov.tordetra.sped.fiscalpva.relatorios.ato002.registroapuracao.datasources.DataSourceDemonstrativoEntradaModelo;
import br.gov.tordetra.sped.fiscalpva.relatorios.ato002.registroapuracao.datasources.DataSourceRelatorioApuracao;
import br.gov.tordetra.sped.fiscalpva.relatorios.ato002.registroapuracao.icms.st.datamodule.DMSubsTributaria;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRField;
import net.sf.jasperreports.engine.JasperReport;
import net.sf.jasperreports.engine.data.JRBeanCollectionDataSource;

/**
 * Data Source para o corpo do relatório de substituição tributária.
 *
 */
public class DS_SubsTributaria extends DataSourceRelatorioApuracao {
    private DMSubsTributaria dm;

    // Relatório do corpo
    private JasperReport corpoDoRelatorio;

    /**
     * Read once in the constructor, so later changes in the data module are not reflected here.
     */
    private boolean exiteRegistroParaExibir;

    public DS_SubsTributaria(final DMSubsTributaria dm) {
        // The existence check is evaluated twice, once for the superclass and once for the local
        // field below.
        super(dm.existeApuracaoICMSST());
        this.exiteRegistroParaExibir = dm.existeApuracaoICMSST();
        this.dm = dm;

        // Loaded once per data source and returned as is for every CorpoDoRelatorio request.
        this.corpoDoRelatorio = EnumRelatoriosAtoCotepe002.RELATORIO_REGISTRO_FISCAIS_APURACAO_CORPO_RELATORIO.getRelatorio();
    }

    @SuppressWarnings("deprecation")
    @Override
    public Object getFieldValue(JRField field) throws JRException {
        // Stays null for unknown field names, for a false existence flag and for a failed query.
        Object value = null;

        String fieldName = field.getName();

        // The flag is tested before any name match, so with no ICMS ST apuração even the body
        // layout field is null.
        if (this.exiteRegistroParaExibir) {
            //Corpo
            if ("DataSourceCorpoDoRelatorio".equals(fieldName)) {
                try {
                    // Every request reruns the data-module call and wraps its result in a new data
                    // source.
                    value = new JRBeanCollectionDataSource(this.dm.getListaCorpoRelatorioSubstituicaoTributaria());
                } catch (ExcecaoBanco e) {
                    this.tratarExcecaoBanco(e, "DataSourceCorpoDoRelatorio");
                }
            } else if ("CorpoDoRelatorio".equals(fieldName)) {
                value = this.corpoDoRelatorio;
                //Ajustes dos débitos
            } else if ("DataSourceDemonstrativoDosAjustesDebitoST".equals(fieldName)) {
                try {
                    // Debit adjustments, credit adjustments and special debit adjustments all use
                    // DataSourceDemonstrativoEntradaModelo, paired with the layout from
                    // getDemonstrativoEntradaModeloSemDescricao.
                    value = new DataSourceDemonstrativoEntradaModelo(this.dm.getDemonstrativoAjustesDebitoST());
                } catch (ExcecaoBanco e) {
                    this.tratarExcecaoBanco(e, "DataSourceDemonstrativoDosAjustesDebitoST");
                }
            } else if ("DemonstrativoDosAjustesDebitoST".equals(fieldName)) {
                value = getDemonstrativoEntradaModeloSemDescricao();
                //Ajustes dos créditos
            } else if ("DataSourceDemonstrativoDosAjustesCreditoST".equals(fieldName)) {
                try {
                    value = new DataSourceDemonstrativoEntradaModelo(this.dm.getDemonstrativoAjustesCreditoST());
                } catch (ExcecaoBanco e) {
                    this.tratarExcecaoBanco(e, "DataSourceDemonstrativoDosAjustesCreditoST");
                }
            } else if ("DemonstrativoDosAjustesCreditoST".equals(fieldName)) {
                value = getDemonstrativoEntradaModeloSemDescricao();
                //Deduções
            } else if ("DataSourceDemonstrativodosDasDeducoesProvenientedeDocumentosFiscais".equals(fieldName)) {
                try {
                    // Wrapped in DataSourceDemonstrativoDosAjustesDebito, the same class the
                    // extemporaneous debits use, while its layout comes from
                    // getDemonstrativoDosAjustes.
                    value = new DataSourceDemonstrativoDosAjustesDebito(this.dm.getDemonstrativodosDasDeducoesProvenientedeDocumentosFiscais());
                } catch (ExcecaoBanco e) {
                    this.tratarExcecaoBanco(e, "DataSourceDemonstrativoDosAjustesCreditoST");
                }
            } else if ("DemonstrativodosDasDeducoesProvenientedeDocumentosFiscais".equals(fieldName)) {
                value = getDemonstrativoDosAjustes();
                //Outros Débitos
            } else if ("DataSourceDemonstrativoValorTotalOutrosDebitosST".equals(fieldName)) {
                try {
                    // Other debits, special debits, other credits and ST deductions all use the
                    // plain DataSourceDemonstrativo and the shared getDemonstrativo layout, so a
                    // change to that layout affects all four subreports.
                    value = new DataSourceDemonstrativo(this.dm.getDemonstrativoValorTotalDeOutrosDebitosST());
                } catch (ExcecaoBanco e) {
                    this.tratarExcecaoBanco(e, "DataSourceDemonstrativoValorTotalOutrosDebitosST");
                }
            } else if ("DemonstrativoValorTotalOutrosDebitosST".equals(fieldName)) {
                value = getDemonstrativo();
                //Débitos Especiais
            } else if ("DataSourceDemonstrativoValorTotalDebitosEspeciaisST".equals(fieldName)) {
                try {
                    value = new DataSourceDemonstrativo(this.dm.getDemonstrativoValorTotalDebitosEspecialST());
                } catch (ExcecaoBanco e) {
                    this.tratarExcecaoBanco(e, "DataSourceDemonstrativoValorTotalDebitosEspeciaisST");
                }
            } else if ("DemonstrativoValorTotalDebitosEspeciaisST".equals(fieldName)) {
                value = getDemonstrativo();
                //Outros Créditos
            } else if ("DataSourceDemonstrativoValorTotalOutrosCreditosST".equals(fieldName)) {
                try {
                    value = new DataSourceDemonstrativo(this.dm.getDemonstrativoValorTotalDeOutrosCreditoST());
                } catch (ExcecaoBanco e) {
                    this.tratarExcecaoBanco(e, "DataSourceDemonstrativoValorTotalOutrosCreditosST");
                }
            } else if ("DemonstrativoValorTotalOutrosCreditosST".equals(fieldName)) {
                value = getDemonstrativo();
                //Débitos Extemporâneos
            } else if ("DataSourceDemonstrativoDebitosExtemporaneosST".equals(fieldName)) {
                try {
                    // Uses the debit-adjustment data source class but takes its own layout from
                    // getDemonstrativoDosDebitosExtemporaneos.
                    value = new DataSourceDemonstrativoDosAjustesDebito(this.dm.getDemonstrativoDebitosExtemporaneosST());
                } catch (ExcecaoBanco e) {
                    this.tratarExcecaoBanco(e, "DataSourceDemonstrativoValorTotalEstornoDebito");
                }
            } else if ("DemonstrativoDebitosExtemporaneosST".equals(fieldName)) {
                value = getDemonstrativoDosDebitosExtemporaneos();
                //Deduções
            } else if ("DataSourceDemonstrativoDeducoesST".equals(fieldName)) {
                try {
                    value = new DataSourceDemonstrativo(this.dm.getDemonstrativoDasDeducoesST());
                } catch (ExcecaoBanco e) {
                    this.tratarExcecaoBanco(e, "DataSourceDemonstrativoDeducoesST");
                }
            } else if ("DemonstrativoDeducoesST".equals(fieldName)) {
                value = getDemonstrativo();
                //Ajustes de Débitos Especiais
            } else if ("DataSourceDemonstrativodosAjustesDeDebitosEspeciais".equals(fieldName)) {
                try {
                    value = new DataSourceDemonstrativoEntradaModelo(this.dm.getDemonstrativoAjustesDebitoEspeciaisST());
                } catch (ExcecaoBanco e) {
                    this.tratarExcecaoBanco(e, "DemonstrativodosAjustesDeDebitosEspeciais");
                }
            } else if ("DemonstrativodosAjustesDeDebitosEspeciais".equals(fieldName)) {
                value = getDemonstrativoEntradaModeloSemDescricao();
            }
        }

        return value;
    }

    /**
     * Has no effect; the class keeps no paging state.
     */
    public void habilitarPaginacao(boolean habilitar) {
    }

    /**
     * Also a no-op: the requested page number is discarded.
     */
    @Override
    public void setPaginaDaProximaRequisicao(long pagina) {
    }
}
