/*
 * Read-only table model showing a list of ContadorAssinante in four fixed columns: formatted CPF,
 * name, qualification and CRC state. Row i is the list element at index i. The list is kept by
 * reference, so later changes the caller makes to it are seen by the model.
 */
package br.gov.tordetra.sped.contabil.pva.fronteira.transmitirescrituracao;

import br.gov.tordetra.comum.swing.dialogs.selecionar.objeto.TableModelGenerico;
import br.gov.tordetra.comum.util.Formatador;
import br.gov.tordetra.sped.contabilpva.dominio.transferobject.transmissao.v1.ContadorAssinante;

import java.util.List;

/**
 * Contabilistas assinantes não habilitados, um por linha.
 */
public class TableModelContadoresNaoQualificados extends TableModelGenerico<ContadorAssinante> {

	private static final long serialVersionUID = 1L;

	/**
	 * The order of these names must match the case numbers in getValueAt, because a column index
	 * selects both the header and the value.
	 */
	private final String[] headers = { "CPF", "Nome", "Qualificação", "UF do CRC" };

	private final List<ContadorAssinante> listaContadores;

	public TableModelContadoresNaoQualificados(List<ContadorAssinante> listaContadores) {
		this.listaContadores = listaContadores;
	}

	public List<ContadorAssinante> getListaContadores() {
		return listaContadores;
	}

	@Override
	public ContadorAssinante getRow(int linha) {
		return listaContadores.get(linha);
	}

	@Override
	public int getRowCount() {
		// A null list yields zero rows, so the table asks for no cells.
		return listaContadores == null ? 0 : listaContadores.size();
	}

	@Override
	public int getColumnCount() {
		return headers.length;
	}

	@Override
	public String getColumnName(int column) {
		return headers[column];
	}

	@Override
	public Object getValueAt(int rowIndex, int columnIndex) {
		ContadorAssinante contador = listaContadores.get(rowIndex);
		switch (columnIndex) {
		case 0:
			// Only the CPF goes through Formatador, and the other columns are returned as the
			// contabilist object holds them.
			return Formatador.getCPFFormatado(contador.getCpfContador());
		case 1:
			return contador.getNomeContador();
		case 2:
			return contador.getQualificacaoContador();
		case 3:
			return contador.getUFCRC();
		default:
			// Indices beyond the four declared columns give null.
			return null;
		}
	}

	@Override
	public boolean isCellEditable(int rowIndex, int columnIndex) {
		// Every cell is read-only.
		return false;
	}
}
