package br.gov.tordetra.bdembutido.querydinamica.geradorsql.xml;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;

/** Valores dos parâmetros nomeados de uma consulta do XML de consultas. */
public class ProvedorDeParametrosDoXml {

	/**
	 * Keeps insertion order; names are matched exactly, case included.
	 */
	private final Map<String, String> parametros = new LinkedHashMap<>();

	public ProvedorDeParametrosDoXml() {
	}

	/** Define (ou substitui) o valor do parâmetro. */
	public void adicionarParametro(String nome, String valor) {
		parametros.put(nome, valor);
	}

	/** Define o parâmetro com a data no formato SQL (aaaa-MM-dd); null fica null. */
	public void adicionarParametro(String nome, Date valor) {
		// A new formatter is made per call, since SimpleDateFormat is not thread-safe. It uses the
		// default time zone and drops the time of day.
		parametros.put(nome, valor == null ? null : new SimpleDateFormat("yyyy-MM-dd").format(valor));
	}

	/** Define o parâmetro com um número ou outro valor (uma data vai no formato SQL). */
	public void adicionarParametro(String nome, Object valor) {
		// Date subclasses such as java.sql.Date are formatted as dates too; other values use
		// String.valueOf, e.g. 1.5 gives "1.5".
		if (valor instanceof Date) {
			adicionarParametro(nome, (Date) valor);
		} else {
			parametros.put(nome, valor == null ? null : String.valueOf(valor));
		}
	}

	/** O valor do parâmetro, ou null se não foi definido. */
	public String getValorParametro(String nome) {
		return parametros.get(nome);
	}

	/** true se o parâmetro foi definido (mesmo que com null). */
	public boolean temParametro(String nome) {
		return parametros.containsKey(nome);
	}
}
