package br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/** Os botões do painel de botões de um registro na edição. */
public class MetadadosEdicaoPainelBotoes implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Live list in insertion order; buttons are added through getBotoes.
	 */
	private final List<MetadadosEdicaoBotaoPainelBotoes> botoes = new ArrayList<>();

	public List<MetadadosEdicaoBotaoPainelBotoes> getBotoes() {
		return botoes;
	}
}
