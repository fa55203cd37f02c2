/*
 * validarRegistro loads both fields into instance state through parse, then getInconsistencia
 * builds a MSG_VALIDA_IND_ATIV error placed on the IND_ATIV field.
 */
package br.gov.tordetra.sped.fiscalpva.validador.regras.local;

import br.gov.tordetra.sped.fiscalpva.validador.mensagem.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;
import br.gov.tordetra.vepxml.validador.validadores.registro.IValidadorAoLerRegistro;
import br.gov.tordetra.vepxml.validador.validadores.registro.ValidadorAbstrato;

import java.util.ArrayList;
import java.util.List;

/**
 * Gera inconsistencia quando o CPF esta preenchido e IND_ATIV e igual a "0".
 */

public class RegraValidaIndAtiv extends ValidadorAbstrato implements IValidadorAoLerRegistro {

	/**
	 * Names of the two fields read from each record.
	 */
	private String campoCpf = "CPF";
	private String campoIndAtiv = "IND_ATIV";
	
	/**
	 * Values of the current record, overwritten by each parse.
	 */
	private String cpf;
	private String indAtiv;

	@Override
	public List<Inconsistencia> validarRegistro(Registro registro) {
		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
		parse(registro);

		// Only this pair fails: a CPF of "123" with IND_ATIV "1" passes, and an empty CPF passes
		// whatever IND_ATIV holds; at most one error is added.
		if (!Campo.verificaVazio(cpf) && indAtiv.equals("0")) {
			inconsistencias.add(getInconsistencia(registro));
		}
		
		return inconsistencias;
	}
	
	private void parse(Registro registro) {
		cpf = registro.getCampo(campoCpf).getValor();
		indAtiv = registro.getCampo(campoIndAtiv).getValor();
	}

	public Inconsistencia getInconsistencia(Registro registro) {
		String idMsg = MensagensValidador.MSG_VALIDA_IND_ATIV.name();
		Campo campo = registro.getCampo(campoIndAtiv);
		return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo, null);
	}
	
	@Override
	public String[] getOutrosCamposMsg(){
		// CPF is reported alongside IND_ATIV in the message.
		String[] outrosCampos = {"CPF"};
		return outrosCampos;
	}
}
