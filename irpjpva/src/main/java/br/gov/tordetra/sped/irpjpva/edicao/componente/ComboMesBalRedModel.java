/*
 * Combo box model built from a field's other records, selectable by code string or by item. A "no
 * choice" empty item is added first, always by the metadata constructor and optionally by the set
 * constructor.
 */
package br.gov.tordetra.sped.irpjpva.edicao.componente;

import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosCampo;
import br.gov.tordetra.vepxml.nucleo.entidade.RegistroOutro;
import br.gov.tordetra.vepxml.persistencia.datasource.ItemDataSource;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import javax.swing.DefaultComboBoxModel;

public class ComboMesBalRedModel extends DefaultComboBoxModel {

	List<ItemDataSource> itens = new ArrayList<ItemDataSource>();
	protected ItemDataSource itemSelecionado;
	protected ItemDataSource itemVazio;
	
	public ComboMesBalRedModel(MetadadosCampo metadadosCampo) {
		Set<RegistroOutro> registroOutrosList = metadadosCampo.getMetadadosEdicao().getOutros();

		// Always added here, so an unmatched code string selects this blank item rather than null.
		itemVazio = new ItemDataSource();
		itemVazio.setCodigo("");
		itemVazio.setDescricao("");

		itens.add(itemVazio);

		for (RegistroOutro ro : registroOutrosList) {
			ItemDataSource item = new ItemDataSource();
			item.setCodigo(ro.getId());
			// Description comes from the first value of each record, in the set's iteration order.
			item.setDescricao(ro.getValores()[0]);

			itens.add(item);
		}
	}
	
	/**
	 * Unlike the metadata constructor, the empty item is optional here; without it itemVazio is
	 * null.
	 */
	public ComboMesBalRedModel(Set<RegistroOutro> registroOutrosList, boolean addItemVazio) {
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

		// Selects the first item whose code equals the string; otherwise it selects itemVazio and
		// notifies the superclass.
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
			itemSelecionado = (ItemDataSource) valorSelecionado;
			super.setSelectedItem(itemSelecionado);
		}

		super.setSelectedItem(itemSelecionado);
	}
}
