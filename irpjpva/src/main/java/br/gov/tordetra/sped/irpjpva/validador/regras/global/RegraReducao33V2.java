/*
 * Version 2 of rule 33 reuses the inherited validarRegistro with the V2 query and message, a "0.5"
 * tolerance and a version flag of true, so the query runs whatever the Registro0020 flags hold.
 * Errors include SOMATORIOA as a parameter.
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
 * Regra 33 versão 2
 */
public class RegraReducao33V2 extends RegraReducao33 {

	public String getIdMsg() {
		return MensagensValidador.MSG_REDUCAO_33_V2.name();
	}
	
	public String getQuery() {
		return EnumQueries.REGRA_REDUCAO_33_V2.toString();
	}
	
	public boolean isVersaoRegraMaisRecente() {
		// Setting true bypasses the flag test, but Registro0020 must still be present in the
		// session.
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
		// The value goes into the message unchanged, with its dot kept.
		parametros.add(registro.getCampo("SOMATORIOA").getValor());
		
		return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo, null, parametros);
	}

}
