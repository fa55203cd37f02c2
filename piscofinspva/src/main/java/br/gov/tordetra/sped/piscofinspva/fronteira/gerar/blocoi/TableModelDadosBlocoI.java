package br.gov.tordetra.sped.piscofinspva.fronteira.gerar.blocoi;

import br.gov.tordetra.comum.util.Formatador;
import br.gov.tordetra.sped.piscofinspva.dominio.entidade.gerador.blocoi.DadosBlocoI;

import java.math.BigDecimal;
import java.util.List;

import javax.swing.table.DefaultTableModel;

/**
 * Table Model para exibicao dos dados do bloco I.
 * 
 * 
 */

public class TableModelDadosBlocoI extends DefaultTableModel
{
    
    /** serialVersionUID. */
    private static final long serialVersionUID = 1L;
    
    /** COL_SELECAO. */
    public static final int COL_SELECAO = 0;
    
    /** COL_TABELAS. */
    public static final int COL_TABELAS = 1;
    
    /** COL_VALOR. */
    private static final int COL_VALOR = 2;
    
    /** COL_CST. */
    public static final int COL_CST = 3;
    
    /** COL_CAMPO_I100. */
    public static final int COL_CAMPO_I100 = 4;
        
    /** COL_CONTA_CONTABIL. */
    private static final int COL_CONTA_CONTABIL = 5;
    
    /** COL_INF_COMP. */
    private static final int COL_INF_COMP = 6;
    
    /** headers. */
    private String[] _headers = { "Selecione", "C\u00f3digo Tabelas 7.1.1-7.1.2 / 7.1.3-7.1.4", "Valor", "CST", "Campo I100", "Conta Cont\u00e1bil", "Inf. Complementar" }; //$NON-NLS-1$
    
    /** columnTypes. */
    private Class<?>[] _columnTypes = { Boolean.class, String.class, BigDecimal.class, String.class, String.class, String.class, String.class };
    
    /** lista dados. */
    private List<DadosBlocoI> listaDados;
    
    /**
     * Cria uma nova instancia de TableModelDadosBlocoI.
     *
     * @param lista lista
     */
    public TableModelDadosBlocoI(List<DadosBlocoI> lista)
    {
        // A null list is rejected here, so getValueAt and setValueAt can use listaDados without a
        // null check.
        if (lista == null)
        {
            throw new IllegalArgumentException("Lista de dados nula"); //$NON-NLS-1$
        }
        listaDados = lista;
    }
    
    /**
     * @param columnIndex columnIndex
     * @return the column class
     */
    public Class<?> getColumnClass(int columnIndex)
    {
        // _columnTypes and _headers must keep the same length and order as the COL_ constants 0 to
        // 6.
        return _columnTypes[columnIndex];
    }
    
    /**
     * @return the column count
     */
    public int getColumnCount()
    {
        return _headers.length;
    }
    
    /**
     * @param columnIndex columnIndex
     * @return the column name
     */
    public String getColumnName(int columnIndex)
    {
        return _headers[columnIndex];
    }
    
    /**
     * @return the row count
     */
    public int getRowCount()
    {
        if (listaDados != null)
        {
            return listaDados.size();
        }
        return 0;
    }
    
    /**
     * @param rowIndex rowIndex
     * @param columnIndex columnIndex
     * @return the value at
     */
    public Object getValueAt(int rowIndex, int columnIndex)
    {
        // A row past the end of the list yields null instead of throwing, for example when the
        // list shrinks while the table still holds the old row count.
        if (rowIndex >= listaDados.size())
        {
            return null;
        }
        DadosBlocoI reg = listaDados.get(rowIndex);
        switch (columnIndex)
        {
        case COL_SELECAO:
            return reg.getSelecao();
        case COL_TABELAS:
            // Example: codDet "X" and codComp "Y" give "X/Y". A null part is shown as "null".
            return reg.getCodDet()+"/"+reg.getCodComp(); //$NON-NLS-1$
        case COL_VALOR:
            // The column type is BigDecimal, but the value returned is the formatted currency text
            // from Formatador.formataMoeda. getVlrComp() must not be null.
            return Formatador.formataMoeda(reg.getVlrComp().toString(), true);
        case COL_CST:
            return  reg.getCst();
        case COL_CAMPO_I100:
            return reg.getNumCampo();
        case COL_CONTA_CONTABIL:
            return reg.getCodCta();            
        case COL_INF_COMP:
            return reg.getInfComp();
        }
        return null;
    }
    
    /**
     * Somente a coluna de selecao e editavel.
     *
     * @param rowIndex rowIndex
     * @param columnIndex columnIndex
     * @return true, if is cell editable
     */
    public boolean isCellEditable(int rowIndex, int columnIndex)
    {
        // Only the selection checkbox column is editable.
        if ( columnIndex == COL_SELECAO) {
            return true;
        } else {
            return false;
        }
    }
    
    /**
     * Atualiza a selecao da linha.
     *
     * @param value value
     * @param row row
     * @param col col
     */
    public void setValueAt(Object value, int row, int col)
    {
        if (row >= listaDados.size())
        {
            return;
        }
        // The check col <= 0 treats column 0 (COL_SELECAO) as the only column that can be written.
        // Writes to other columns are ignored, and the value is cast to Boolean.
        if (col <= 0)
        {
            DadosBlocoI reg = listaDados.get(row);
            reg.setSelecao((Boolean) value);
            fireTableCellUpdated(row,col);
        }
    }        
}
