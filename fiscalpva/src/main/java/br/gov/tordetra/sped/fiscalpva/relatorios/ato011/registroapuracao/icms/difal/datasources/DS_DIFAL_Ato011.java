/*
 * Feeds the detailed DIFAL/FCP report: the engine asks for fields by name, and each answer is
 * either a nested data source built from a data module list or the subreport layout that renders
 * it. Data and layout fields come in pairs: one pair for the body, and one per demonstrativo for
 * DIFAL and FCP credit adjustments, debit adjustments, deductions and special debits, plus late
 * DIFAL debits. Every request that reaches the data module builds a new nested source. All fields
 * resolve to null when the module reports no assessment.
 */
package br.gov.tordetra.sped.fiscalpva.relatorios.ato011.registroapuracao.icms.difal.datasources;

import br.gov.tordetra.bdembutido.conexao.excecao.ExcecaoBanco;
import br.gov.tordetra.sped.fiscalpva.relatorios.ato011.EnumRelatoriosAtoCotepe011;
import br.gov.tordetra.sped.fiscalpva.relatorios.ato011.registroapuracao.icms.difal.datamodule.DM_DIFAL_FCP_Ato011;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRField;
import net.sf.jasperreports.engine.JasperReport;
import net.sf.jasperreports.engine.data.JRBeanCollectionDataSource;

public class DS_DIFAL_Ato011 extends ProvedorJasperDifal{
    
    private DM_DIFAL_FCP_Ato011 dm;
    private JasperReport corpoDoRelatorio;
    /**
     * Holds the result of existeApuracaoDIFAL taken at construction; it gates every lookup in
     * getFieldValue.
     */
    private boolean exiteRegistroParaExibir;
    
    public DS_DIFAL_Ato011(DM_DIFAL_FCP_Ato011 dm) {
        // The parent receives the same existence flag, so the module is asked twice: once for the
        // parent and once for this field.
        super(dm.existeApuracaoDIFAL());
        exiteRegistroParaExibir = dm.existeApuracaoDIFAL();
        this.dm = dm;
        // The body layout is loaded once and handed out on every DIFALCorpoDoRelatorio request.
        corpoDoRelatorio = EnumRelatoriosAtoCotepe011.DIFALCORPORELATORIO.getRelatorio();
    }

