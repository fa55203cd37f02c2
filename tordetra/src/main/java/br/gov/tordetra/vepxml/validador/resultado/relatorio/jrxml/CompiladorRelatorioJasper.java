package br.gov.tordetra.vepxml.validador.resultado.relatorio.jrxml;

import net.sf.jasperreports.engine.JasperCompileManager;

/**
 * Passo do build (pom de um programa): compila cada .jrxml dado no .jasper ao lado, para os relatórios
 * que o programa carrega já compilados (como o cabeçalho do relatório de pendências).
 */
public final class CompiladorRelatorioJasper {

	private CompiladorRelatorioJasper() {
	}

	public static void main(String[] fontes) throws Exception {
		for (String fonte : fontes) {
			// Only a trailing .jrxml is replaced, so RelatorioPendencias.jrxml becomes
			// RelatorioPendencias.jasper in the same folder. Every argument is expected to end in
			// .jrxml.
			JasperCompileManager.compileReportToFile(fonte, fonte.replaceFirst("\\.jrxml$", ".jasper"));
		}
	}
}
