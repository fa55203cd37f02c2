/*
 * Read-only Swing table model listing OffsetsJ800 entries in four columns, type, description, hash
 * and file path, and returning the entry behind a selected row.
 */
package br.gov.tordetra.sped.contabil.pva.fronteira.tablemodel;

import br.gov.tordetra.comum.swing.dialogs.selecionar.objeto.TableModelGenerico;
import br.gov.tordetra.sped.contabilpva.relatorios.v1.demonscontabil.outrasinfor.entidade.OffsetsJ800;

import java.util.ArrayList;
import java.util.List;

public class TableModelLaudoSubstituicao extends TableModelGenerico<OffsetsJ800> {

	private static final long serialVersionUID = -5482372672019739778L;

	private List<OffsetsJ800> listaJ801;

	private String[] headers = { "Tipo", "Descrição", "Hash", "Caminho arquivo" };

	public TableModelLaudoSubstituicao(List<OffsetsJ800> lista) {
		// A null list is replaced by an empty one, so the table then shows zero rows instead of
		// failing.
		this.listaJ801 = lista != null ? lista : new ArrayList<OffsetsJ800>();
	}

	@Override
	public int getRowCount() {
		return listaJ801.size();
	}

	@Override
	public int getColumnCount() {
		return headers.length;
	}

	@Override
	public Object getValueAt(int rowIndex, int columnIndex) {
		switch (columnIndex) {
		case 0:
			return listaJ801.get(rowIndex).getTIPO_DOC();
		case 1:
			return listaJ801.get(rowIndex).getDESC_RTF();
		case 2:
			return listaJ801.get(rowIndex).getHASH_RTF();
		case 3:
			return listaJ801.get(rowIndex).getARQ_RTF();
		}
		// Column indexes outside 0 to 3 yield null.
		return null;
	}

	@Override
	public OffsetsJ800 getRow(int row) {
		return listaJ801.get(row);
	}

	@Override
	public String getColumnName(int col) {
		// Names come from headers by index, so its length and the getValueAt cases must stay in
		// step.
		return headers[col];
	}

	@Override
	public boolean isCellEditable(int row, int col) {
		// a tabela não é editável.
		return false;
	}
}
