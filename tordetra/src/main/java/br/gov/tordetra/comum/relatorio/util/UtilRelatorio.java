package br.gov.tordetra.comum.relatorio.util;

import java.util.HashMap;
import java.util.Map;

import br.gov.tordetra.comum.relatorio.excecao.ExcecaoComumRelatorio;

import net.sf.jasperreports.engine.JRDataSource;
import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.JasperReport;

/** Preenchimento de relatórios com o JasperFillManager. */
public final class UtilRelatorio {

	private UtilRelatorio() {
	}

	/**
	 * Preenche o desenho com os parâmetros e a fonte de dados.
	 *
	 * @throws ExcecaoComumRelatorio se o JasperReports falhar (a causa é a JRException)
	 */
	public static JasperPrint preencherRelatorio(JasperReport desenho, Map<String, ?> parametros, JRDataSource dataSource) {
		try {
			// The fill gets its own copy, so whatever it adds to the map stays off the caller's
			// map. A null map becomes an empty one.
			Map<String, Object> p = parametros == null ? new HashMap<String, Object>() : new HashMap<String, Object>(parametros);
			return JasperFillManager.fillReport(desenho, p, dataSource);
		} catch (JRException e) {
			// The JRException is kept as the cause so callers can reach it.
			throw new ExcecaoComumRelatorio("Erro ao preencher o relatório: " + e.getMessage(), e);
		}
	}
}
