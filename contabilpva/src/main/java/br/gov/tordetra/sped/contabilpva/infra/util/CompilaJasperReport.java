/*
 * Compiles JasperReports report designs into JasperReport objects, from a resource path resolved
 * by UtilResources or from an already open stream, letting compile errors propagate to the caller.
 */
package br.gov.tordetra.sped.contabilpva.infra.util;

import br.gov.tordetra.comum.util.UtilResources;

import java.io.InputStream;

import net.sf.jasperreports.engine.JasperCompileManager;
import net.sf.jasperreports.engine.JasperReport;

public class CompilaJasperReport {
	
	public static JasperReport obterRelatorioCompilado(String caminhoFonteRelatorio) throws Exception {		
		return JasperCompileManager.compileReport(UtilResources.getInputStream(caminhoFonteRelatorio));
	}
	
	public static JasperReport obterRelatorioCompilado(InputStream inputStreamRelatorio) throws Exception {		
		return JasperCompileManager.compileReport(inputStreamRelatorio);
	}

}
