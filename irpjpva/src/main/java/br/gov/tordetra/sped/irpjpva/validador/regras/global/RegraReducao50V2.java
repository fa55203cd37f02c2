/*
 * Version 2 of rule 50 keeps the inherited validarRegistro but supplies the V2 query and message,
 * a "0.5" tolerance and a version flag of true, so the Registro0020 flags never skip the query.
 * Errors include the SOMATORIOA value.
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
 * Regra 50 versão 2
 */
public class RegraReducao50V2 extends RegraReducao50 {

	public String getIdMsg() {
		return MensagensValidador.MSG_REDUCAO_50_V2.name();
	}
	
	public String getQuery() {
		return EnumQueries.REGRA_REDUCAO_50_V2.toString();
	}
	
	public boolean isVersaoRegraMaisRecente() {
		// True makes the inherited flag test pass every time, though the session must still hold
		// Registro0020.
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
		// Passed in its stored form, with no dot-to-comma change.
		parametros.add(registro.getCampo("SOMATORIOA").getValor());
		
		return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo, null, parametros);
	}

}
