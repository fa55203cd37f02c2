/*
 * Transmission states with numeric ids 1 to 6 and display texts; get maps a stored id back to its
 * constant.
 */
package br.gov.tordetra.comum.dominio.constantes;

/** Situação de uma transmissão de escrituração. */
public enum EnumSituacaoTransmissao {
	EM_TRANSMISSAO(1, "Em transmiss\u00e3o"),
	ERRO(2, "Erro"),
	AVISO(3, "Aviso"),
	TRANSMITIDA(4, "Transmitida"),
	TRANSMITIDA_COM_AVISO(5, "Transmitida com avisos"),
	CANCELADA(6, "Cancelada");

	private final Integer id;
	private final String descricao;

	private EnumSituacaoTransmissao(int id, String descricao) {
		this.id = id;
		this.descricao = descricao;
	}

	public Integer getId() {
		return id;
	}

	public String getDescricao() {
		return descricao;
	}

	public String idAsString() {
		return id.toString();
	}

	/** A situação de identificador dado, ou null. */
	public static EnumSituacaoTransmissao get(Integer id) {
		// Linear search over values(); a null or unknown id yields null, because equals on a
		// non-null Integer never matches them.
		for (EnumSituacaoTransmissao s : values()) {
			if (s.id.equals(id)) {
				return s;
			}
		}
		return null;
	}
}
