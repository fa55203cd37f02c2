/*
 * Supplies a Jasper report with the body subreport of the ICMS substitution summary: one field
 * returns the compiled body layout, and another returns a bean data source over the rows the data
 * module lists. The existence flag is read from the data module at construction, and when it is
 * false every field resolves to null. The paging hooks do nothing.
 */
package br.gov.tordetra.sped.fiscalpva.relatorios.ato002.registroapuracao.icms.st.datasources;

import br.gov.tordetra.bdembutido.conexao.excecao.ExcecaoBanco;
import br.gov.tordetra.sped.fiscalpva.relatorios.ato002.EnumRelatoriosAtoCotepe002;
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
public class DS_ResumoSubsTributaria extends DataSourceRelatorioApuracao {
    private DMSubsTributaria dm;

    // Relatório do corpo
    private JasperReport corpoDoRelatorio;

    /**
     * The same existence check is also passed to the superclass; this copy gates every field
     * lookup and is never changed after construction.
     */
    private boolean exiteRegistroParaExibir;

    public DS_ResumoSubsTributaria(final DMSubsTributaria dm) {
        super(dm.existeApuracaoICMSST());
        this.exiteRegistroParaExibir = dm.existeApuracaoICMSST();
        this.dm = dm;
        
        this.corpoDoRelatorio = EnumRelatoriosAtoCotepe002.RELATORIO_REGISTRO_FISCAIS_APURACAO_CORPO_RELATORIO.getRelatorio();
    }

    @SuppressWarnings("deprecation")
    @Override
    public Object getFieldValue(JRField field) throws JRException {
        Object value = null;

        String fieldName = field.getName();

        if (this.exiteRegistroParaExibir) {
            //Corpo
            if ("DataSourceCorpoDoRelatorio".equals(fieldName)) {
                try {
                    // Each request for this field builds a new bean collection data source from a
                    // fresh call to the data module.
                    value = new JRBeanCollectionDataSource(this.dm.getListaCorpoRelatorioSubstituicaoTributaria());
                } catch (ExcecaoBanco e) {
                    // On a database error the value stays null if tratarExcecaoBanco returns.
                    this.tratarExcecaoBanco(e,"DataSourceCorpoDoRelatorio");
                }
            } else if ("CorpoDoRelatorio".equals(fieldName)) {
                value = this.corpoDoRelatorio;
            }
        }

        return value;
    }

    public void habilitarPaginacao(boolean habilitar) {}

    @Override
    public void setPaginaDaProximaRequisicao(long pagina) {}
}
