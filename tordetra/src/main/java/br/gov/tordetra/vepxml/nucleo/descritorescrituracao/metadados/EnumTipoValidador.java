package br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados;

/** Momento em que um validador do descritor roda. */
public enum EnumTipoValidador {
	/** Ao ler cada registro. */
	VALIDADOR_APOS_LEITURA_REGISTRO,
	/** Depois de lidos todos os registros. */
	VALIDADOR_APOS_LEITURA_DE_TODOS_REGISTROS,
	/** Regra de conteúdo de um campo. */
	VALIDADOR_CAMPO,
	/** Regra de estrutura do registro. */
	VALIDADOR_ESTRUTURA,
	/** Validador próprio do programa, chamado por ele. */
	VALIDADOR_PERSONALIZADO
}
