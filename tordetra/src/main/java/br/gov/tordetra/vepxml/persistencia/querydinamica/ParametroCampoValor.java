package br.gov.tordetra.vepxml.persistencia.querydinamica;

/**
 * Parâmetro nomeado de uma consulta do XML de consultas: o identificador e o valor (em texto) que
 * o substitui.
 */
public class ParametroCampoValor {

	private String id;

	private String valor;

	public ParametroCampoValor() {
	}

	/** O valor é guardado em texto (toString); null fica null. */
	public ParametroCampoValor(String id, Object valor) {
		this.id = id;
		// A null valor stays null, so toString shows, for example, "COD=null".
		this.valor = valor == null ? null : valor.toString();
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getValor() {
		return valor;
	}

	public void setValor(String valor) {
		this.valor = valor;
	}

	@Override
	public String toString() {
		return id + "=" + valor;
	}
}
