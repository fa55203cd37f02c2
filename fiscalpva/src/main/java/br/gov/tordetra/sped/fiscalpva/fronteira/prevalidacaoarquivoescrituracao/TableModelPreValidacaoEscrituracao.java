/*
 * Presents a single bookkeeping record as nine label/value rows, not as one row per record. Column
 * 0 returns a fixed HTML label from titulosLinha. Column 1 returns the matching field of the
 * EscrituracaoFiscal taken once from the FabricaControle singleton in the constructor. Fields are
 * read from that object on every getValueAt call, so a repaint shows its current state.
 */
package br.gov.tordetra.sped.fiscalpva.fronteira.prevalidacaoarquivoescrituracao;

import br.gov.tordetra.sped.fiscalpva.dominio.constantes.EnumEstadoEscrituracao;
import br.gov.tordetra.sped.fiscalpva.dominio.entidades.EscrituracaoFiscal;
import br.gov.tordetra.sped.fiscalpva.dominio.util.formatador.Formatador;
import br.gov.tordetra.sped.fiscalpva.nucleo.controle.fabrica.FabricaControle;

import java.io.File;

import javax.swing.table.AbstractTableModel;

public class TableModelPreValidacaoEscrituracao extends AbstractTableModel{
	
	private static final long serialVersionUID = 1L;
	/**
	 * Each constant is the row number of its field, and its order must match titulosLinha and the
	 * switch in getValueAt.
	 */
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
	 * Must equal the nine entries of titulosLinha, since column 0 indexes that array directly by
	 * row.
	 */
	private static final int QUANT_LINHAS = 9;
	EscrituracaoFiscal escrituracaoFiscal;

	String[] titulosLinha = new String[] { "<html><b> Nome do Contribuinte: <br></html>",
			"<html> <b>CNPJ/CPF: <br> </html>",
			"<html> <b>IE: <br> </html>", "<html> <b>Período: <br> </html>",
			"<html> <b>Finalidade: <br> </html>", "<html> <b>Estado: <br> </html>",
			"<html> <b>Localização e Nome do Arquivo: <br> </html>",
			"<html> <b>Identificação do arquivo(hash): <br> </html>",
			"<html> <b>Id. Arquivo assinado(hash): <br> </html>"};
	/**
	 * Holds one entry per column; getColumnClass indexes it directly, so any column above 1 throws
	 * ArrayIndexOutOfBoundsException.
	 */
	Class[] tiposColuna = new Class[] { String.class, String.class };

	public TableModelPreValidacaoEscrituracao() {
		super();
		escrituracaoFiscal = FabricaControle.getSingleton().getEscrituracaoConfigurada();
	}

	@Override
	public int getRowCount() {
		return QUANT_LINHAS;
	}

	@Override
	public int getColumnCount() {
		return 2;
	}

	@Override
	public Object getValueAt(int row, int col) {
		int codigo = 1;
		if (col != 0) {
			switch (row) {
			case 0:
				return escrituracaoFiscal.getNomeContribuinte();
			case 1:
				// More than 11 characters is treated as a CNPJ. For example, a 14-digit value goes
				// to getCNPJFormatado, while an 11-digit value goes to getCPFFormatado.
				if (escrituracaoFiscal.getCpfCnpj().length() > 11) {
					return Formatador.getCNPJFormatado(escrituracaoFiscal
							.getCpfCnpj());
				} else
					return Formatador.getCPFFormatado(escrituracaoFiscal
							.getCpfCnpj());
			case 2:
				return escrituracaoFiscal.getIe();
			case 3:
				String periodo = Formatador.dateParaString(escrituracaoFiscal
						.getDataInicial())
						+ " a "
						+ Formatador.dateParaString(escrituracaoFiscal
								.getDataFinal());
				return periodo;
			case 4:
				return escrituracaoFiscal.getFinalidade().getDescricao();
			case 5:
				return escrituracaoFiscal.getEstado().getDescricao();
			case 6:
				// A record in edition or validated shows an empty string. Otherwise a null or
				// blank location shows "NÃO GERADO", and any other location is resolved to an
				// absolute path.
				if ((escrituracaoFiscal.getEstado() == EnumEstadoEscrituracao.EM_EDICAO)
						|| (escrituracaoFiscal.getEstado() == EnumEstadoEscrituracao.VALIDADA))
					return "";
				else if (escrituracaoFiscal.getLocalizacaoArquivo() == null
						|| escrituracaoFiscal.getLocalizacaoArquivo().trim()
								.equals(""))
					return "NÃO GERADO";
				else
					return new File(escrituracaoFiscal.getLocalizacaoArquivo())
							.getAbsolutePath();
			case 7:
				if ((escrituracaoFiscal.getEstado() == EnumEstadoEscrituracao.EM_EDICAO)
						|| (escrituracaoFiscal.getEstado() == EnumEstadoEscrituracao.VALIDADA))
					return "";
				else
					return escrituracaoFiscal.getHashArquivo();
			case 8:
				// The hash of the file on disk appears only for states other than these four; for
				// these states the cell is empty.
				if ((escrituracaoFiscal.getEstado() == EnumEstadoEscrituracao.EM_EDICAO)
						|| (escrituracaoFiscal.getEstado() == EnumEstadoEscrituracao.IMPORTADA)
						|| (escrituracaoFiscal.getEstado() == EnumEstadoEscrituracao.GERADA_PARA_ENTREGA)
						|| (escrituracaoFiscal.getEstado() == EnumEstadoEscrituracao.VALIDADA))
					return "";
				else
					return escrituracaoFiscal.getHashArquivoDisco();
			}
			// Reached only for rows outside 0 to 8 in the value column.
			return null;
		} else
			return titulosLinha[row];
	}

	@Override
	public Class getColumnClass(int col) {
		return tiposColuna[col];
	}
}
