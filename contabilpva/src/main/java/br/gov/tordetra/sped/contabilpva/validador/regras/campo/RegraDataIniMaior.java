package br.gov.tordetra.sped.contabilpva.validador.regras.campo;

import br.gov.tordetra.sped.contabilpva.validador.mensagens.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Resultado;

/**
 * This is the error variant of RegraDataIniMaiorAbstrata, used when the parent finds the date
 * later than DT_FIN of record 0000.
 */
public class RegraDataIniMaior extends RegraDataIniMaiorAbstrata {

	@Override
	protected Resultado getInconsistencia(Registro registro, Campo campo) {
		// RegraDataIniMaiorAdv reports the same message as a warning, so only the severity differs
		// between the two.
		return FabricaInconsistencia.getSingleton().getErro(MensagensValidador.MSG_DATA_MAIOR.name(), registro, campo,
				null);
	}

}
