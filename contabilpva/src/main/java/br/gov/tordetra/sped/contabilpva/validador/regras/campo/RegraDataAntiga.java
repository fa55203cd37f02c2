/*
 * Issues a warning, not an error, when a filled date field is earlier than a fixed minimum date.
 */
package br.gov.tordetra.sped.contabilpva.validador.regras.campo;

import br.gov.tordetra.sped.contabilpva.validador.mensagens.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.nucleo.util.UtilData;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Resultado;
import br.gov.tordetra.vepxml.validador.resultado.Sucesso;
import br.gov.tordetra.vepxml.validador.validadores.campo.RegraCampo;

public class RegraDataAntiga extends RegraCampo {

	/**
	 * This is compared through UtilData against field values, so it must be in the same text date
	 * format they use.
	 */
	private static final String MIN_DATE = "01011980";

	@Override
	public Resultado validar(Campo campo, Registro registro) {
		// Empty values skip the comparison, and the test is strictly earlier, so a date equal to
		// the minimum passes.
		if (!Campo.verificaVazio(campo.getValor()) && UtilData.data1MenorData2(campo.getValor(), MIN_DATE)) {
			return FabricaInconsistencia.getSingleton().getAdvertencia(MensagensValidador.MSG_DATA_ANTIGA.name(),
					registro, campo, null);
		} else {
			return new Sucesso();
		}
	}

}
