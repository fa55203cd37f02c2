/*
 * A function node that holds Item arguments and an optional condition string, with lookups by
 * position or by text. Setting the condition also rewrites the inherited condition text.
 */
package br.gov.tordetra.sped.irpjpva.validador.formula.interpretador.dominio.funcao;

import br.gov.tordetra.sped.irpjpva.validador.formula.interpretador.dominio.Item;

import java.util.ArrayList;
import java.util.List;

public class FuncaoTipoItem extends Funcao{
	
	private List<Item> itens;
	private String condicao = "";
	
	 public String getCondicao() {
		 return condicao;
	 }

	 /**
	  * Spells &&, ||, == and != as E, OU, = and <>, finds that spelled form in getTexto() and puts
	  * the operator form back. For example, "a && b" turns "a E b" into "a && b". A null condicao
	  * throws on replace.
	  */
	 public void setCondicao(String condicao) {
		 this.condicao = condicao;
		 String condicaoTexto = condicao.replace("&&", "E").replace("||", "OU").replace("==", "=").replace("!=", "<>");
		 setTextoCondicaoFormula(getTexto().replace(condicaoTexto, condicao));
	 }

	public FuncaoTipoItem(){
		itens = new ArrayList<Item>();
		this.condicao = "";
	}
	
	public FuncaoTipoItem(List<Item> itens){
		this.itens = itens;
		this.condicao = "";
	}

	public List<Item> getItens() {
		return itens;
	}

	public void setItens(List<Item> itens) {
		this.itens = itens;
	}

	public void addItem(Item e){
		itens.add(e);
	}

	public Item getItem(int pos) {
		return itens.get(pos);
	}

	/**
	 * Uses List.indexOf with a probe Item that carries only the text, so a match depends on
	 * Item.equals. Returns null when nothing matches.
	 */
	public Item getItem(String texto) {
		Item itemPesquisa = new Item();
		itemPesquisa.setTexto(texto);
		int pos = itens.indexOf(itemPesquisa);
		if(pos == -1){
			return null;
		}else{
			return itens.get(pos);
		}
	}
	
	public int getQtdItens(){
		return itens.size();
	}

	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("FuncaoTipoItem [itens=");
		builder.append(itens);
		builder.append(", Funcao.toString()=");
		builder.append(super.toString());
		builder.append("]");
		return builder.toString();
	}
}
