/*
 * Keeps the functional-currency gate and the zero-sum check, and only replaces how the warning is
 * built.
 */
package br.gov.tordetra.sped.contabilpva.validador.regras.local;

import br.gov.tordetra.sped.contabilpva.validador.mensagens.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;

/**
 * Emite a advertência sem associá-la a um campo específico.
 */
public class RegraCamposSaldosPeriodicosDiferenteZero7001V1 extends RegraCamposSaldosPeriodicosDiferenteZero4001V1 {
	
	@Override
	public Inconsistencia getInconsistencia(Registro registro) {
		
	    final String idMsg = MensagensValidador.MSG_CAMPOS_SALDO_PERIODICO_DIFERENTE_ZERO.name();
	    // The message id is the same as in the base class. Passing null as the field is the only
	    // difference.
	    return FabricaInconsistencia.getSingleton().getAdvertencia(idMsg, registro, null, null);

	}	

}
