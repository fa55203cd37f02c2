/*
 * Adapts a list of imported-file entities into a read-only Swing table model with nine columns.
 * The constructor keeps the given list itself, so getRowCount, getValueAt, getRow and removeRow
 * all read or change that one list. The COL_ constants index headers, columnTypes and the
 * getValueAt cases alike. Each cell comes from an entity getter: CNPJ is formatted, and forma and
 * estado are reduced to their code and description.
 */
package br.gov.tordetra.sped.contabil.pva.fronteira.controle;

import br.gov.tordetra.comum.swing.dialogs.selecionar.objeto.TableModelGenerico;
import br.gov.tordetra.sped.contabilpva.dominio.entidade.EntidadeDeArquivoImportado;
import br.gov.tordetra.comum.util.Formatador;

import java.util.Date;
import java.util.List;

/**
 * TableModel específica para lidar com a exibição e a indexação dos objetos
 * Escrituracao.
 */
public class TableModelEscrituracao<T extends EntidadeDeArquivoImportado> extends TableModelGenerico<T> {

    private static final long serialVersionUID = 1L;
    /**
     * Held by reference, not copied, so removeRow changes the caller's list as well.
     */
    private List<T> listaEntidadesArquivosImportados;
    /**
     * Column indices shared by headers, columnTypes and getValueAt; e.g. COL_NUMERO_LIVRO = 5
     * picks the "Número de Ordem" header and Integer.class.
     */
    public static final int COL_NOME_EMPRESARIAL = 0;
    public static final int COL_CNPJ = 1;
    public static final int COL_NIRE = 2;
    public static final int COL_SCP = 3;
    public static final int COL_FORMA_ESCRITURACAO = 4;
    public static final int COL_NUMERO_LIVRO = 5;
    public static final int COL_DATA_INICIAL = 6;
    public static final int COL_DATA_FINAL = 7;
    public static final int COL_ESTADO = 8;
    public static final int COL_REQUERIDO = 9;
    /**
     * HTML labels let headers wrap over several lines; their count fixes getColumnCount at nine.
     */
    String[] headers = {"<html> <br> Nome Empresarial <br><br> </html>", "<html><center>CNPJ</html></center>", "<html><center>NIRE</html></center>", "<html><center>SCP</html></center>", "<html><center>Forma</html>", "<html><center>Número<p>de Ordem</center></html>", "<html><center>Data Inicial</html></center>", "<html><center>Data Final</html></center>", "<html><center>Estado</html></center>"};
    protected Class[] columnTypes = new Class[]{String.class, String.class, String.class, String.class, String.class, Integer.class, Date.class, Date.class, String.class, String.class};

    public TableModelEscrituracao(List<T> listaEntidadesArquivosImportados) {
        super();
        this.listaEntidadesArquivosImportados = listaEntidadesArquivosImportados;
    }

   /**
    * The row leaves the list before the event fires, so listeners already see getRowCount one
    * smaller; an invalid index throws before any event.
    */
   public void removeRow(int linha) {
    	listaEntidadesArquivosImportados.remove(linha);
    	fireTableRowsDeleted(linha, linha);
    }
    @Override
    public int getRowCount() {
        return listaEntidadesArquivosImportados.size();
    }

    @Override
    public int getColumnCount() {
        return headers.length;
    }

    @Override
    public Class getColumnClass(int col) {
        return columnTypes[col];
    }

    @Override
    public String getColumnName(int col) {
        return headers[col];
    }

    /**
     * Every cell is read-only.
     */
    @Override
    public boolean isCellEditable(int row, int col) {
        return false;
    }

    @Override
    public Object getValueAt(int row, int col) {
        // A RuntimeException from any getter, such as a null forma de escrituração or a bad row,
        // shows as the text ERRO.
        try{
	        switch (col) {
	            case COL_CNPJ:
	                return Formatador.getCNPJFormatado(listaEntidadesArquivosImportados.get(row).getCnpj());
	            case COL_NOME_EMPRESARIAL:
	                return listaEntidadesArquivosImportados.get(row).getNomeContribuinte();
	            case COL_SCP:
	                return listaEntidadesArquivosImportados.get(row).getCodScp();
	            case COL_NIRE:
	                return listaEntidadesArquivosImportados.get(row).getNire();
	            case COL_DATA_INICIAL:
	                return listaEntidadesArquivosImportados.get(row).getDataInicial();
	            case COL_DATA_FINAL:
	                return listaEntidadesArquivosImportados.get(row).getDataFinal();
	            case COL_FORMA_ESCRITURACAO:
	                return listaEntidadesArquivosImportados.get(row).getFormaEscrituracao().getCodigo();
	            case COL_NUMERO_LIVRO:
	                return listaEntidadesArquivosImportados.get(row).getNumeroLivro();
	            case COL_ESTADO:
	                return listaEntidadesArquivosImportados.get(row).getEstado().getDescricao();
	            // Column indices without a case yield null.
	            default:
	                return null;
	        }
        } catch (RuntimeException e){
        		return "ERRO";
        }
    }

    /**
     * Returns the entity itself, not a cell value; a bad row throws here, with no catch.
     */
    @Override
    public T getRow(int row) {
        return listaEntidadesArquivosImportados.get(row);
    }
}
