/*
 * Table model that shows a list of account mappings as thirteen read-only columns, one row per
 * list element, with a Boolean selection column first. The list given to the constructor or
 * setContas is held by reference, so getRow, getRowPorPk and the filter methods hand back the
 * caller's own objects. The public POS_COLUNA constants give the indexes of key columns in the
 * same order as headers and getValueAt.
 */
package br.gov.tordetra.sped.irpjpva.fronteira.relacionamentocontasreferenciais;

import br.gov.tordetra.comum.swing.dialogs.selecionar.objeto.TableModelGenerico;
import br.gov.tordetra.sped.irpjpva.dominio.entidade.balanco.ContaContabilMapeamento;

import java.util.ArrayList;
import java.util.List;

public class TableModelContaMapeamento extends TableModelGenerico<ContaContabilMapeamento>  {
	
	private static final long serialVersionUID = 1L;
	private List<ContaContabilMapeamento> contas;
	/**
	 * Header order must match the case order in getValueAt and the POS_COLUNA constants; each of
	 * the three D/C headers follows the balance it qualifies.
	 */
	private String[] headers = {"Selecione", "Conta Contábil", "Centro de Custo", "Descrição", "Saldo Final", "D/C", "Saldo Relacionado", "D/C", "Saldo Disponível", "D/C", "ID", "NIVEL", "TIPO_CONTA" };
	
	public static final int POS_COLUNA_SELECAO = 0;
	public static final int POS_COLUNA_SLD_FINAL = 4;
	public static final int POS_COLUNA_SLD_MAPEADO = 6;
	public static final int POS_COLUNA_SLD_DISPONIVEL = 8;
	public static final int POS_COLUNA_ID = 10;
	public static final int POS_COLUNA_NIVEL = 11;
	public static final int POS_COLUNA_TIPO_CONTA = 12;
	
	
	public TableModelContaMapeamento(List<ContaContabilMapeamento> contas) {
		this.contas = contas;
	}
	
	public void setContas(List<ContaContabilMapeamento> contas) {
		this.contas = contas;
	}
	
	public List<ContaContabilMapeamento> getContas() {
		return this.contas;
	}
	
	/**
	 * Builds a new list on every call and needs contas non-null, since only getRowCount tolerates
	 * a null list.
	 */
	public List<ContaContabilMapeamento> getContasAnaliticas() {
		List<ContaContabilMapeamento> lista = new ArrayList<ContaContabilMapeamento>();
		for (ContaContabilMapeamento c : this.contas) {
			if (c.isAnalitica()) { 
				lista.add(c);
			}
		}
		return lista;
	}
	
	/**
	 * Same filter as getContasAnaliticas plus the selection flag, so a selected synthetic account
	 * is left out.
	 */
	public List<ContaContabilMapeamento> getContasAnaliticasSelecionadas() {
		List<ContaContabilMapeamento> lista = new ArrayList<ContaContabilMapeamento>();
		for (ContaContabilMapeamento c : this.contas) {
			if (c.isAnalitica() && c.isSelecionada()) { 
				lista.add(c);
			}
		}
		return lista;
	}
	
	/**
	 * Linear search by tree id using equals, returning the first match, or null when no element
	 * matches.
	 */
	public ContaContabilMapeamento getRowPorPk(Integer idConta) {
		for (ContaContabilMapeamento c : this.contas) {
			if (c.getIdArvore().equals(idConta)) {
				return c;
			}
		}
		return null;
	}
	
	@Override
	public ContaContabilMapeamento getRow(int row) {
		return this.contas.get(row);
	}
	
	
	@Override
	public int getColumnCount() {
		return headers.length;
	}

	@Override
	public String getColumnName(int col) {
		return headers[col];
	}

	@Override
	public int getRowCount() {
		// Reporting zero rows for a null list lets the table be built before any accounts are set.
		return this.contas != null ? this.contas.size() : 0;
	}

	@Override
	public Object getValueAt(int rowIndex, int columnIndex) {
		switch (columnIndex) {
			case 0:
				return this.contas.get(rowIndex).isSelecionada();
			case 1:
				return this.contas.get(rowIndex).getCodigo();
			case 2:
				return this.contas.get(rowIndex).getCodCentroCusto();
			case 3:
				return this.contas.get(rowIndex).getDescricao();
			case 4:
				return this.contas.get(rowIndex).getSaldoFinal();	
			case 5:
				return this.contas.get(rowIndex).getIndDCSaldoFinal();
			case 6:
				return this.contas.get(rowIndex).getSaldoMapeado();
			case 7:
				return this.contas.get(rowIndex).getIndDCSaldoMapeado();
			case 8:
				return this.contas.get(rowIndex).getSaldoDisponivel();
			case 9:
				return this.contas.get(rowIndex).getIndDCSaldoDisponivel();
			case 10:
				return this.contas.get(rowIndex).getIdArvore();
			case 11:
				return this.contas.get(rowIndex).getNivel();
			case 12:
				return this.contas.get(rowIndex).getTipoConta();
			default:
				// Any column index past 12 yields null instead of an exception.
				return null;
		}
	}
	
	@Override
	public Class<?> getColumnClass(int col) {
		//faz com que o editor na coluna 0 seja um checkbox
		if(col == 0) {
			// With the Boolean class, JTable draws the selection column with its check box
			// renderer; all other columns fall back to the superclass.
			return Boolean.class;
		}else{
			return super.getColumnClass(col);
		}
	}

	@Override
	public boolean isCellEditable(int row, int col) {
		// No cell can be edited through the table, the check box column included.
		return false;
	}

}
