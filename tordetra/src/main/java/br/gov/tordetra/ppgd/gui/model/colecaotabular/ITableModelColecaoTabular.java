package br.gov.tordetra.ppgd.gui.model.colecaotabular;

import javax.swing.table.TableModel;

import serpro.ppgd.negocio.ElementoTabela;

/**
 * Modelo das opções de um JEditColecaoTabular: uma tabela cuja coluna 0 é o código e a coluna 1 a
 * descrição.
 */
public interface ITableModelColecaoTabular extends TableModel {

	/** Se há uma linha com o valor na coluna dada. */
	boolean existe(String valorPesquisar, int coluna);

	/** A linha com o valor na coluna dada, ou null. */
	ElementoTabela getRow(String valorPesquisar, int coluna);

	/** A linha de índice dado. */
	ElementoTabela getRow(long indiceLinha);
}
