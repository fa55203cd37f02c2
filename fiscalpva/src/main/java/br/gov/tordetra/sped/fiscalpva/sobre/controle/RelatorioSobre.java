/*
 * Supplies one shared instance that compiles the "sobre" JRXML from the classpath on first
 * request.
 */
package br.gov.tordetra.sped.fiscalpva.sobre.controle;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JasperCompileManager;
import net.sf.jasperreports.engine.JasperReport;

class RelatorioSobre {

	private static RelatorioSobre unicaInstancia;

	private static String JRXML = "/relatorios/sobre/jrxml/sobre.jrxml";

	private static JasperReport jasperReport = null;

	public static synchronized RelatorioSobre obterUnicaInstancia(){
		if(unicaInstancia == null){
			unicaInstancia = new RelatorioSobre();
		}
		return unicaInstancia;
	}

	private RelatorioSobre(){
		super();
	}

	/**
	 * The compiled report is kept in a static field, so later calls return it without recompiling.
	 */
	public JasperReport obterRelatorioCompilado() throws JRException{
		if(jasperReport == null){
			jasperReport = JasperCompileManager.compileReport(RelatorioSobre.class.getResourceAsStream(JRXML));
		}
		return jasperReport;
	}
}
