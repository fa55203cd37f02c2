/*
 * Extends the shared stock record with a record id, a record name and a list of
 * FilhosRespectivoConsumo children, all set and read through plain accessors with no checks.
 */
package br.gov.tordetra.sped.fiscalpva.relatorios.ato010.rcpe.entidades;

import java.util.List;

public class DadosRespectivoConsumo extends DadosProducaoEstoque {

	private String idRegistro;
	private String nomeRegistro;

	/**
	 * The setter keeps the caller's list object, not a copy, and the getter returns that same
	 * object; null until set.
	 */
	private List<FilhosRespectivoConsumo> listaDeFilhos;

	public List<FilhosRespectivoConsumo> getListaDeFilhos() {
		return listaDeFilhos;
	}

	public void setListaDeFilhos(List<FilhosRespectivoConsumo> listaDeFilhos) {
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
