/*
 * Exposes a list of field metadata to a Swing table, one row per field and five columns: id,
 * label, type, size and decimal places. getValueAt reads the field at the row index and picks the
 * property by column. The record metadata is only stored and handed back by getMetadadosRegistro.
 */
package br.gov.tordetra.sped.irpjpva.validador.formula.interpretador.pdc.model;

import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosCampo;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;

import java.util.List;

import javax.swing.table.AbstractTableModel;

public class TableModelCamposRegistro extends AbstractTableModel {
	
	private static final long serialVersionUID = 1L;
	
	private List<MetadadosCampo> metadadosLista;
	private MetadadosRegistro metadadosRegistro;
	/**
	 * Header order must match the column cases in getValueAt, and its length sets the column
	 * count.
	 */
	private String[] headers = {"Nome", "Descrição", "Tipo", "Tamanho", "Casas Decimais"};
	
    public TableModelCamposRegistro(MetadadosRegistro metadadosRegistro, List<MetadadosCampo> listaMetadadosCampos) {
        this.metadadosLista = listaMetadadosCampos;
        this.metadadosRegistro = metadadosRegistro;
    }
	
	public MetadadosRegistro getMetadadosRegistro() {
		return metadadosRegistro;
	}
	
	@Override
	public int getColumnCount() {
		return headers.length;
	}
	
    @Override
    public String getColumnName(int col) {
        return headers[col];
    }
    
    /**
     * The row index is a model index into the list, so an index outside it throws
     * IndexOutOfBoundsException.
     */
    public MetadadosCampo getRow(int row){
    	return metadadosLista.get(row);
    }

	@Override
	public int getRowCount() {
		// A null list is shown as an empty table rather than failing.
		return metadadosLista != null ? metadadosLista.size() : 0;
	}

	@Override
	public Object getValueAt(int rowIndex, int columnIndex) {
		
		switch (columnIndex) {
		case 0:
			return metadadosLista.get(rowIndex).getId();
		case 1:
			return metadadosLista.get(rowIndex).getRotulo();
		case 2:
			return metadadosLista.get(rowIndex).getTipo();
		case 3:
			return metadadosLista.get(rowIndex).getTamanho();
		case 4:
			return metadadosLista.get(rowIndex).getCasasDecimais();
		// Any column past index 4 has no value.
		default:
			return null;
		}
		
	}
	
    @Override
    public Class<?> getColumnClass(int col) {
        // The class is taken from row 0; an empty table or a null in row 0 falls back to Object.
        if (getRowCount() == 0) {
            return Object.class;
        }
        Object value = getValueAt(0, col);
        return value != null ? value.getClass() : Object.class;
    }

	
}
