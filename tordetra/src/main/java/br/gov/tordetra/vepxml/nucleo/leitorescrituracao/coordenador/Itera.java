package br.gov.tordetra.vepxml.nucleo.leitorescrituracao.coordenador;

/** O que avança na comparação entre o arquivo e o descritor. */
public enum Itera {
	/** Avança o registro esperado (do descritor). */
	XML,
	/** Avança o registro lido (do arquivo). */
	ARQUIVO
}
