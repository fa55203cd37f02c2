/*
 * Declares three constants, NOTIFICACAO, AUTENTICACAO and SOB_EXIGENCIA, with no fields or
 * methods.
 */
package br.gov.tordetra.sped.contabilpva.relatorios.v1.termocomplementar.datasource;

public enum EnumTipoArquivoComplementar {
	NOTIFICACAO, AUTENTICACAO, SOB_EXIGENCIA;	
}
