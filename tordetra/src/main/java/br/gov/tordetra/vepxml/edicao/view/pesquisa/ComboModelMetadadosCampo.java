/*
 * Combo box model over the field metadata of a record. It holds its own copy of the list, which
 * callers may trim through the getter, and it keeps the selection separately from the list.
 */
package br.gov.tordetra.vepxml.edicao.view.pesquisa;

import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractListModel;
import javax.swing.ComboBoxModel;

import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosCampo;

/** Modelo de combo com os campos de um registro; a lista pode ser reduzida antes do uso. */
public class ComboModelMetadadosCampo extends AbstractListModel<Object> implements ComboBoxModel<Object> {

	private static final long serialVersionUID = 1L;

	private final List<MetadadosCampo> listaMetadadosCampo;
	private Object selecionado;

	public ComboModelMetadadosCampo(List<MetadadosCampo> metadadosCampos) {
		// Copying the list means later changes to the caller's list do not reach the combo. A null
		// argument gives an empty model with size 0.
		this.listaMetadadosCampo = metadadosCampos == null ? new ArrayList<MetadadosCampo>()
				: new ArrayList<MetadadosCampo>(metadadosCampos);
	}

	/** Lista dos campos oferecidos (alterável). */
	public List<MetadadosCampo> getListaMetadadosCampo() {
		return listaMetadadosCampo;
	}

	@Override
	public int getSize() {
		return listaMetadadosCampo.size();
	}

	@Override
	public Object getElementAt(int indice) {
		return listaMetadadosCampo.get(indice);
	}

	@Override
	public void setSelectedItem(Object item) {
		// The item is not checked against the list. The selection starts as null until something
		// is chosen.
		this.selecionado = item;
		// The indices -1, -1 follow the Swing convention for a selection change rather than a list
		// change. The JComboBox listens for it to refresh the shown item.
		fireContentsChanged(this, -1, -1);
	}

	@Override
	public Object getSelectedItem() {
		return selecionado;
	}
}
