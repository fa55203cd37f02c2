/*
 * Enumerates two constants, GERAR and VALIDAR, without fields or methods.
 */
package br.gov.tordetra.sped.fiscalpva.validador;

public enum EnumGerarValidar {
    GERAR,
    VALIDAR;
}
