/*
 * Reuses validarRegistro from RegraReducao100 and only swaps its hooks. It sets a different
 * message id and query and a tolerance of "0.5". The most-recent-version flag is true, so the 0020
 * indicators no longer gate the query, and the error carries a message parameter.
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

/**
 * 
 * Versão da regra de redução de 100% com tolerância de 0.5, aplicada 
 * independentemente dos indicadores do registro 0020. A mensagem recebe o 
 * valor do campo SOMATORIOA como parâmetro.
 *
*/
public class RegraReducao100V2 extends RegraReducao100 {

	@Override
	public String getIdMsg(){
		return MensagensValidador.MSG_REDUCAO_100_V2.name();
	}
	
	@Override
	public String getQuery(){
		return EnumQueries.REGRA_REDUCAO_100_V2.toString();
	}
	
	@Override
	public boolean isVersaoRegraMaisRecente(){
		return true;
	}

	@Override
	public String getTolerancia(){
		return "0.5";
	}
	
	@Override
	public Inconsistencia getInconsistencia(Registro registro){
		String idMsg = getIdMsg();
		Campo campo = registro.getCampo("IND_ATIV");
		List<String> parametros = new ArrayList<String>();
		// SOMATORIOA is read from the query's result record and passed unchanged as the single
		// message parameter, so "12.50" stays "12.50".
		parametros.add(registro.getCampo("SOMATORIOA").getValor());
		return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo, null, parametros);
	}
}
