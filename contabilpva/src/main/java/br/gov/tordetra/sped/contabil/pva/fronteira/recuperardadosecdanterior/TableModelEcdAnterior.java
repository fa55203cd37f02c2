/*
 * Swing table model that lists previous Escrituracao entries one per row, under the eight titles
 * in cabecalhos. getValueAt maps each column index to one getter of that row's entity and turns
 * the two date columns into text with slashes. getRow returns the whole entity so that a selection
 * dialog can return the chosen row.
 */
package br.gov.tordetra.sped.contabil.pva.fronteira.recuperardadosecdanterior;

import br.gov.tordetra.comum.swing.dialogs.selecionar.objeto.TableModelGenerico;
import br.gov.tordetra.sped.contabilpva.dominio.entidade.Escrituracao;
import br.gov.tordetra.sped.contabilpva.infra.excecao.tratador.TratadorExcecao;
import br.gov.tordetra.vepxml.nucleo.util.UtilData;

import java.text.ParseException;
import java.util.List;

public class TableModelEcdAnterior extends TableModelGenerico<Escrituracao> {

    private static final long serialVersionUID = 1L;

    public List<Escrituracao> getLista() {
        return lista;
    }

    private List<Escrituracao> lista;
    /**
     * The order of these titles must match the case numbers in getValueAt. getColumnCount and
     * getColumnName both read this array, so a title with no matching case shows a column of
     * nulls.
     */
    private String[] cabecalhos = { "Nome Empresarial", "CNPJ", "SCP", "N° de Ordem", "Forma", "Finalidade", "Data Inicial", "Data Final" };
    
    public TableModelEcdAnterior(List<Escrituracao> lista) {
        // Keeps the caller's list reference and reads rows from it on every call, so a null list
        // fails on the first getRowCount.
        this.lista = lista;
    }

    public int getRowCount() {
        return lista.size();
    }

    public int getColumnCount() {
        return cabecalhos.length;
    }

    public Object getValueAt(int rowIndex, int columnIndex) {
        String s;
        try {
            switch (columnIndex) {
            case 0:
                return lista.get(rowIndex).getNomeContribuinte();
            case 1:
                return lista.get(rowIndex).getCnpjFormatado();
            case 2:
                return lista.get(rowIndex).getCodScp();
            case 3:
                return lista.get(rowIndex).getNumeroLivro();
            case 4:
                return lista.get(rowIndex).getFormaEscrituracao().getCodigo();
            case 5:
            	return lista.get(rowIndex).getFinalidade();
            case 6:
                return UtilData.converteDateParaDataComBarras(lista.get(rowIndex).getDataInicial());
            case 7:
                s = UtilData.converteDateParaDataComBarras(lista.get(rowIndex).getDataFinal());
                break;
            default:
                return null;
            }
            return s;
        } catch (ParseException e) {
            TratadorExcecao.getSingleton().tratarExcecao(e);
            return null;
        }
    }

    @Override
    public Escrituracao getRow(int row) {
        return lista.get(row);
    }

    @Override
    public String getColumnName(int col) {
        return this.cabecalhos[col];
    }

}
