/*
 * Represents one table reference found in a formula's text: the texto as written, the table and
 * column it names, its parameters, the Query that fetches its value, and the owning Formula.
 * Equality and hashing use texto alone, which lets Formula's item sets collapse repeated
 * references. The helper checks look for function names in the parameters, look for the $ and @
 * tokens in texto, and test whether the table is the formula's destination record.
 */
package br.gov.tordetra.sped.irpjpva.validador.formula.interpretador.dominio;

import br.gov.tordetra.sped.irpjpva.validador.formula.interpretador.dominio.funcao.FuncaoTipoItem;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class Item {

	private String texto;
	private String tabela;
	private int nivelTabela;
	private boolean subordinadaPeriodo;
	private boolean subordinadaMes;
	private String coluna;
	private List<Parametro> params;
	private Query query;
	private Formula formula;
	private FuncaoTipoItem funcaoTipoItem;

	/**
	 * Starts with an empty parameter list and an empty Query, so addParam and getQuery can be used
	 * at once.
	 */
	public Item() {
		this.params = new ArrayList<Parametro>();
		this.query = new Query();
	}

	/**
	 * Keeps the given list as is, so addParam writes into the caller's list. Leaves query and
	 * formula null, and stores tabela without upper-casing it.
	 */
	public Item(String tabela, String coluna, List<Parametro> params) {
		this.tabela = tabela;
		this.coluna = coluna;
		this.params = params;
	}

	public String getTexto() {
		return this.texto;
	}

	public void setTexto(final String texto) {
		this.texto = texto;
	}

	public String getTabela() {
		return tabela;
	}

	public void setTabela(final String tabela) {
		// Stores the name upper-cased, so isTabelaIgualDestino compares against the upper-case
		// form; a null name throws.
		this.tabela = tabela.toUpperCase();
	}

	public int getNivelTabela() {
		return nivelTabela;
	}

	public void setNivelTabela(int nivelTabela) {
		this.nivelTabela = nivelTabela;
	}

	public boolean isSubordinadaPeriodo() {
		return subordinadaPeriodo;
	}

	public void setSubordinadaPeriodo(boolean subordinadaPeriodo) {
		this.subordinadaPeriodo = subordinadaPeriodo;
	}

	public boolean isSubordinadaMes() {
		return subordinadaMes;
	}

	public void setSubordinadaMes(boolean subordinadaMes) {
		this.subordinadaMes = subordinadaMes;
	}

	public String getNomeColuna() {
		return coluna;
	}

	public void setNomeColuna(final String coluna) {
		this.coluna = coluna;
	}

	public List<Parametro> getParams() {
		return params;
	}

	public void setParams(List<Parametro> params) {
		this.params = params;
	}

	public void addParam(Parametro param) {
		this.params.add(param);
	}

	public String getColuna() {
		return coluna;
	}

	public void setColuna(String coluna) {
		this.coluna = coluna;
	}

	public Query getQuery() {
		return query;
	}

	public void setQuery(Query query) {
		this.query = query;
	}

	public FuncaoTipoItem getFuncaoTipoItem() {
		return funcaoTipoItem;
	}

	public void setFuncaTipoItem(FuncaoTipoItem funcaoTipoItem) {
		this.funcaoTipoItem = funcaoTipoItem;
	}

	public Formula getFormula() {
		return formula;
	}

	public void setFormula(Formula formula) {
		this.formula = formula;
	}

	/**
	 * True when at least one parameter's valor names a function according to
	 * Parametro.contemFuncao; an empty list gives false.
	 */
	public boolean contemParametroFuncao() {
		boolean retorno = false;
		for (Iterator<Parametro> iterator = this.getParams().iterator(); iterator.hasNext();) {
			Parametro parametro = iterator.next();
			if (parametro.contemFuncao()) {
				retorno = true;
			}
		}
		return retorno;
	}

	/**
	 * Both token checks need texto set; a null texto throws NullPointerException.
	 */
	public boolean contemDolar() {
		return getTexto().contains(InterpretadorConstantes.TOKEN_DOLAR);
	}

	public boolean contemArroba() {
		return getTexto().contains(InterpretadorConstantes.TOKEN_ARROBA);
	}
	
	/**
	 * Needs formula set. Compares the table name with the metadata id of the destino's Registro,
	 * and returns false when the formula has no destino.
	 */
	public boolean isTabelaIgualDestino() {
		if(formula.getDestino() != null) {
			return this.tabela.equals(formula.getDestino().getRegistro().getMetadadosRegistro().getId());
		}
		return false;
	}

	/**
	 * Hash and equals both use only texto, so two items with the same texto but different tables
	 * count as one in a set.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((texto == null) ? 0 : texto.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (obj == null) {
			return false;
		}
		if (getClass() != obj.getClass()) {
			return false;
		}
		Item other = (Item) obj;
		if (texto == null) {
			if (other.texto != null) {
				return false;
			}
		} else if (!texto.equals(other.texto)) {
			return false;
		}
		return true;
	}

	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("Item [texto=");
		builder.append(texto);
		builder.append(", tabela=");
		builder.append(tabela);
		builder.append(", coluna=");
		builder.append(coluna);
		builder.append(", nivelTabela=");
		builder.append(nivelTabela);
		builder.append(", subordinadaPeriodo=");
		builder.append(subordinadaPeriodo);
		builder.append(", subordinadames=");
		builder.append(subordinadaMes);
		builder.append(", query=");
		builder.append(query);
		builder.append(", params=");
		builder.append(params);
		builder.append("]");
		return builder.toString();
	}
	
}
