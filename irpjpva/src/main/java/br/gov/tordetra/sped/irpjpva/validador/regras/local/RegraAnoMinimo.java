/*
 * Rejects a record whose ANO field holds a year below 2014. parse copies ANO into an instance
 * field, and validarRegistro then checks that value, skipping it when empty. The field is
 * overwritten on every call.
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

/** 
 * Validador de ano minimo = 2014.
 */

public class RegraAnoMinimo extends ValidadorAbstrato implements	IValidadorAoLerRegistro {

	/**
	 * Field both read and blamed in the inconsistency.
	 */
	private String campoCorrespondente = "ANO";
	private String ano;
	

	public RegraAnoMinimo() {

	}

	public List<Inconsistencia> validarRegistro(Registro registro) {
		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();

		parse(registro);

		if (Campo.verificaVazio(ano))
			return inconsistencias;

		// Year "2013" adds one error and "2014" passes. A non-numeric value makes parseInt throw
		// NumberFormatException instead of reporting an inconsistency.
		if (Integer.parseInt(ano) < 2014)
			inconsistencias.add(getInconsistencia(registro));

		return inconsistencias;
	}

	

	private void parse(Registro registro) {
		
		ano = registro.getCampo(campoCorrespondente).getValor();
		
	}

	public Inconsistencia getInconsistencia(Registro registro) {
		String idMsg = MensagensValidador.MSG_ANO_MINIMO.name();
		Campo campo = registro.getCampo(campoCorrespondente);
		return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo, null);
	}

	public String[] getOutrosCamposMsg() {
		return null;
	}

}
