package br.gov.tordetra.vepxml.persistencia.querydinamica;

/** Filtro da seleção de registros: campo do registro, valor e comparador. */
public class FiltroCampoValorComparador {

	private String id;

	private String valor;

	/**
	 * This default only holds for the no-arg constructor. The other constructors overwrite it,
	 * even with null.
	 */
	private EnumComparadores comparador = EnumComparadores.IGUAL;

	/** Tipo para o qual a coluna é convertida (CAST) antes da comparação; nulo = sem conversão. */
	private EnumTipoPersistencia tipoCast;

	public FiltroCampoValorComparador() {
	}

	/** O valor é guardado em texto (toString); null fica null. */
	public FiltroCampoValorComparador(String id, Object valor, EnumComparadores comparador) {
		this.id = id;
		// For example, the Integer 10 is stored as "10".
		this.valor = valor == null ? null : valor.toString();
		this.comparador = comparador;
	}

	public FiltroCampoValorComparador(String id, Object valor, EnumComparadores comparador, EnumTipoPersistencia tipoCast) {
		this(id, valor, comparador);
		this.tipoCast = tipoCast;
	}

	public EnumTipoPersistencia getTipoCast() {
		return tipoCast;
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

	public EnumComparadores getComparador() {
		return comparador;
	}

	public void setComparador(EnumComparadores comparador) {
		this.comparador = comparador;
	}

	@Override
	public String toString() {
		// For example, id "VL", MAIOR and 10 give "VL > 10". A null comparator leaves two spaces
		// between id and value.
		return id + " " + (comparador == null ? "" : comparador.getOperadorSql()) + " " + valor;
	}
}
