package br.gov.tordetra.vepxml.edicao.component;

import br.gov.tordetra.ppgd.gui.componentes.JEditColecaoTabular;

/** Coleção tabular em que o botão abre uma pesquisa nas opções; guarda o tamanho do maior código. */
public class JEditColecaoTabularComBotaoPesquisar extends JEditColecaoTabular {

	private static final long serialVersionUID = 1L;

	private int tamanhoMaiorCodigo;

	public JEditColecaoTabularComBotaoPesquisar() {
	}

	/** Largura, em caracteres, do maior código das opções. */
	public void setTamanhoMaiorCodigo(int tamanhoMaiorCodigo) {
		this.tamanhoMaiorCodigo = tamanhoMaiorCodigo;
		// The field keeps at least one column even when the width is zero or negative. The stored
		// value stays as given.
		getTxtCodigo().setColumns(Math.max(tamanhoMaiorCodigo, 1));
	}

	public int getTamanhoMaiorCodigo() {
		return tamanhoMaiorCodigo;
	}
}
