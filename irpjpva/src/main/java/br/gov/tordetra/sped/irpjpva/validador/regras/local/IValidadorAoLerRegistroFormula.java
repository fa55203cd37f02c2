/*
 * Contract for a validator that checks one record against a Formula and returns the
 * inconsistencies it finds.
 */
package br.gov.tordetra.sped.irpjpva.validador.regras.local;

import br.gov.tordetra.sped.irpjpva.validador.formula.interpretador.dominio.Formula;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;

import java.util.List;

public interface IValidadorAoLerRegistroFormula {

	public List<Inconsistencia> validarRegistro(Registro registro, Formula formula);

}
