/*
 * Lists the transmission states, each with a numeric id from 1 to 6 and a display description.
 * There are getters only, with no lookup from an id back to its constant.
 */
package br.gov.tordetra.sped.irpjpva.dominio.constantes;

/** Situação da transmissão de uma escrituração (ou de uma SCP). */
public enum EnumSituacaoTransmissao {
	EM_TRANSMISSAO(1, "Em transmissão"),
	ERRO(2, "Erro"),
	AVISO(3, "Aviso"),
	TRANSMITIDA(4, "Transmitida"),
	TRANSMITIDA_COM_AVISO(5, "Transmitida com avisos"),
	CANCELADA(6, "Cancelada");

	private final Integer id;
	private final String descricao;

	private EnumSituacaoTransmissao(Integer id, String descricao) {
		this.id = id;
		this.descricao = descricao;
	}

	public Integer getId() {
		return id;
	}

	public String getDescricao() {
		return descricao;
	}
}
