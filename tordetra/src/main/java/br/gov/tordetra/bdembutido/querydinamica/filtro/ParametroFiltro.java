package br.gov.tordetra.bdembutido.querydinamica.filtro;

import br.gov.tordetra.bdembutido.querydinamica.EnumTiposDeCampo;

/**
 * Um filtro das consultas do DAO genérico: campo (atributo ou coluna), valor e comparador. Para
 * IN, o valor é uma coleção; para NULO, é ignorado.
 */
public class ParametroFiltro {

	private String campo;

	private Object valor;

	private EnumComparadores comparador;

	/** Tipo SQL do valor; se nulo, vem da anotação @Campo do atributo. */
	private EnumTiposDeCampo tipoDoCampo;

	public ParametroFiltro(String campo, Object valor, EnumComparadores comparador) {
		this.campo = campo;
		this.valor = valor;
		this.comparador = comparador;
	}

	public String getCampo() {
		return campo;
	}

	public Object getValor() {
		return valor;
	}

	public EnumComparadores getComparador() {
		return comparador;
	}

	public EnumTiposDeCampo getTipoDoCampo() {
		return tipoDoCampo;
	}

	public void setTipoDoCampo(EnumTiposDeCampo tipoDoCampo) {
		this.tipoDoCampo = tipoDoCampo;
	}
}
