/*
 * Holds the JRXML page layouts that reports share, each with an id and a classpath path.
 * getRelatorio compiles a layout into a JasperReport the first time it is asked for and keeps the
 * result in a field of that constant, so later calls from anywhere reuse it without compiling
 * again.
 */
package br.gov.tordetra.sped.contabilpva.relatorios;

import java.io.IOException;
import java.io.InputStream;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JasperCompileManager;
import net.sf.jasperreports.engine.JasperReport;

public enum EnumRelatorioTemplate implements IEnumeracaoRelatorios {

    //Enumeradores para desenho dos relatórios
    DESENHO_RELATORIO_PRINCIPAL_LANDSCAPE
	    ("ReportTemplateSpedContabil","/relatorios/templates/ReportTemplateSpedContabil_Landscape.jrxml"),
    DESENHO_RELATORIO_PRINCIPAL_PORTRAIT
	    ("ReportTemplateSpedContabil_Portrait","/relatorios/templates/ReportTemplateSpedContabil_Portrait.jrxml"),
    /**
     * Shares its id with the landscape layouts but points at another file, so the id alone does
     * not tell which layout is meant.
     */
    DESENHO_RELATORIO_PRINCIPAL_BM
	    ("ReportTemplateSpedContabil","/relatorios/templates/reportBalanceteTemplate.jrxml"),
    DESENHO_RELATORIO_PRINCIPAL_PORTRAIT_RECIBO
	    ("ReportTemplateSpedContabil_Portrait","/relatorios/templates/ReportTemplateSpedContabil_Portrait_Recibo.jrxml"),
    TEMPLATE_DMPL_DLPA_RECIBO
	    ("ReportTemplateSpedContabil","/relatorios/templates/ReportTemplate_DMPL_DLPA_Recibo.jrxml"),
    DESENHO_RELATORIO_PRINCIPAL_LANDSCAPE_SEM_CABECALHO
	    ("ReportTemplateSpedContabil","/relatorios/templates/ReportTemplateSpedContabil_Landscape_Sem_Cabecalho.jrxml"),
    ;

    private String id;

    private String caminhoJrxmlDoRelatorio;

    private JasperReport desenhoRelatorio;

    EnumRelatorioTemplate(String id,
    		String caminhoJrxml) {
        this.id = id;
        this.caminhoJrxmlDoRelatorio = caminhoJrxml;
    }

    public String getId() {
        return this.id;
    }

    public InputStream getcaminhoJrxmlDoRelatorio() {
        final Class classe =
		    EnumRelatorioTemplate.class;
        return classe.getResourceAsStream(this.caminhoJrxmlDoRelatorio);
    }

    public JasperReport getRelatorio() {
	if (this.desenhoRelatorio == null) {
	    final Class classe =
		EnumRelatorioTemplate.class;
	    final InputStream isRelatorio =
		classe.getResourceAsStream(this.caminhoJrxmlDoRelatorio);
	    try {
		this.desenhoRelatorio =
		    JasperCompileManager.compileReport(isRelatorio);
		// The stream is closed only after a successful compile; if close throws, the layout is
		// already stored and the next call returns it, while a JRException leaves the field null
		// so the next call compiles again.
		isRelatorio.close();
	    } catch (JRException e) {
			throw new RuntimeException(e);
	    } catch (IOException e) {
			throw new RuntimeException(e);
	    }
	}
	return this.desenhoRelatorio;
    }

    /**
     * Returns null for every layout, so code reading descriptions through IEnumeracaoRelatorios
     * must allow for null.
     */
    public String getDescricao() {
	return null;
    }


}
