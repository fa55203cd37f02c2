package br.gov.tordetra.vepxml.validador.resultado.relatorio.jrxml;

import java.io.IOException;
import java.io.InputStream;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JasperCompileManager;
import net.sf.jasperreports.engine.JasperReport;

import br.gov.tordetra.comum.relatorio.excecao.ExcecaoComumRelatorio;

/**
 * Relatórios do resultado da validação. Os desenhos são .jrxml no classpath, junto desta classe
 * (/br/gov/tordetra/vepxml/validador/resultado/relatorio/jrxml/), compilados no primeiro uso.
 */
public enum EnumRelatoriosResultado {
	/** Relatório de pendências: cabeçalho, uma linha por inconsistência e os totais. */
	RELATORIO_PENDENCIAS("RelatorioPendencias.jrxml");

	private final String arquivo;
	private JasperReport desenho;

	EnumRelatoriosResultado(String arquivo) {
		this.arquivo = arquivo;
	}

	public String getArquivo() {
		return arquivo;
	}

	/** O desenho compilado (uma vez por execução). */
	public synchronized JasperReport getRelatorio() {
		// The check runs under the lock, so the report is compiled once. A failed compile leaves
		// desenho null, and the next call tries again.
		if (desenho == null) {
			// The name has no leading slash, so it resolves against this class's package.
			try (InputStream jrxml = EnumRelatoriosResultado.class.getResourceAsStream(arquivo)) {
				// getResourceAsStream returns null instead of throwing when the file is not on the
				// classpath.
				if (jrxml == null) {
					throw new ExcecaoComumRelatorio("Desenho do relatório não encontrado: " + arquivo);
				}
				desenho = JasperCompileManager.compileReport(jrxml);
			} catch (JRException | IOException e) {
				throw new ExcecaoComumRelatorio("Erro ao compilar o relatório " + arquivo + ": " + e.getMessage(), e);
			}
		}
		return desenho;
	}
}
