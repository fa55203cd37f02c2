/*
 * Reuses validarRegistro from RegraReducao12 and only overrides its hooks: the V2 message id and
 * query, a tolerance of "0.5" and the most-recent-version flag set to true. With that flag, the
 * query runs whatever the 0020 indicators say, and each error carries a message parameter.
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
 * Versão da regra de redução de 12% com tolerância de 0.5, aplicada 
 * independentemente dos indicadores do registro 0020. A mensagem recebe o 
 * valor do campo SOMATORIOA como parâmetro.
 *
*/
public class RegraReducao12V2 extends RegraReducao12 {

	@Override
	public String getIdMsg(){
		return MensagensValidador.MSG_REDUCAO_12_V2.name();
	}
	
	@Override
	public String getQuery(){
		return EnumQueries.REGRA_REDUCAO_12_V2.toString();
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
		// SOMATORIOA is passed unchanged as the single message parameter; unlike
		// RegraReducao100V3, no dot-to-comma conversion happens here.
		parametros.add(registro.getCampo("SOMATORIOA").getValor());
		return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo, null, parametros);
	}
}
