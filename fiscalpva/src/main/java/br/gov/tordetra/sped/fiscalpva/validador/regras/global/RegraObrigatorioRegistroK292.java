/*
 * Checks for the K292 record using the flow inherited from RegraObrigatorioK235. It supplies only
 * the query name and the error that is built for each record the query returns.
 */
package br.gov.tordetra.sped.fiscalpva.validador.regras.global;

import br.gov.tordetra.sped.fiscalpva.persistencia.escrituracao.queries.EnumQueries;
import br.gov.tordetra.sped.fiscalpva.validador.mensagem.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;

/**
 * Verifica a obrigatoriedade do registro K292.
 * 
 */
public class RegraObrigatorioRegistroK292 extends
		RegraObrigatorioK235 {

	/**
	 * Ignores the metadata argument and returns the same query name on every call.
	 */
	@Override
	protected String getQuery(MetadadosRegistro metadadosRegistro) {
		return EnumQueries.REGRA_REGISTRO_OBRIGATORIO_K292.toString();
	}

	@Override
	public Inconsistencia getInconsistencia(Registro registro) {
		String idMsg = MensagensValidador.MSG_OBRIGATORIO_REGISTRO_K292.name();
		// The error is built with getErroPai and the label "K292" instead of being placed on a
		// single field of the record.
		return FabricaInconsistencia.getSingleton().getErroPai(idMsg, registro, "K292");
	}

	
}
