/*
 * Applies the shared start-after-end date check to the DT_INI and DT_FIN fields, reporting an
 * error attached to DT_INI.
 */
package br.gov.tordetra.sped.contabilpva.validador.regras.local;

import br.gov.tordetra.sped.contabilpva.validador.mensagens.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;

/**
 * Campos DT_INI e DT_FIN
 * 
 * Validar se a data final é menor que a data 
 * inicial.
 */
public class RegraDtIniMaiorDtFin extends RegraDtIniMaiorDtFinAbstrata{

	@Override
	public Inconsistencia getInconsistencia(Registro registro) {
		
		String msgId = MensagensValidador.MSG_DT_INI_MAIOR_DT_FIN.name();
		
		Campo campo = registro.getCampo(getNomeCampoDtIni());
		// Uses getErro, so a start date after the end date is an error here, while the
		// related-period variant built on the same base raises only a warning.
		return FabricaInconsistencia.getSingleton().getErro(msgId, registro, campo, null);
	}

	@Override
	protected String getNomeCampoDtFin() {
		return "DT_FIN";
	}

	@Override
	protected String getNomeCampoDtIni() {
		return "DT_INI";
	}	
}
