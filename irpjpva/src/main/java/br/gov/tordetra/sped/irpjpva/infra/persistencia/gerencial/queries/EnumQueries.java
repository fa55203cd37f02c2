/*
 * Four constants naming queries: dynamic-table update, insert and delete, plus function creation.
 */
package br.gov.tordetra.sped.irpjpva.infra.persistencia.gerencial.queries;

public enum EnumQueries {
	GERENCIAL_UPDATE_TABELA_DINAMICA,
	GERENCIAL_INSERT_TABELA_DINAMICA,
	GERENCIAL_DELETE_TABELA_DINAMICA,
	CRIAR_FUNCOES;
}
