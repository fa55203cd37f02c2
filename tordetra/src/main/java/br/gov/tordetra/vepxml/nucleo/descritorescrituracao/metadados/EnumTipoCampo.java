package br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados;

import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoEnumInexistente;

/** Tipo do conteúdo de um campo. */
public enum EnumTipoCampo {
	NUMERICO("N"),
	NUMERICO_COM_SINAL("NS"),
	CARACTER("C"),
	CARACTER_COM_QUEBRA_DE_LINHA("CQ"),
	/** Data ddMMyyyy. */
	DATA("D"),
	BASE_64("B64");

	/** Tamanho de um campo numérico cujo tamanho não foi informado. */
	public static final int TAMANHO_DEFAULT_CAMPO_NUMERICO = 19;

	private final String codigo;

	EnumTipoCampo(String codigo) {
		this.codigo = codigo;
	}

	public String getCodigo() {
		return codigo;
	}

	/** O tipo pelo código (ou pelo nome), sem diferenciar maiúsculas. */
	public static EnumTipoCampo get(String codigo) throws ExcecaoEnumInexistente {
		if (codigo != null) {
			// Input is trimmed and matched against the code or the name, ignoring case, so " ns "
			// and "numerico_com_sinal" both give NUMERICO_COM_SINAL.
			String c = codigo.trim();
			for (EnumTipoCampo tipo : values()) {
				if (tipo.codigo.equalsIgnoreCase(c) || tipo.name().equalsIgnoreCase(c)) {
					return tipo;
				}
			}
		}
		// Null and unknown codes both end up here.
		throw new ExcecaoEnumInexistente("Tipo de campo inexistente: " + codigo);
	}
}
