/*
 * Second version of the 75 rule. It uses its own message id and query, a "0.5" tolerance, and the
 * row's SOMATORIOA as the one message parameter.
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

public class RegraReducao75V2 extends RegraReducao75 {

	@Override
	public String getIdMsg() {
		return MensagensValidador.MSG_REDUCAO_75_V2.name();
	}

	@Override
	public String getQuery() {
		return EnumQueries.REGRA_REDUCAO_75_V2.toString();
	}

	@Override
	public boolean isVersaoRegraMaisRecente() {
		// True here means the inherited validarRegistro no longer returns early on the
		// Registro0020 flags, so the query always runs.
		return true;
	}
	
	@Override
	public String getTolerancia() {
		return "0.5";
	}

	@Override
	public Inconsistencia getInconsistencia(Registro registro) {
		String idMsg = getIdMsg();
		Campo campo = registro.getCampo("IND_ATIV");
		List<String> parametros = new ArrayList<String>();
		// SOMATORIOA is passed as read, with no dot-to-comma change.
		parametros.add(registro.getCampo("SOMATORIOA").getValor());
		return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo, null, parametros);
	}
	
}
