/*
 * Extends the shared stock record with a record id, a record name and a list of
 * FilhosMovimentacaoInterna children, all set and read through plain accessors.
 */
package br.gov.tordetra.sped.fiscalpva.relatorios.ato010.rcpe.entidades;

import java.util.List;

/**
 * Deprecated, so code that uses this type elsewhere gets compiler deprecation warnings.
 */
@Deprecated
public class DadosMovimentacaoInterna extends DadosProducaoEstoque {

	private String idRegistro;
	private String nomeRegistro;

	/**
	 * Stored by reference exactly as given; null until set.
	 */
	private List<FilhosMovimentacaoInterna> listaDeFilhos;

	public List<FilhosMovimentacaoInterna> getListaDeFilhos() {
		return listaDeFilhos;
	}

	public void setListaDeFilhos(List<FilhosMovimentacaoInterna> listaDeFilhos) {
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
