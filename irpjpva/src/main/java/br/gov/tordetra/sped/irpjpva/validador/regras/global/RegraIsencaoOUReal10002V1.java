/*
 * Reuses its parent's loop and tolerance with a different query. The error carries two parameters,
 * SOMATORIOA followed by SOMATORIOB, each with dots replaced by commas.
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

public class RegraIsencaoOUReal10002V1 extends RegraIsencaoOUReal {
	
	@Override
	protected String getQuery() {
		return EnumQueries.REGRA_ISENCAO_OU_REAL_10002_V1.toString();
	}
	
	@Override
	public Inconsistencia getInconsistencia(Registro registro) {
		String idMsg = MensagensValidador.MSG_REGRA_ISENCAO_OU_REAL.name();
		Campo campo = registro.getCampo("VL_INCENTIVO");
		List<String> parametros = new ArrayList<String>();
		// replace converts every dot, so a value of 50.25 appears as 50,25 in the message;
		// SOMATORIOB is converted the same way.
		parametros.add(registro.getCampo("SOMATORIOA").getValor().replace(".", ","));
		parametros.add(registro.getCampo("SOMATORIOB").getValor().replace(".", ","));
		return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo, null, parametros);
	}

}
