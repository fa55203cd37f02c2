/*
 * Enumerates the states a transmission goes through, each with a numeric id and a label; get maps
 * a stored id back to its constant.
 */
package br.gov.tordetra.sped.contabilpva.dominio.constantes;

public enum EnumSituacaoTransmissao {
	EM_TRANSMISSAO(1, "Em transmissão"), 
	ERRO(2, "Erro"), 
	AVISO(3, "Aviso"), 
	TRANSMITIDA(4, "Transmitida"), 
	TRANSMITIDA_COM_AVISO(5, "Transmitida com avisos"), 
	CANCELADA(6, "Cancelada")
	;

	private Integer id;
	private String descricao;

	private EnumSituacaoTransmissao(int id, String descricao) {
		this.id = id;
		this.descricao = descricao;
	}

	public String getDescricao() {
		return descricao;
	}

	public Integer getId() {
		return id;
	}
	
	/**
	 * Gives the id as text, for example "4" for TRANSMITIDA.
	 */
	public String idAsString() {
		return this.id.toString();
	}

	/**
	 * A null or unknown id gives null.
	 */
	public static EnumSituacaoTransmissao get(Integer idSituacao) {
		for (EnumSituacaoTransmissao s : EnumSituacaoTransmissao.values()) {
			if (s.getId().equals(idSituacao))
				return s;
		}
		return null;
	}

}
