/*
 * Combo box models that keep their own item list, built once from a field's other records, instead
 * of the superclass's storage. Selection can be set by code string or by item. An unmatched code
 * selects the empty item.
 */
package br.gov.tordetra.sped.irpjpva.edicao.componente;

import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosCampo;
import br.gov.tordetra.vepxml.nucleo.entidade.RegistroOutro;
import br.gov.tordetra.vepxml.persistencia.datasource.ItemDataSource;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import javax.swing.DefaultComboBoxModel;

public class ComboFormaTributacaoModel extends DefaultComboBoxModel {

	/**
	 * getElementAt and getSize read this list, so items added through the superclass methods are
	 * not shown.
	 */
	List<ItemDataSource> itens = new ArrayList<ItemDataSource>();
	protected ItemDataSource itemSelecionado;
	/**
	 * Stays null when the constructor is told not to add the empty item.
	 */
	protected ItemDataSource itemVazio;

	public ComboFormaTributacaoModel(MetadadosCampo metadadosCampo, boolean addItemVazio) {
		Set<RegistroOutro> registroOutrosList = metadadosCampo.getMetadadosEdicao().getOutros();

		if (addItemVazio) {
			itemVazio = new ItemDataSource();
			itemVazio.setCodigo("");
			itemVazio.setDescricao("");

			itens.add(itemVazio);
		}

		for (RegistroOutro ro : registroOutrosList) {
			ItemDataSource item = new ItemDataSource();
			item.setCodigo(ro.getId());
			// The description is the first value of each record; items follow the set's iteration
			// order after the optional empty item.
			item.setDescricao(ro.getValores()[0]);

			itens.add(item);
		}
	}

	/**
	 * Builds the same list as above from a set passed directly.
	 */
	public ComboFormaTributacaoModel(Set<RegistroOutro> registroOutrosList, boolean addItemVazio) {
		if (addItemVazio) {
			itemVazio = new ItemDataSource();
			itemVazio.setCodigo("");
			itemVazio.setDescricao("");

			itens.add(itemVazio);
		}

		for (RegistroOutro ro : registroOutrosList) {
			ItemDataSource item = new ItemDataSource();
			item.setCodigo(ro.getId());
			item.setDescricao(ro.getValores()[0]);

			itens.add(item);
		}
	}

	public Object getElementAt(int indice) {
		return itens.get(indice);
	}

	public int getSize() {
		return itens.size();
	}

	public Object getSelectedItem() {
		return itemSelecionado;
	}

	public void setSelectedItem(Object valorSelecionado) {

		// A string is compared with each code and the first match is selected. For example, ""
		// selects the empty item when present, since its code is "". With no match, selection
		// falls to itemVazio, which can be null.
		if (valorSelecionado instanceof String) {
			for (ItemDataSource item : itens) {
				if (item.getCodigo().equals(valorSelecionado)) {
					itemSelecionado = item;
					super.setSelectedItem(itemSelecionado);
					return;
				}
			}
			itemSelecionado = itemVazio;
		} else {
			// Any other value must be an ItemDataSource or null, or the cast throws.
			itemSelecionado = (ItemDataSource) valorSelecionado;
			super.setSelectedItem(itemSelecionado);
		}

		super.setSelectedItem(itemSelecionado);
	}
}
