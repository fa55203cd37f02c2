/*
 * Supplies the bookkeeping details table with nine fixed rows and two columns. Column 0 is an HTML
 * label from titulosLinha. Column 1 is computed on each call from the EscrituracaoFiscal obtained
 * from the control factory when the model is built. The constants named COL_ are row indices into
 * both the labels and the switch in getValueAt. The file location and both hashes are blanked in
 * the states listed in that switch.
 */
package br.gov.tordetra.sped.fiscalpva.fronteira.dadoescrituracao;

import br.gov.tordetra.sped.fiscalpva.dominio.constantes.EnumEstadoEscrituracao;
import br.gov.tordetra.sped.fiscalpva.dominio.entidades.EscrituracaoFiscal;
import br.gov.tordetra.sped.fiscalpva.dominio.util.formatador.Formatador;
import br.gov.tordetra.sped.fiscalpva.nucleo.controle.fabrica.FabricaControle;

import java.io.File;

import javax.swing.table.AbstractTableModel;

public class TableModelDadoEscrituracao extends AbstractTableModel {

    private static final long serialVersionUID = 1L;

    public static final int COL_NOME_CONTRIBUINTE = 0;

    public static final int COL_CNPJ_CPF = 1;

    public static final int COL_IE = 2;

    public static final int COL_PERIODO = 3;

    public static final int COL_FINALIDADE = 4;

    public static final int COL_ESTADO = 5;

    public static final int COL_LOCALIZACAO_ARQUIVO = 6;

    public static final int COL_HASH_ARQUIVO = 7;

    public static final int COL_HASH_ARQUIVO_DISCO = 8;

    /**
     * Must equal the length of titulosLinha and be one more than the highest row constant, 8. A
     * row past the label array would throw as soon as column 0 is read.
     */
    private static final int QUANT_LINHAS = 9;

    EscrituracaoFiscal escrituracaoFiscal;

    String titulosLinha[] = { "<html><b> Nome do Contribuinte: <br></html>", "<html> <b>CNPJ/CPF: <br> </html>",
            "<html> <b>IE: <br> </html>", "<html> <b>Período: <br> </html>", "<html> <b>Finalidade: <br> </html>",
            "<html> <b>Estado: <br> </html>", "<html> <b>Localização e Nome do Arquivo: <br> </html>",
            "<html> <b>Identificação do arquivo(hash): <br> </html>", "<html> <b>Id. Arquivo assinado(hash): <br> </html>" };

    // Variavel criada para simplificar a implementção do metodo "public Class getColumnClass(int col)"
    Class tiposColuna[] = { java.lang.String.class, java.lang.String.class };

    public TableModelDadoEscrituracao() {
        // The reference is taken once and later calls read through it. Changes made to this same
        // object show on repaint, but a different bookkeeping configured later is not picked up.
        escrituracaoFiscal = FabricaControle.getSingleton().getEscrituracaoConfigurada();
    }

    public int getRowCount() {
        return QUANT_LINHAS;
    }

    public int getColumnCount() {
        return 2;
    }

    public Object getValueAt(int row, int col) {
        int codigo = 1;
        // Column 0 returns the label for every row before the switch is reached, so the switch
        // only serves column 1.
        if (col == 0) {
            return titulosLinha[row];
        }
        switch (row) {
        case COL_NOME_CONTRIBUINTE:
            return escrituracaoFiscal.getNomeContribuinte();
        case COL_CNPJ_CPF:
            // More than 11 characters is formatted as a CNPJ, for example a 14-digit value. Eleven
            // or fewer is formatted as a CPF. The value must not be null here.
            if (escrituracaoFiscal.getCpfCnpj().length() > 11) {
                return Formatador.getCNPJFormatado(escrituracaoFiscal.getCpfCnpj());
            } else {
                return Formatador.getCPFFormatado(escrituracaoFiscal.getCpfCnpj());
            }
        case COL_IE:
            return escrituracaoFiscal.getIe();
        case COL_PERIODO:
            // Formats as start date, then " a ", then end date, both through
            // Formatador.dateParaString.
            return (Formatador.dateParaString(escrituracaoFiscal.getDataInicial()) + " a " + Formatador
                    .dateParaString(escrituracaoFiscal.getDataFinal()));
        case COL_FINALIDADE:
            return escrituracaoFiscal.getFinalidade().getDescricao();
        case COL_ESTADO:
            return escrituracaoFiscal.getEstado().getDescricao();
        case COL_LOCALIZACAO_ARQUIVO:
            // Blank while EM_EDICAO or VALIDADA. Otherwise a null or blank path shows "NÃO
            // GERADO", and a relative path is made absolute against the process working directory.
            if (escrituracaoFiscal.getEstado() == EnumEstadoEscrituracao.EM_EDICAO
                    || escrituracaoFiscal.getEstado() == EnumEstadoEscrituracao.VALIDADA) {
                return "";
            } else {
                if (escrituracaoFiscal.getLocalizacaoArquivo() == null
                        || escrituracaoFiscal.getLocalizacaoArquivo().trim().equals("")) {
                    return "NÃO GERADO";
                }
                return new File(escrituracaoFiscal.getLocalizacaoArquivo()).getAbsolutePath();
            }
        case COL_HASH_ARQUIVO:
            if (escrituracaoFiscal.getEstado() == EnumEstadoEscrituracao.EM_EDICAO
                    || escrituracaoFiscal.getEstado() == EnumEstadoEscrituracao.VALIDADA) {
                return "";
            } else {
                return escrituracaoFiscal.getHashArquivo();
            }
        case COL_HASH_ARQUIVO_DISCO:
            // The disk hash is blank in more states than the file hash: IMPORTADA and
            // GERADA_PARA_ENTREGA are blanked here as well.
            if (escrituracaoFiscal.getEstado() == EnumEstadoEscrituracao.EM_EDICAO
                    || escrituracaoFiscal.getEstado() == EnumEstadoEscrituracao.IMPORTADA
                    || escrituracaoFiscal.getEstado() == EnumEstadoEscrituracao.GERADA_PARA_ENTREGA
                    || escrituracaoFiscal.getEstado() == EnumEstadoEscrituracao.VALIDADA) {
                return "";
            } else {
                return escrituracaoFiscal.getHashArquivoDisco();
            }
        default:
            // Only reached for column 1 with a row outside 0 to 8.
            return null;
        }
    }

    /**
     * Both entries are String, matching the two columns from getColumnCount. A column index of 2
     * or more would throw.
     */
    public Class getColumnClass(int col) {
        return tiposColuna[col];
    }
}
