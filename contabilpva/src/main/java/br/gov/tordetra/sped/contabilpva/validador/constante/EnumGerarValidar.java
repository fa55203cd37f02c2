/*
 * Enum with exactly two constants, GERAR and VALIDAR, and no behavior.
 */
package br.gov.tordetra.sped.contabilpva.validador.constante;

public enum EnumGerarValidar {
	GERAR,
	VALIDAR;
}
