package br.gov.tordetra.geradorregistro.constantes;

/** Consultas do gerador de registros; o nome é o identificador da consulta no XML de consultas. */
public enum EnumQueries {
	/** Registro analítico (REGANALITICO) filho do documento IDPAI. */
	SELECIONAR_UNICO_REGISTRO_ANALITICO_EXISTENTE_NO_REGISTRO_ITEM_IDPAI,
	/** Registro item (REGITEM) de identificador ID. */
	SELECIONAR_REGISTRO_ITEM
}
