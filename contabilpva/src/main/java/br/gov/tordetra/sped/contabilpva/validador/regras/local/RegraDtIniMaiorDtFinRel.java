/*
 * Applies the shared start-after-end check to the related-period fields DT_INI_REL and DT_FIN_REL.
 */
package br.gov.tordetra.sped.contabilpva.validador.regras.local;

import br.gov.tordetra.sped.contabilpva.validador.mensagens.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;

/**
 * Data de inicio do período relacionado é maior que a data final do período relacionado */


public class RegraDtIniMaiorDtFinRel extends RegraDtIniMaiorDtFinAbstrata{

	@Override
	public Inconsistencia getInconsistencia(Registro registro) {
		String msgId = MensagensValidador.MSG_DATA_INI_REL_MAIOR_FIN_REL.name();
		Campo campo = registro.getCampo(getNomeCampoDtIni());
		// Built with getAdvertencia, so the report is a warning rather than an error, attached to
		// DT_INI_REL and carrying the MSG_DATA_INI_REL_MAIOR_FIN_REL message.
		return FabricaInconsistencia.getSingleton().getAdvertencia(msgId, registro, campo, null);
	}

	@Override
	protected String getNomeCampoDtFin() {
		return "DT_FIN_REL";
	}

	@Override
	protected String getNomeCampoDtIni() {
		return "DT_INI_REL";
	}	

}
