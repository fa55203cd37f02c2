/*
 * Declares two constants, GERAR and VALIDAR, for choosing between the two modes they name.
 */
package br.gov.tordetra.sped.irpj.validador.constante;

public enum EnumGerarValidar {
	GERAR,
	VALIDAR
}
