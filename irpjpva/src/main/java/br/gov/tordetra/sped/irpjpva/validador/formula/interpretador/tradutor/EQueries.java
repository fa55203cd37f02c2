/*
 * Eight constants with no fields or methods, usable as keys that tell query kinds apart.
 */
package br.gov.tordetra.sped.irpjpva.validador.formula.interpretador.tradutor;

public enum EQueries {
    
    SELECT_PERIODO_POSTERIOR, SELECT_PERIODO_ANTERIOR, SELECT_PERIODO_PRIMEIRO, SELECT_PERIODO_ULTIMO, SELECT_EXISTE_PERIODO, SELECT_TRIBUTACAO, SELECT_TRIMESTRE_TRIBUTACAO, SELECT_BAL_RED; 
    
}
