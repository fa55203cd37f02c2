/*
 * Reuses the K235 validation loop, swapping in the V2 query and reporting each returned record
 * through getErroPai with register name K235 and the V2 message instead of pointing at its first
 * field.
 */
package br.gov.tordetra.sped.fiscalpva.validador.regras.global;

import br.gov.tordetra.sped.fiscalpva.persistencia.escrituracao.queries.EnumQueries;
import br.gov.tordetra.sped.fiscalpva.validador.mensagem.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;

public class RegraObrigatorioK235_V2 extends RegraObrigatorioK235 {

	/**
	 * Called by the inherited validarRegistro; the argument is ignored.
	 */
	protected String getQuery(MetadadosRegistro metadadosRegistro) {
		return EnumQueries.REGRA_OBRIGATORIO_K235_V2.toString();
	}

	@Override
	public Inconsistencia getInconsistencia(Registro registro) {
		String idMsg = MensagensValidador.MSG_OBRIGATORIO_K235_V2.name();
		return FabricaInconsistencia.getSingleton().getErroPai(idMsg, registro, "K235");
	}

}
