/*
 * Holds the columns an item's query uses, together with the resulting valor and a descricao for
 * debug output. The helpers filter the column list for primary keys, list the column names, or
 * look up one column by name.
 */
package br.gov.tordetra.sped.irpjpva.validador.formula.interpretador.dominio;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class Query {

	private List<Coluna> colunasTabelas;
	private String valor;
	private String descricao;

	public Query() {
		colunasTabelas = new ArrayList<Coluna>();
	}
	
	/**
	 * Returns a new list of the columns marked as primary key, in list order; the list is empty
	 * when there are none.
	 */
	public List<Coluna> getColunasPk() {
		List<Coluna> pks = new ArrayList<Coluna>();
		Iterator<Coluna> it = colunasTabelas.iterator();
		Coluna c;
		while (it.hasNext()) {
			c = it.next();
			if (c.isPk()) {
				pks.add(c);
			}
		}
		return pks;
	}
	public List<String> getNomesColunas() {
		List<String> nomes = new ArrayList<String>();
		Iterator<Coluna> it = colunasTabelas.iterator();
		while (it.hasNext()) {
			String n = it.next().getNome();
			nomes.add(n);
		}
		return nomes;
	}
	
	public Coluna obterColuna(String nomeColuna) {
		Coluna col = null;
		Iterator<Coluna> it = colunasTabelas.iterator();
		
		while(it.hasNext()) {
			col = it.next();
			// Names are compared upper-cased, so the lookup ignores case. The first match wins,
			// null means no column has that name, and a null nomeColuna throws.
			if (col.getNome().toUpperCase().equals(nomeColuna.toUpperCase())) {
				return col;
			}
			
		}
		return null;
	}

	public String getValor() {
		return valor;
	}

	public void setValor(String valor) {
		this.valor = valor;
	}

	public String getDescricao() {
		return descricao;
	}

	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}

	public List<Coluna> getColunasTabelas() {
		return colunasTabelas;
	}

	public void setColunasTabelas(List<Coluna> colunasTabelas) {
		this.colunasTabelas = colunasTabelas;
	}

	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("Query [colunasTabelas=");
		builder.append(colunasTabelas);
		builder.append(", descricao=");
		builder.append(descricao);
		builder.append(", valor=");
		builder.append(valor);
		builder.append("]");
		return builder.toString();
	}

	
}
