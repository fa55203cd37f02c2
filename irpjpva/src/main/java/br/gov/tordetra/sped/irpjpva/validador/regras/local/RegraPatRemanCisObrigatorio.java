/*
 * Requires PAT_REMAN_CIS when SIT_ESPECIAL is "6". parse copies both values from the record into
 * instance fields, and validarRegistro then tests them. An empty SIT_ESPECIAL produces no
 * inconsistency.
 */
package br.gov.tordetra.sped.irpjpva.validador.regras.local;

import br.gov.tordetra.sped.irpjpva.validador.mensagens.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;
import br.gov.tordetra.vepxml.validador.validadores.registro.IValidadorAoLerRegistro;
import br.gov.tordetra.vepxml.validador.validadores.registro.ValidadorAbstrato;

import java.util.ArrayList;
import java.util.List;

public class RegraPatRemanCisObrigatorio extends ValidadorAbstrato implements IValidadorAoLerRegistro {

	/**
	 * Name of the required field, set in the constructor. It is used both for reading the value
	 * and for anchoring the error.
	 */
	private String campoCorrespondente;
	/**
	 * These fields are overwritten by parse on every call, so one instance keeps only the last
	 * record's values.
	 */
	private String sitEspecial;
	private String patRemanCis;

	public RegraPatRemanCisObrigatorio() {
		campoCorrespondente = "PAT_REMAN_CIS";
	}

	@Override
	public List<Inconsistencia> validarRegistro(Registro registro) {
		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
		// parse must run before the checks, because they read the fields it fills.
		parse(registro);
		
		if (Campo.verificaVazio(sitEspecial)) {
			return inconsistencias;
		} 
		
		// Example: SIT_ESPECIAL "6" with an empty PAT_REMAN_CIS adds one error, while SIT_ESPECIAL
		// "5" adds none.
		if ("6".equals(sitEspecial) && Campo.verificaVazio(patRemanCis)) {
			inconsistencias.add(getInconsistencia(registro));
		}
		
		return inconsistencias;
	}

	private void parse(Registro registro) {
		sitEspecial = registro.getCampo("SIT_ESPECIAL").getValor();
		patRemanCis = registro.getCampo(campoCorrespondente).getValor();
	}

	public Inconsistencia getInconsistencia(Registro registro) {
		String idMsg = MensagensValidador.MSG_CAMPO_OBRIGATORIO.name();
		Campo campo = registro.getCampo(campoCorrespondente);
		return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo, null);
	}

	public String[] getOutrosCamposMsg() {
		return null;
	}

}
