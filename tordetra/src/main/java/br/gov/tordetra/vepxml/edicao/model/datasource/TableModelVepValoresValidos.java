/*
 * Keeps the map together with an array of its keys, and that array alone fixes the row order:
 * sorting rearranges the array, never the map. Cell and index access go through the array, while
 * lookups by code go straight to the map whatever the column. The length of the longest code is
 * computed once, at construction.
 */
package br.gov.tordetra.vepxml.edicao.model.datasource;

import java.util.Arrays;
import java.util.Map;

import javax.swing.table.AbstractTableModel;

import br.gov.tordetra.ppgd.gui.model.colecaotabular.ITableModelColecaoTabular;
import serpro.ppgd.negocio.ElementoTabela;

/**
 * Opções de uma coleção tabular tiradas de um mapa código → descrição (os valores válidos do
 * descritor): coluna 0 o código, coluna 1 a descrição.
 */
public class TableModelVepValoresValidos extends AbstractTableModel implements ITableModelColecaoTabular {

	private static final long serialVersionUID = 1L;

	private final Map<String, String> mapCodigoDescricao;
	private final String[] codigos;
	private int tamanhoMaiorCodigo;

	public TableModelVepValoresValidos(Map<String, String> mapCodigoDescricao) {
		this(mapCodigoDescricao, -1);
	}

	/** @param colunaOrdenacao coluna pela qual ordenar (0 código, 1 descrição; -1 mantém a ordem do mapa) */
	public TableModelVepValoresValidos(Map<String, String> mapCodigoDescricao, int colunaOrdenacao) {
		this.mapCodigoDescricao = mapCodigoDescricao;
		// The keys are copied once, so a key added to the map later gets no row but is still found
		// by existe and getRow(String).
		this.codigos = mapCodigoDescricao.keySet().toArray(new String[0]);
		// The maximum starts at 0 and skips null codes: codes "1", "10" and "105" give 3, and an
		// empty map gives 0.
		for (String codigo : codigos) {
			if (codigo != null && codigo.length() > tamanhoMaiorCodigo) {
				tamanhoMaiorCodigo = codigo.length();
			}
		}
		ordenarPelaColuna(colunaOrdenacao);
	}

	/** Ordena as linhas pelo código (0) ou pela descrição (1), sem distinguir maiúsculas. */
	public void ordenarPelaColuna(int coluna) {
		if (coluna == 0) {
			Arrays.sort(codigos, String.CASE_INSENSITIVE_ORDER);
		} else if (coluna == 1) {
			// A missing description compares as "", so those codes sort before all others.
			Arrays.sort(codigos, (c1, c2) -> String.CASE_INSENSITIVE_ORDER.compare(descricao(c1), descricao(c2)));
		} else {
			// Any other column, such as -1 from the one-argument constructor, keeps the map's
			// order and fires no event.
			return;
		}
		// Tells any table using this model that every row may have moved.
		fireTableDataChanged();
	}

	private String descricao(String codigo) {
		String descricao = mapCodigoDescricao.get(codigo);
		return descricao == null ? "" : descricao;
	}

	public int getTamanhoMaiorCodigo() {
		return tamanhoMaiorCodigo;
	}

	@Override
	public int getRowCount() {
		return codigos.length;
	}

	@Override
	public int getColumnCount() {
		return 2;
	}

	@Override
	public String getColumnName(int coluna) {
		return coluna == 0 ? "Código" : "Descrição";
	}

	@Override
	public Class<?> getColumnClass(int coluna) {
		return String.class;
	}

	@Override
	public Object getValueAt(int linha, int coluna) {
		String codigo = codigos[linha];
		if (coluna == 0) {
			return codigo;
		}
		// Columns past 1 give null; a description can also be null when the map holds null for
		// that code.
		return coluna == 1 ? mapCodigoDescricao.get(codigo) : null;
	}

	/** Procura só pelo código, qualquer que seja a coluna. */
	@Override
	public boolean existe(String valorPesquisar, int coluna) {
		return mapCodigoDescricao.containsKey(valorPesquisar);
	}

	@Override
	public ElementoTabela getRow(String valorPesquisar, int coluna) {
		if (!mapCodigoDescricao.containsKey(valorPesquisar)) {
			return null;
		}
		return new ElementoTabela(valorPesquisar, mapCodigoDescricao.get(valorPesquisar));
	}

	@Override
	public ElementoTabela getRow(long indiceLinha) {
		// The index is narrowed to int, and one outside the rows throws
		// ArrayIndexOutOfBoundsException.
		String codigo = codigos[(int) indiceLinha];
		return new ElementoTabela(codigo, mapCodigoDescricao.get(codigo));
	}
}
