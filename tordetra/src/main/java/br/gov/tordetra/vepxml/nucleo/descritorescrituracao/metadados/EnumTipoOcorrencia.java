package br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados;

/** Quantas vezes um registro pode ocorrer. */
public enum EnumTipoOcorrencia {
	UM_POR_ARQUIVO,
	UM_POR_PAI,
	/**
	 * Default tipoOcorrencia of a new MetadadosRegistro.
	 */
	VARIOS_POR_PAI
}
