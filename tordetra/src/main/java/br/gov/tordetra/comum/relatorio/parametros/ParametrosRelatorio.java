package br.gov.tordetra.comum.relatorio.parametros;

import java.util.HashMap;
import java.util.Map;

import net.sf.jasperreports.engine.JasperReport;

/** Parâmetros e sub-relatórios passados ao JasperFillManager ao preencher um relatório. */
public class ParametrosRelatorio {

	private final HashMap<String, Object> parametros;

	/**
	 * Usa o próprio mapa recebido (os cabeçalhos/rodapés dos programas são HashMaps), de modo que o
	 * que o chamador puser nele depois também chega ao relatório.
	 */
	@SuppressWarnings("unchecked")
	public ParametrosRelatorio(Map<String, ?> parametros) {
		// A HashMap is shared, not copied, so later puts by either the caller or this class are
		// seen by both.
		if (parametros instanceof HashMap) {
			this.parametros = (HashMap<String, Object>) parametros;
		} else {
			// Any other map is copied once, so later changes to it never reach the report. A null
			// map gives an empty one.
			this.parametros = new HashMap<String, Object>();
			if (parametros != null) {
				this.parametros.putAll(parametros);
			}
		}
	}

	public void adicionarParametro(String nome, Object valor) {
		parametros.put(nome, valor);
	}

	/** O sub-relatório compilado vai como parâmetro com o nome usado no desenho principal. */
	public void adicionarSubRelatorio(String nome, JasperReport subRelatorio) {
		parametros.put(nome, subRelatorio);
	}

	/**
	 * This is the live map, not a copy.
	 */
	public HashMap<String, Object> getParametros() {
		return parametros;
	}
}
