/*
 * Extends the shared stock record with a record id, a record name and a list of
 * ValorUnidadeProducaoEstoque children, each pairing a MOVIMENTACAO_INTERNA_ADICAO amount with a
 * UNIDADE_MEDIDA_ORI text.
 */
package br.gov.tordetra.sped.fiscalpva.relatorios.ato010.rcpe.entidades;

import java.util.List;

public class DadosProducaoEstoqueComSub extends DadosProducaoEstoque {

	private String idRegistro;
	private String nomeRegistro;

	/**
	 * The same list object that was passed in is kept; null until set.
	 */
	private List<ValorUnidadeProducaoEstoque> listaDeFilhos;

	public List<ValorUnidadeProducaoEstoque> getListaDeFilhos() {
		return listaDeFilhos;
	}

	public void setListaDeFilhos(List<ValorUnidadeProducaoEstoque> listaDeFilhos) {
		this.listaDeFilhos = listaDeFilhos;
	}

	public String getIdRegistro() {
		return idRegistro;
	}

	public void setIdRegistro(String id) {
		this.idRegistro = id;
	}

	public String getNomeRegistro() {
		return nomeRegistro;
	}

	public void setNomeRegistro(String nomeRegistro) {
		this.nomeRegistro = nomeRegistro;
	}

}
