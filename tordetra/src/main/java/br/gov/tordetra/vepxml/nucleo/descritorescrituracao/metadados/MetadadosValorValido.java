package br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.Map;

import org.w3c.dom.Attr;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;

/**
 * Valores válidos de um campo: uma lista fixa ("D=Devedor;C=Credor") ou o id de uma fonte de
 * dados (tabela externa) da fábrica de objetos. Lido do elemento de valores válidos do descritor:
 * o atributo "valores" dá a lista, "dataSource" a fonte; os demais atributos vão para getOutros,
 * com os valores separados por ';' ou ','.
 */
public class MetadadosValorValido implements Serializable {

	private static final long serialVersionUID = 1L;

	public static final String ATRIBUTO_VALORES = "valores";
	public static final String ATRIBUTO_DATA_SOURCE = "dataSource";

	private final Map<String, String> valorDescricao = new LinkedHashMap<>();
	private String dataSource;
	private final Map<String, String[]> outros = new LinkedHashMap<>();

	/**
	 * A null element leaves an empty list and a null dataSource, which reads as a fixed list with
	 * no values.
	 */
	public MetadadosValorValido(Element elemento) {
		if (elemento == null) {
			return;
		}
		NamedNodeMap atributos = elemento.getAttributes();
		// Attribute names are matched ignoring case, so "Valores" and "DATASOURCE" count too.
		for (int i = 0; i < atributos.getLength(); i++) {
			Attr atributo = (Attr) atributos.item(i);
			String nome = atributo.getName();
			String valor = atributo.getValue();
			if (ATRIBUTO_VALORES.equalsIgnoreCase(nome)) {
				parseValores(valor);
			} else if (ATRIBUTO_DATA_SOURCE.equalsIgnoreCase(nome)) {
				// An empty dataSource is kept as null, so getDataSource tells a fixed list from a
				// data source.
				dataSource = valor.isEmpty() ? null : valor;
			} else {
				// An empty value gives a zero-length array, not [""]. "a;b,c" gives [a, b, c], and
				// "a;;b" keeps the empty middle item.
				outros.put(nome, valor.isEmpty() ? new String[0] : valor.split("[;,]"));
			}
		}
	}

	/** Acrescenta os pares "codigo=descricao" separados por ';'; um código sem '=' fica sem descrição. */
	public void parseValores(String valores) {
		// Adds to what is already there instead of clearing it, so repeated calls accumulate.
		if (valores == null) {
			return;
		}
		// Empty pairs from ";;" or a trailing ';' are skipped.
		for (String par : valores.split(";")) {
			if (par.isEmpty()) {
				continue;
			}
			// Only the first '=' splits. "a=b=c" maps a to "b=c", and "=x" maps the empty code to
			// "x".
			int i = par.indexOf('=');
			if (i < 0) {
				valorDescricao.put(par, "");
			} else {
				// A repeated code takes the later description but keeps its first position in the
				// map.
				valorDescricao.put(par.substring(0, i), par.substring(i + 1));
			}
		}
	}

	/** Código -> descrição, na ordem do descritor. */
	public Map<String, String> getValorDescricao() {
		// This is the live map, not a copy. Changes by the caller alter these metadata.
		return valorDescricao;
	}

	public String[] getValores() {
		// This is a new array of the codes in descriptor order. Changing it leaves the map as it
		// is.
		return valorDescricao.keySet().toArray(new String[0]);
	}

	/** Id da fonte de dados na fábrica de objetos, ou null para uma lista fixa. */
	public String getDataSource() {
		return dataSource;
	}

	public Map<String, String[]> getOutros() {
		return outros;
	}
}
