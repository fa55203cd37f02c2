/*
 * Holds the compiled Jasper layout for the pending-issues report header. The layout is loaded from
 * the classpath on first use and then cached in the enum constant for later calls.
 */
package br.gov.tordetra.sped.irpjpva.validador.resultado;

import br.gov.tordetra.vepxml.validador.resultado.relatorio.jrxml.EnumRelatoriosResultado;

import java.io.InputStream;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JasperReport;
import net.sf.jasperreports.engine.util.JRLoader;

public enum EnumCabecalhoRelatorioPendencias {

	RELATORIO_CABECALHO("/relatorios/pendencias/jasper/cabecalho_relatorio_pendencias.jasper");

	private String caminhoJasper;

	private JasperReport desenhoRelatorio;

	private EnumCabecalhoRelatorioPendencias(String caminhoJasper) {
		this.caminhoJasper = caminhoJasper;
	}

	public JasperReport getRelatorio() {
		// The layout is loaded only once per constant. The path starts with a slash, so it
		// resolves from the classpath root whatever the package of the class used for the lookup.
		// A JRException is rethrown unchecked.
		if (desenhoRelatorio == null) {
			InputStream isRelatorio = EnumRelatoriosResultado.class.getResourceAsStream(caminhoJasper);
			try {
				desenhoRelatorio = (JasperReport) JRLoader.loadObject(isRelatorio);
			} catch (JRException e) {
				throw new RuntimeException(e);
			}
		}
		return desenhoRelatorio;
	}

}