    public Object getFieldValue(JRField field) throws JRException {
        Object value = null;
    	String fieldName = field.getName();
    	
    	// With no assessment every field yields null, so no subreport gets data or a layout.
    	if(exiteRegistroParaExibir){
	        if ("DataSourceDIFALCorpoDoRelatorio".equals(fieldName)) {
	            try {
	            
	                // A new bean source is built per request because a JasperReports data source
	                // is consumed as it iterates; a reused one would give a second subreport an
	                // exhausted cursor.
	                value =  new JRBeanCollectionDataSource(dm.getListaCorpoRelatorioDifal());
	            
	            } catch (ExcecaoBanco e) {
	                // Handling of the database error lives in the parent; if that call returns,
	                // the field resolves to null.
	                tratarExcecaoBanco(e, "DataSourceDIFALCorpoDoRelatorio");
	            }
	            
	        } else if ("DIFALCorpoDoRelatorio".equals(fieldName)){
	                        
	            value = corpoDoRelatorio;
	            
	        } else if ("DataSourceDemonstrativoValorTotalAjustesCreditoDIFAL".equals(fieldName)) {
	            try {
	            
	                // Each demonstrativo gets its own DataSourceDemonstrativoDifal_Ato011 whose
	                // running adjustment total starts at zero, so totals never carry over between
	                // sections or repeated requests.
	                value =  new DataSourceDemonstrativoDifal_Ato011(dm.getDemonstrativoValorTotalAjustesCreditoDIFAL());
	            
	            } catch (ExcecaoBanco e) {
	                tratarExcecaoBanco(e, "DataSourceDemonstrativoValorTotalAjustesCreditoDIFAL");
	            }
	        } else if ("DemonstrativoValorTotalAjustesCreditoDIFAL".equals(fieldName)){
	            
	            // Layout getters such as this one are inherited from ProvedorJasperDifal.
	            value = getDemonstrativo_valor_total_ajustes_creditos_difal();
	            
	        } else if ("DataSourceDemonstrativoValorTotalAjustesCreditoFCP".equals(fieldName)) {
	            try {
	            
	                value =  new DataSourceDemonstrativoDifal_Ato011(dm.getDemonstrativoValorTotalAjustesCreditoFCP());
	            
	            } catch (ExcecaoBanco e) {
	                tratarExcecaoBanco(e, "DataSourceDemonstrativoValorTotalAjustesCreditoFCP");
	            }
	        } else if ("DemonstrativoValorTotalAjustesCreditoFCP".equals(fieldName)){
	            
	            // The FCP field returns the same layout as its DIFAL counterpart, so both sections
	            // render with one design and differ only in data; debits, deductions and special
	            // debits below pair up the same way.
	            value = getDemonstrativo_valor_total_ajustes_creditos_difal();
	            
	        } else if ("DataSourceDemonstrativoValorTotalAjustesDebitoDIFAL".equals(fieldName)) {
	            try {
	            
	                value =  new DataSourceDemonstrativoDifal_Ato011(dm.getDemonstrativoValorTotalAjustesDebitoDIFAL());
	            
	            } catch (ExcecaoBanco e) {
	                tratarExcecaoBanco(e, "DemonstrativoValorTotalAjustesDebitoDIFAL");
	            }
	        } else if ("DemonstrativoValorTotalAjustesDebitoDIFAL".equals(fieldName)){
	            
	            value = getDemonstrativo_valor_total_ajustes_debito_difal();
	            
	        } else if ("DataSourceDemonstrativoValorTotalAjustesDebitoFCP".equals(fieldName)) {
	            try {
	              
	                value =  new DataSourceDemonstrativoDifal_Ato011(dm.getDemonstrativoValorTotalAjustesDebitoFCP());
	            
	            } catch (ExcecaoBanco e) {
	                tratarExcecaoBanco(e, "DemonstrativoValorTotalAjustesDebitoFCP");
	            }
	        } else if ("DemonstrativoValorTotalAjustesDebitoFCP".equals(fieldName)){
	            
	            value = getDemonstrativo_valor_total_ajustes_debito_difal();
	            
	        } else if ("DataSourceDemonstrativoValorTotalDeducoesDifal".equals(fieldName)) {
	            try {
	            
	                value =  new DataSourceDemonstrativoDifal_Ato011(dm.getDemonstrativoValorTotalDeducoesDifal());
	            
	            } catch (ExcecaoBanco e) {
	                tratarExcecaoBanco(e, "DemonstrativoValorTotalDeducoesDifal");
	            }
	        } else if ("DemonstrativoValorTotalDeducoesDifal".equals(fieldName)){
	            
	            value = getDemonstrativo_valor_total_deducoes_difal();
	            
	        } else if ("DataSourceDemonstrativoValorTotalDeducoesFCP".equals(fieldName)) {
	            try {
	            
	                value =  new DataSourceDemonstrativoDifal_Ato011(dm.getDemonstrativoValorTotalDeducoesFCP());
	            
	            } catch (ExcecaoBanco e) {
	                tratarExcecaoBanco(e, "DemonstrativoValorTotalDeducoesFCP");
	            }
	        } else if ("DemonstrativoValorTotalDeducoesFCP".equals(fieldName)){
	            
	            value = getDemonstrativo_valor_total_deducoes_difal();
	            
	        } else if ("DataSourceDemonstrativoValorTotalDebitosEspeciaisDIFAL".equals(fieldName)) {
	            try {
	            
	                value =  new DataSourceDemonstrativoDifal_Ato011(dm.getDemonstrativoValorTotalDebitosEspeciaisDIFAL());
	            
	            } catch (ExcecaoBanco e) {
	                tratarExcecaoBanco(e, "DataSourceDemonstrativoValorTotalDebitosEspeciaisDIFAL");
	            }
	        } else if ("DemonstrativoValorTotalDebitosEspeciaisDIFAL".equals(fieldName)){
	            
	            value = getDemonstrativo_valor_total_debitos_especiais_difal();
	            
	        } else if ("DataSourceDemonstrativoValorTotalDebitosEspeciaisFCP".equals(fieldName)) {
	            try {
	            
	                value =  new DataSourceDemonstrativoDifal_Ato011(dm.getDemonstrativoValorTotalDebitosEspeciaisFCP());
	            
	            } catch (ExcecaoBanco e) {
	                tratarExcecaoBanco(e, "DataSourceDemonstrativoValorTotalDebitosEspeciaisFCP");
	            }
	        } else if ("DemonstrativoValorTotalDebitosEspeciaisFCP".equals(fieldName)){
	            
	            value = getDemonstrativo_valor_total_debitos_especiais_difal();
	            
	        } else if ("DataSourceDemonstrativoDebitosExtemporaneosDIFAL".equals(fieldName)) {
	            try {
	            
	                // Late debits use the document-level source (dates, number, model, series and
	                // ICMS/FCP amounts) instead of the adjustment-code source.
	                value =  new DataSourceDemonstrativoDifalExtemporaneos_Ato011(dm.getDemonstrativoDebitosExtemporaneosDIFAL());
	            
	            } catch (ExcecaoBanco e) {
	                tratarExcecaoBanco(e, "DataSourceDemonstrativoDebitosExtemporaneosDIFAL");
	            }
	        } else if ("DemonstrativoDebitosExtemporaneosDIFAL".equals(fieldName)){
	            
	            value = getDemonstrativo_debitos_extemporaneos_difal_prov_docs_fiscais();
	            
	        }
    	}
       return value;
    }

    /**
     * Paging hooks are empty, so paging settings have no effect on this source.
     */
    public void habilitarPaginacao(boolean habilitar) {
    }

    public void setPaginaDaProximaRequisicao(long pagina) {
    }

}
