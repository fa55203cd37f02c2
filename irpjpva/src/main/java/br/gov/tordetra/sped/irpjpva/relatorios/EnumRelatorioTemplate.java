package br.gov.tordetra.sped.irpjpva.relatorios;

import java.io.InputStream;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JasperCompileManager;
import net.sf.jasperreports.engine.JasperReport;

public enum EnumRelatorioTemplate implements IEnumeracaoRelatorios {
	
	/**
	 * Guarda instancias de Desenhos de Relatorios Jasper.<br>
	 * Identificacao dos relatorios chamados aqui de Templates 
	 * e que centralizam Subreports.
	 */
	DESENHO_RELATORIO_PRINCIPAL_LANDSCAPE("ReportTemplateSpedContabil", "/relatorios/templates/ReportTemplateSpedIRPJ_Landscape.jrxml"),
	
	/**
	 * Shares its id with DESENHO_RELATORIO_PRINCIPAL_LANDSCAPE, so only one of the two can be
	 * registered as a sub report in the same parameters.
	 */
	DESENHO_RELATORIO_PRINCIPAL_LANDSCAPE_V2("ReportTemplateSpedContabil", "/relatorios/templates/ReportTemplateSpedIRPJ_Landscape_v2.jrxml"),	
	
	DESENHO_RELATORIO_PRINCIPAL_PORTRAIT("ReportTemplateSpedContabil_Portrait", "/relatorios/templates/ReportTemplateSpedIRPJ_Portrait.jrxml"),

	/**
	 * Shares its id with DESENHO_RELATORIO_PRINCIPAL_PORTRAIT; the same collision rule applies.
	 */
	DESENHO_RELATORIO_PRINCIPAL_PORTRAIT_V2("ReportTemplateSpedContabil_Portrait", "/relatorios/templates/ReportTemplateSpedIRPJ_Portrait_v2.jrxml");	
	
	/**
	 * ID que identifica o desenho do relatorio entre os subrelatorios
	 */
	private String id;
	
	/**
	 * Caminho do arquivo jrxml do relatorio.<br>
	 * Ex: /relatorios/templates/ReportTemplateSpedIRPJ_Portrait.jrxml
	 */
	private String caminhoJrxmlDoRelatorio;
	
	/**
	 * Desenho do relatorio compilado
	 */
	private JasperReport desenhoRelatorio;

	private EnumRelatorioTemplate(String id, String caminhoJrxml) {
		this.id = id;
		this.caminhoJrxmlDoRelatorio = caminhoJrxml;
	}

	/**
	 * ID do relatorio
	 */
	@Override
	public String getId() {
		return id;
	}


	/**
	 * Opens a fresh stream on each call without compiling; the caller must close it.
	 */
	public InputStream getcaminhoJrxmlDoRelatorio() {
		Class<EnumRelatorioTemplate> classe = EnumRelatorioTemplate.class;
		InputStream isRelatorio = classe.getResourceAsStream(caminhoJrxmlDoRelatorio);
		return isRelatorio;
	}
	
	/**
	 * Devolve o objeto jasperReport correspondente ao arquivo Jrxml,
	 * compilando-o na primeira chamada e guardando-o no Enum.
	 * 
	 * @return jasperReport compilado
	 */
	@Override
	public JasperReport getRelatorio() {
		// The compiled report is cached in the enum constant, which is shared by the whole JVM, so
		// compilation happens once per constant; unsynchronized concurrent first calls may each
		// compile.
		if (desenhoRelatorio == null) {
			Class<EnumRelatorioTemplate> classe = EnumRelatorioTemplate.class;
			InputStream isRelatorio = classe.getResourceAsStream(caminhoJrxmlDoRelatorio);
			try {
				desenhoRelatorio = JasperCompileManager.compileReport(isRelatorio);
			} catch (JRException e) {
				// A missing or invalid jrxml surfaces as an unchecked exception, and the cache
				// stays null so the next call tries again.
				throw new RuntimeException(e);
			}
		}
		return desenhoRelatorio;
	}

	@Override
	public String getDescricao() {
		// These templates carry no description.
		return null;
	}
}
