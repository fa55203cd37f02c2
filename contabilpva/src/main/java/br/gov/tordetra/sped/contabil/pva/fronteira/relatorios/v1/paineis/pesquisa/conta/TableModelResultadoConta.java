/*
 * Shows a list of accounts as a read-only two-column table, with the account code in column 0 and
 * the description in column 1, both as strings. The search panel swaps in a new list through
 * setListaContas and reads listaContas directly to test for an empty result. The overridden row
 * and value methods read only this list and never DefaultTableModel's own row data.
 */
package br.gov.tordetra.sped.contabil.pva.fronteira.relatorios.v1.paineis.pesquisa.conta;

import br.gov.tordetra.sped.contabilpva.relatorios.v1.planodecontas.entidades.ContaREGI050;

import java.util.ArrayList;
import java.util.List;

import javax.swing.table.DefaultTableModel;

public class TableModelResultadoConta extends DefaultTableModel {

    /**
     * Starts as an empty list, so a size check before any search gives zero rather than a null
     * error.
     */
    List<ContaREGI050> listaContas = new ArrayList<ContaREGI050>();

    /**
     * Atribui novo valor as contas
     *
     * @param listaContas
     *            contas a exibir na tabela
     */
    public void setListaContas(final List<ContaREGI050> listaContas) {
        this.listaContas = listaContas;
        // Tells the attached JTable to re-read the row count and every cell.
        fireTableDataChanged();
    }

    @Override
    public Class<?> getColumnClass(final int columnIndex) {
        return String.class;
    }

    @Override
    public int getColumnCount() {
        return 2;
    }

    @Override
    public String getColumnName(final int columnIndex) {
        switch (columnIndex) {
        case 0:
            return "Código";
        case 1:
            return "Descrição";
        default:
            return null;
        }
    }

    @Override
    public int getRowCount() {
        // A null list counts as zero rows.
        if (listaContas != null) {
            return listaContas.size();
        } else {
            return 0;
        }
    }

    @Override
    public Object getValueAt(final int rowIndex, final int columnIndex) {
        // rowIndex maps one-to-one to the list index; column 0 returns the code and column 1 the
        // description.
        final ContaREGI050 conta = listaContas.get(rowIndex);
        switch (columnIndex) {
        case 0:
            return conta.getCOD_CTA();
        case 1:
            return conta.getCTA();
        default:
            return null;
        }
    }

    @Override
    public boolean isCellEditable(final int rowIndex, final int columnIndex) {
        return false;
    }

    /**
     * Retorna a conta na linha indicada
     *
     * @param linha
     *            índice da linha na tabela
     * @return conta na linha indicada
     */
    public ContaREGI050 getContaNaLinha(final int linha) {
        return listaContas.get(linha);

    }
}
