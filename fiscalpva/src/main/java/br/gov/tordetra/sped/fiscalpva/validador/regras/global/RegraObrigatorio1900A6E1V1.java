/*
 * Runs the 1900 rule loop with its own stored query and reports matches under the
 * MSG_OBRIGATORIO_1900_A6E1V1 message.
 */
package br.gov.tordetra.sped.fiscalpva.validador.regras.global;

import br.gov.tordetra.sped.fiscalpva.persistencia.escrituracao.queries.EnumQueries;
import br.gov.tordetra.sped.fiscalpva.validador.mensagem.MensagensValidador;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;

public class  RegraObrigatorio1900A6E1V1 extends RegraObrigatorio1900{

	@Override
	protected String getQuery() {
		return EnumQueries.REGRA_OBRIGATORIO_1900_A6E1V1.toString();
	}
	
	/**
	 * Overrides getInconsistencia itself instead of getMsg, so getMsg is bypassed; the error still
	 * uses id 1L and "1900".
	 */
	@Override
	public Inconsistencia getInconsistencia(Long idRegistroPai) {
		String idMsg = MensagensValidador.MSG_OBRIGATORIO_1900_A6E1V1.name();
		return FabricaInconsistencia.getSingleton().getErro(idMsg, 1L, "1900");
	}
}
