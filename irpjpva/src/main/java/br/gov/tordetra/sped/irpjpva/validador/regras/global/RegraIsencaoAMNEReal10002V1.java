/*
 * Runs the same check as its parent with a different query. Its message takes two parameters,
 * SOMATORIOA and then SOMATORIOB, with every dot in each value turned into a comma.
 */
package br.gov.tordetra.sped.irpjpva.validador.regras.global;

import br.gov.tordetra.sped.irpjpva.infra.persistencia.escrituracao.queries.EnumQueries;
import br.gov.tordetra.sped.irpjpva.validador.mensagens.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;

import java.util.ArrayList;
import java.util.List;

public class RegraIsencaoAMNEReal10002V1 extends RegraIsencaoAMNEReal {
	
	@Override
	protected String getQuery() {
		return EnumQueries.REGRA_ISENCAO_AM_NE_REAL_10002_V1.toString();
	}
	
	@Override
	public Inconsistencia getInconsistencia(Registro registro) {
		String idMsg = MensagensValidador.MSG_REGRA_ISENCAO_AM_NE_REAL.name();
		Campo campo = registro.getCampo("VL_INCENTIVO");
		List<String> parametros = new ArrayList<String>();
		// replace swaps every dot in the text, so a value of 1234.56 reaches the message as
		// 1234,56; SOMATORIOB below goes through the same change.
		parametros.add(registro.getCampo("SOMATORIOA").getValor().replace(".", ","));
		parametros.add(registro.getCampo("SOMATORIOB").getValor().replace(".", ","));
		return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo, null, parametros);
	}

}
