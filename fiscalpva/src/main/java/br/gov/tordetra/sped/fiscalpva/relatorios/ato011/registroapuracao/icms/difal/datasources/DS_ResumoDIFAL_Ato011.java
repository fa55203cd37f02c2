/*
 * Feeds the summary DIFAL report. When the data module reports an assessment, it answers only the
 * body list, as a bean data source, and the body layout. Every other field, including all
 * demonstrativo fields, resolves to null. Its body layout comes from EnumRelatoriosAtoCotepe010
 * rather than from EnumRelatoriosAtoCotepe011, which the detailed source uses.
 */
package br.gov.tordetra.sped.fiscalpva.relatorios.ato011.registroapuracao.icms.difal.datasources;

import br.gov.tordetra.bdembutido.conexao.excecao.ExcecaoBanco;
import br.gov.tordetra.sped.fiscalpva.relatorios.ato002.registroapuracao.datasources.DataSourceRelatorioApuracao;
import br.gov.tordetra.sped.fiscalpva.relatorios.ato010.EnumRelatoriosAtoCotepe010;
import br.gov.tordetra.sped.fiscalpva.relatorios.ato011.registroapuracao.icms.difal.datamodule.DM_DIFAL_FCP_Ato011;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRField;
import net.sf.jasperreports.engine.JasperReport;
import net.sf.jasperreports.engine.data.JRBeanCollectionDataSource;

public class DS_ResumoDIFAL_Ato011 extends DataSourceRelatorioApuracao{

    private DM_DIFAL_FCP_Ato011 dm;
    private JasperReport corpoDoRelatorio;
    private boolean exiteRegistroParaExibir;

    public DS_ResumoDIFAL_Ato011(DM_DIFAL_FCP_Ato011 dm) {
    	super(dm.existeApuracaoDIFAL());
        exiteRegistroParaExibir = dm.existeApuracaoDIFAL();
        this.dm = dm;
        corpoDoRelatorio = EnumRelatoriosAtoCotepe010.DIFALCORPORELATORIO.getRelatorio();
    }

    @Override
    public Object getFieldValue(JRField field) throws JRException {
    	Object value = null;
    	String fieldName = field.getName();

    	// Without an assessment both fields are null as well, leaving the body subreport empty.
    	if(exiteRegistroParaExibir){
	        if ("DataSourceDIFALCorpoDoRelatorio".equals(fieldName)) {
	            try {
	                // Built anew per request, since a bean data source can be iterated only once.
	                value =  new JRBeanCollectionDataSource(dm.getListaCorpoRelatorioDifal());
	            } catch (ExcecaoBanco e) {
                    tratarExcecaoBanco(e, "DataSourceDIFALCorpoDoRelatorio");
                }
	        } else if ("DIFALCorpoDoRelatorio".equals(fieldName)){
	            value = corpoDoRelatorio;
	        }
    	}
    	return value;
    }

    /**
     * Paging hooks are empty; paging settings have no effect.
     */
    public void habilitarPaginacao(boolean habilitar) {
    }

    public void setPaginaDaProximaRequisicao(long pagina) {
    }

}
