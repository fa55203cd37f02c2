/*
 * Version 2 of rule 25 keeps the inherited validarRegistro but swaps in the V2 query and message,
 * a "0.5" tolerance and a version flag of true, so the Registro0020 flags no longer skip the
 * query. Its errors carry SOMATORIOA as a message parameter.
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
 * Regra 25 versão 2
 */
public class RegraReducao25V2 extends RegraReducao25 {

	public String getIdMsg() {
		return MensagensValidador.MSG_REDUCAO_25_V2.name();
	}
	
	public String getQuery() {
		return EnumQueries.REGRA_REDUCAO_25_V2.toString();
	}
	
	public boolean isVersaoRegraMaisRecente() {
		// True makes the inherited flag check always pass, though Registro0020 is still read from
		// the session first.
		return true;
	}
	
	public String getTolerancia() {
		return "0.5";
	}

	@Override
	public Inconsistencia getInconsistencia(Registro registro) {
		String idMsg = getIdMsg();
		Campo campo = registro.getCampo("IND_ATIV");
		
		List<String> parametros = new ArrayList<String>();
		// Passed exactly as stored, with no dot-to-comma change.
		parametros.add(registro.getCampo("SOMATORIOA").getValor());
		
		return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo, null, parametros);
	}

}
