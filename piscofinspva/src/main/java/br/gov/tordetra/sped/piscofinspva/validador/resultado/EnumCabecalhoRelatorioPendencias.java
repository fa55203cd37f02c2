/*
 * Compiles the pending-issues report header design from its jrxml classpath resource on the first
 * call to getRelatorio. The compiled JasperReport is kept on the enum constant, and later calls
 * return it.
 */
package br.gov.tordetra.sped.piscofinspva.validador.resultado;

import java.io.InputStream;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JasperCompileManager;
import net.sf.jasperreports.engine.JasperReport;

/** Desenhos do cabeçalho do relatório de pendências, compilados do jrxml no primeiro uso. */
public enum EnumCabecalhoRelatorioPendencias {
	RELATORIO_CABECALHO("/br/gov/tordetra/sped/piscofinspva/validador/resultado/relatorio/RelatorioCabecalho.jrxml");

	private final String caminhoJrxml;
	/**
	 * Null until getRelatorio compiles the design successfully. It stays null after a failed
	 * compile, so the next call tries again.
	 */
	private JasperReport desenhoRelatorio;

	private EnumCabecalhoRelatorioPendencias(String caminhoJrxml) {
		this.caminhoJrxml = caminhoJrxml;
	}

	public JasperReport getRelatorio() {
		if (desenhoRelatorio == null) {
			InputStream isRelatorio = EnumCabecalhoRelatorioPendencias.class.getResourceAsStream(caminhoJrxml);
			try {
				desenhoRelatorio = JasperCompileManager.compileReport(isRelatorio);
			} catch (JRException e) {
				// Wraps the checked JRException so that getRelatorio declares no exception.
				throw new RuntimeException(e);
			}
		}
		return desenhoRelatorio;
	}
}
