/*
 * Supplies the cells of a fixed eight-row, two-column table describing the bookkeeping record that
 * is open when the model is built. The constructor asks the control factory for the
 * IControleAbrirEscrituracao service, takes its open record and keeps it. Each getValueAt call
 * then reads that record again: column 0 gives an HTML row title and column 1 a formatted value.
 * The COL_ constants serve as row indexes, and the panel uses COL_LOCALIZACAO_ARQUIVO the same way
 * for its tooltip.
 */
package br.gov.tordetra.sped.piscofinspva.fronteira.escrituracao.visualizar.dados;

import br.gov.tordetra.comum.dominio.constantes.EnumEstadoEscrituracao;
import br.gov.tordetra.comum.util.Formatador;
import br.gov.tordetra.sped.piscofinspva.dominio.entidade.Escrituracao;
import br.gov.tordetra.sped.piscofinspva.fronteira.escrituracao.abrir.IControleAbrirEscrituracao;
import br.gov.tordetra.sped.piscofinspva.infra.versao.controle.FabricaControle;

import java.io.File;

import javax.swing.table.AbstractTableModel;

/**
 * Model para Visualizar Dados da Escrituracao.
 * 
 * 
 */
public class TableModelDadoEscrituracao extends AbstractTableModel {

    /** serialVersionUID. */
    private static final long serialVersionUID = 1L;

    /** COL_NOME_CONTRIBUINTE. */
    public static final int COL_NOME_CONTRIBUINTE = 0;

    /** COL_CNPJ_CPF. */
    public static final int COL_CNPJ_CPF = 1;

    /** COL_SCP. */
    public static final int COL_SCP = 2;

    /** COL_PERIODO. */
    public static final int COL_PERIODO = 3;

    /** COL_TIPO. */
    public static final int COL_TIPO = 4;

    /** COL_ESTADO. */
    public static final int COL_ESTADO = 5;

    /** COL_LOCALIZACAO_ARQUIVO. */
    public static final int COL_LOCALIZACAO_ARQUIVO = 6;

    /** COL_HASH_ARQUIVO. */
    public static final int COL_HASH_ARQUIVO = 7;

    /** quant_linhas. */
    private static final int QUANT_LINHAS = 8;

    /**
     * Instancia da escrituracao aberta.
     */
    Escrituracao escrituracao;

    /**
     * titulos de cada linha.
     */
    String[] titulosLinha = {
            "<html><b> Nome do Contribuinte: <br></html>",
            "<html> <b>CNPJ/CPF: <br> </html>",
            "<html> <b>SCP: <br> </html>",
            "<html> <b>Período: <br> </html>",
            "<html> <b>Tipo: <br> </html>",
            "<html> <b>Estado: <br> </html>",
            "<html> <b>Localização do Arquivo: <br> </html>",
            "<html> <b>Identificação do arquivo(hash): <br> </html>" };

    /**
     * tiposColuna.
     */
    Class<?>[] tiposColuna = { String.class, String.class };

    /**
     * Cria uma nova instancia de TableModelDadoEscrituracao.java
     *
     */
    public TableModelDadoEscrituracao() {
        super();

        // Looked up only once; if a different record is opened later, this model keeps showing the
        // one stored here.
        escrituracao = ((IControleAbrirEscrituracao) FabricaControle
                .getSingleton().getServico(IControleAbrirEscrituracao.class))
                .getEscrituracaoAberta();

    }

    /**
     * @see javax.swing.table.TableModel#getRowCount()
     * @return the row count
     */
    public int getRowCount() {
        // Fixed at 8, which matches the eight entries of titulosLinha and the COL_ constants 0 to
        // 7.
        return QUANT_LINHAS;
    }

    /**
     * @see javax.swing.table.TableModel#getColumnCount()
     * @return the column count
     */
    public int getColumnCount() {
        return 2;
    }

    /**
     * @see javax.swing.table.TableModel#getValueAt(int, int)
     * @param row
     *            linha
     * @param col
     *            coluna
     * @return the value at
     */
    public Object getValueAt(int row, int col) {

        // Column 0 returns the title at index row, in the same order as the COL_ constants. Any
        // other column index falls through to the value for that row.
        if (col == COL_NOME_CONTRIBUINTE)
            return titulosLinha[row];
        else {
            switch (row) {
            case COL_NOME_CONTRIBUINTE:
                return escrituracao.getNomeContribuinte();
            case COL_CNPJ_CPF:
                // The raw CNPJ is passed through Formatador for display.
                return Formatador.getCNPJFormatado(escrituracao.getCnpj());
            case COL_SCP:
                return escrituracao.getCod_scp();
            case COL_PERIODO:
                // The two dates are each formatted and joined with " a ", giving "start a end".
                return Formatador
                        .dateParaString(escrituracao.getDataInicial())
                        + " a "
                        + Formatador.dateParaString(escrituracao.getDataFinal());
            case COL_TIPO:
                return escrituracao.getTipoEscrituracao().getDescricao();
            case COL_ESTADO:
                return escrituracao.getEstado().getDescricao();
            case COL_LOCALIZACAO_ARQUIVO:
                // Location and hash are shown only when the state is neither EM_EDICAO nor
                // VALIDADA; in those two states the cell is empty. Otherwise a null or blank
                // location shows "NÃO GERADO", and any other value is turned into an absolute
                // path.
                if (escrituracao.getEstado() != EnumEstadoEscrituracao.EM_EDICAO
                        && escrituracao.getEstado() != EnumEstadoEscrituracao.VALIDADA)
                    if (escrituracao.getLocalizacaoArquivo() == null
                            || escrituracao.getLocalizacaoArquivo().trim()
                                    .equals(""))
                        return "NÃO GERADO";
                    else
                        return new File(escrituracao.getLocalizacaoArquivo())
                                .getAbsolutePath();
                else
                    return "";
            // Follows the same state rule as the location row but returns the stored hash without
            // a fallback text.
            case COL_HASH_ARQUIVO:
                if (escrituracao.getEstado() != EnumEstadoEscrituracao.EM_EDICAO
                        && escrituracao.getEstado() != EnumEstadoEscrituracao.VALIDADA)
                    return escrituracao.getHashArquivo();
                else
                    return "";
            }
        }
        // Reached only for a row outside the eight switch cases.
        return null;
    }

    /**
     * @see javax.swing.table.AbstractTableModel#getColumnClass(int)
     * @param col
     *            coluna
     * @return the column class
     */
    @Override
    public Class<?> getColumnClass(int col) {
        // Both columns are declared as String, so the table uses its default text rendering for
        // titles and values alike.
        return tiposColuna[col];
    }
}
