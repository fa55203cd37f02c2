/*
 * Table model that shows a list of ECD entries in eight read-only columns: a selection flag, the
 * start and end dates as slashed strings, state, order number, form, hash and a warning text. It
 * keeps the list it is given and changes it in place, firing row events for each add or remove so
 * the JTable redraws only the affected rows.
 */
package br.gov.tordetra.sped.irpjpva.fronteira.recuperardadosecd;

import br.gov.tordetra.comum.swing.dialogs.selecionar.objeto.TableModelGenerico;
import br.gov.tordetra.sped.irpjpva.dominio.constantes.EnumFormaEcd;
import br.gov.tordetra.sped.irpjpva.dominio.entidade.Ecd;
import br.gov.tordetra.vepxml.nucleo.util.UtilData;

import java.text.ParseException;
import java.util.List;

public class TableModelEcd extends TableModelGenerico<Ecd> {

  
    /**
     * The caller's list is held by reference, so rows added or removed here change that same list.
     */
    private List<Ecd> listaEcds;

    /**
     * The array length sets the column count and the order must match the column indexes in
     * getValueAt; for example, index 3 is "Estado".
     */
    private String[] headers = { "Selecionado", "Data Inicial", "Data Final", "Estado","Nº de Ordem","Forma", "Hash" ,"Aviso"};

    public List<Ecd> getListaEcds() {
        return listaEcds;
    }

    public TableModelEcd(List<Ecd> ecds) {
        listaEcds = ecds;
    }

    public void incluirEcd(Ecd ecd) {
        listaEcds.add(ecd);
        // Reports only the new last row as inserted.
        fireTableRowsInserted(listaEcds.size() - 1, listaEcds.size() - 1);
    }

    /**
     * indexOf matches by equals, so only the first equal entry is removed; if none is found,
     * nothing changes and no event fires.
     */
    public void excluirEcd(Ecd ecd) {
        int linha = listaEcds.indexOf(ecd);
        // Reports only the removed row as deleted.
        if (linha >= 0) {
            listaEcds.remove(linha);
            fireTableRowsDeleted(linha, linha);
        }
    }


    @Override
    public int getRowCount() {
        return listaEcds.size();
    }

    @Override
    public int getColumnCount() {
        return headers.length;
    }

    @Override
    public Object getValueAt(int rowIndex, int columnIndex) {
        // A ParseException from date conversion is printed and the cell shows null instead of a
        // date.
        try {
            switch (columnIndex) {
            case 0:
                return listaEcds.get(rowIndex).isSelecionada();
            case 1:
                return UtilData.converteDateParaDataComBarras(listaEcds.get(rowIndex).getDataInicial());
            case 2:
                return UtilData.converteDateParaDataComBarras(listaEcds.get(rowIndex).getDataFinal());
            case 3:
                return listaEcds.get(rowIndex).getEstadoEcd().getDescricao();
            case 4:
            	return listaEcds.get(rowIndex).getNumeroLivro();
            case 5:
            	// An ECD with no form shows an empty string rather than failing on getDescricao.
            	EnumFormaEcd forma = listaEcds.get(rowIndex).getForma();
            	if (forma == null)
            		return "";
            	else
            		return listaEcds.get(rowIndex).getForma().getDescricao();
            case 6:
            	return listaEcds.get(rowIndex).getHashArquivoSemAssinatura();            	
            case 7:
            	return listaEcds.get(rowIndex).getAvisoDesabilita();
            default:
                return null;
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return null;

    }

    public Ecd getRow(int row) {
        return listaEcds.get(row);
    }

    @Override
    public String getColumnName(int col) {
        return headers[col];
    }
    
    @Override
    public Class<?> getColumnClass(int col) {
        // Declaring column 0 as Boolean lets JTable render it as a checkbox; the other columns use
        // the superclass class.
        if (col == 0)
            return Boolean.class;
        return super.getColumnClass(col);
    }

    @Override
    public boolean isCellEditable(int row, int col) {
        // No cell is editable, including the selection checkbox, so selection must be changed in
        // code.
        return false;
    }

}
