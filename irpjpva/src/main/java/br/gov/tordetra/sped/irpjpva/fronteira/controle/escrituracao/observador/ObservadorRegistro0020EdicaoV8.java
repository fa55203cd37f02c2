/*
 * Extends ObservadorRegistro0020EdicaoV7, overriding regraPreenchimentoPj so it does nothing.
 */
package br.gov.tordetra.sped.irpjpva.fronteira.controle.escrituracao.observador;

public class ObservadorRegistro0020EdicaoV8 extends ObservadorRegistro0020EdicaoV7 {
	@Override
	protected void regraPreenchimentoPj(String codQualifPj) {
	}
}
