/*
 * Loads the compiled JasperReports design for the pending-issues report header and caches it. The
 * only constant holds a classpath path. The first getRelatorio call reads the resource and stores
 * the JasperReport in the constant, and later calls reuse it. Because enum constants are single
 * shared instances, the cached design lasts for the JVM.
 */
package br.gov.tordetra.sped.fiscalpva.validador.resultado;

import br.gov.tordetra.vepxml.validador.resultado.relatorio.jrxml.EnumRelatoriosResultado;

import java.io.InputStream;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JasperReport;
import net.sf.jasperreports.engine.util.JRLoader;

/**
 * Enumeração dos relatórios com os caminhos até os arquivos onde seus desenhos estão salvos
 *
 */


public enum EnumCabecalhoRelatorioPendencias {
	
	RELATORIO_CABECALHO("/relatorios/pendencias/jasper/cabecalho_relatorio_pendencias_v3.jasper");
	
	private String caminhoJasper;
	private JasperReport desenhoRelatorio;
	
	EnumCabecalhoRelatorioPendencias(String caminhoJasper) {
		this.caminhoJasper = caminhoJasper;
	}	
	
	public JasperReport getRelatorio() {
		if (desenhoRelatorio == null) {
			// The leading slash makes the path absolute from the classpath root, so it does not
			// resolve relative to the package of the class used for the lookup.
			InputStream isRelatorio  = EnumRelatoriosResultado.class.getResourceAsStream(caminhoJasper);
			try {
				this.desenhoRelatorio = (JasperReport)JRLoader.loadObject(isRelatorio);
			} catch (JRException e) {
				// A load failure is rethrown unchecked, and the field stays null, so the next call
				// tries again.
				throw new RuntimeException(e);		
			}
		}
		return this.desenhoRelatorio;		
	}
}
