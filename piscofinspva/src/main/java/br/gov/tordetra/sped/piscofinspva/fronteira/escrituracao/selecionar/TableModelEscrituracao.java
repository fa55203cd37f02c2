/*
 * Shows a list of Escrituracao entries in a read-only seven-column table: contributor, CPF or
 * CNPJ, SCP, dates, type and state description. Columns are addressed through the public COL_
 * constants, and getRow returns the entity behind a table row. The list is held by reference, so
 * removeRow changes the caller's list as well as the table.
 */
package br.gov.tordetra.sped.piscofinspva.fronteira.escrituracao.selecionar;

import br.gov.tordetra.comum.swing.dialogs.selecionar.objeto.TableModelGenerico;
import br.gov.tordetra.comum.util.Formatador;
import br.gov.tordetra.sped.piscofinspva.dominio.entidade.Escrituracao;

import java.util.Date;
import java.util.List;

public class TableModelEscrituracao extends TableModelGenerico<Escrituracao> {

	private static final long serialVersionUID = 1L;
	/**
	 * Public so other code can address columns by name; each value must match the position of its
	 * entry in headers.
	 */
	public static final int COL_CONTRIBUINTE = 0;
	public static final int COL_CNPJ_CPF = 1;
	public static final int COL_SCP = 2;
	public static final int COL_DATA_INICIAL = 3;
	public static final int COL_DATA_FINAL = 4;
	public static final int COL_TIPO = 5;
	public static final int COL_ESTADO = 6;

	/**
	 * Headers are HTML; the breaks in the contributor header add blank lines above and below its
	 * text.
	 */
	String[] headers = {"<html> <br> Contribuinte <br><br> </html>", "<html><center>CNPJ</center></html>",
			"<html><center>SCP</center></html>", "<html><center>Data Inicial</center></html>",
			"<html><center>Data Final</center></html>", "<html><center>Tipo</center></html>",
			"<html><center>Estado</center></html>"};

	Class[] columnTypes = {String.class, String.class, String.class, Date.class, Date.class, String.class, String.class,
			String.class};
	private List<Escrituracao> listaEscrituracoes;

	public TableModelEscrituracao(final List<Escrituracao> lista) {
		super();
		listaEscrituracoes = lista;
	}

	/**
	 * Removes from the backing list first and then fires the deletion for that one row, so
	 * listeners already see the lower row count.
	 */
	public void removeRow(final int linha) {
		listaEscrituracoes.remove(linha);
		fireTableRowsDeleted(linha, linha);
	}

	@Override
	public int getRowCount() {
		return listaEscrituracoes.size();
	}

	@Override
	public int getColumnCount() {
		return headers.length;
	}

	@Override
	public Class getColumnClass(final int col) {
		return columnTypes[col];
	}

	@Override
	public String getColumnName(final int col) {
		return headers[col];
	}

	@Override
	public boolean isCellEditable(final int row, final int col) {
		return false;
	}

	@Override
	public Object getValueAt(final int row, final int col) {
		final Escrituracao escrituracao = listaEscrituracoes.get(row);
		switch (col) {
		case COL_CONTRIBUINTE:
			return escrituracao.getNomeContribuinte();
		case COL_CNPJ_CPF:
			// Formats with getCPF_CNPJ instead of a CNPJ-only formatter.
			return Formatador.getCPF_CNPJ(escrituracao.getCnpj());
		case COL_SCP:
			return escrituracao.getCod_scp();
		case COL_DATA_INICIAL:
			return escrituracao.getDataInicial();
		case COL_DATA_FINAL:
			return escrituracao.getDataFinal();
		case COL_TIPO:
			return escrituracao.getTipoEscrituracao();
		case COL_ESTADO:
			return escrituracao.getEstado().getDescricao();
		default:
			return null;
		}
	}

	/**
	 * Returns the same entity object held in the list.
	 */
	@Override
	public Escrituracao getRow(final int row) {
		return listaEscrituracoes.get(row);
	}

}
