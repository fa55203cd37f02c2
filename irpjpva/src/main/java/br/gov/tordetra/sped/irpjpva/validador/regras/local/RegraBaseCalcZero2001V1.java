/*
 * Applies the parent's zero-base test to PER_INCEN_FINOR and PER_INCEN_FINAM only. It overrides
 * just validarRegistro and reuses the inherited getInconsistencia, so the message id, the rule
 * name REGRA_BASE_CALC_ZERO and the 9100 handling stay the same as in the parent.
 */
package br.gov.tordetra.sped.irpjpva.validador.regras.local;

import br.gov.tordetra.comum.util.UtilString;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * DESCRIÇÃO
 * 
 * Variante sem o campo %FUNRES:
 * BASE_CALC deve ser informado e diferente de zero no caso de %FINOR ou %FINAM ser maior que zero.
 **/
public class RegraBaseCalcZero2001V1 extends RegraBaseCalcZero {

	@Override
	public List<Inconsistencia> validarRegistro(Registro registro) {
		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();

		String valorBaseCalc = registro.getCampo("BASE_CALC").getValor();
		String percFinor = registro.getCampo("PER_INCEN_FINOR").getValor();
		String percFinam = registro.getCampo("PER_INCEN_FINAM").getValor();
		
		// PER_INCEN_FUNRES is never read here, so BASE_CALC "0" with only a FUNRES percentage of 5
		// yields no warning, unlike the parent rule.
		if (
				(Campo.verificaVazio(valorBaseCalc) || 
						UtilString.converteToBigDecimal(valorBaseCalc).compareTo(BigDecimal.ZERO) == 0) && 
				( 
						( !Campo.verificaVazio(percFinor) && 
								UtilString.converteToBigDecimal(percFinor).compareTo(BigDecimal.ZERO) > 0 ) || 
						( !Campo.verificaVazio(percFinam) && 
								UtilString.converteToBigDecimal(percFinam).compareTo(BigDecimal.ZERO) > 0 ) 
				)
		) {
			inconsistencias.add(getInconsistencia(registro));
		}

		return inconsistencias;
	}
}
