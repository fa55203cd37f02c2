package br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados;

/** Tipo de gerador de registros declarado no descritor. */
public enum EnumTipoGerador {
	/**
	 * Carries no code; the constant name itself is the value.
	 */
	GERADOR_AO_LER_REGISTRO,
	GERADOR_AO_TERMINAR_LEITURA_DE_TODOS_REGISTROS,
	GERADOR_REGISTROS_FALTANTES
}
