/*
 * Reuses the inherited search-and-report loop but swaps in the 14003_V5 query and its own message
 * id. The inherited validarRegistro reaches both overrides through dynamic dispatch, so it runs
 * unchanged.
 */
package br.gov.tordetra.sped.fiscalpva.validador.regras.global;

import br.gov.tordetra.sped.fiscalpva.persistencia.escrituracao.queries.EnumQueries;
import br.gov.tordetra.sped.fiscalpva.validador.mensagem.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;

public class RegraComparaCnpjCteParticipante14003V5 extends RegraComparaCnpjCteParticipante {
	@Override
	protected String getQuery(MetadadosRegistro metadadosRegistro) {
		return EnumQueries.REGRA_COMPARA_CNPJ_CTE_PARTICIPANTE_14003_V5.toString();
	}

	@Override
	public Inconsistencia getInconsistencia(Registro registro) {
		String idMsg = MensagensValidador.MSG_COMPARA_CNPJ_CTE_PARTICIPANTE_14003_V5.name();
		// The field name is given as a literal rather than through the inherited
		// campoCorrespondente, so changing that field would not affect this rule.
		Campo campo = registro.getCampo("CHV_CTE");
		return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo, null);
	}
}
