/*
 * Base for rules in which exactly one of a CPF field and a CNPJ field must be filled; subclasses
 * supply only the two field names. validarRegistro reads both through parse. It adds an error on
 * the CPF field when both are empty or both are filled, so each register gets at most one error.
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

public abstract class RegraObrigatorioCpfExcludenteAbstrata extends ValidadorAbstrato implements IValidadorAoLerRegistro {

	private String cpf;
	private String cnpj;

	/**
	 * Name of the CPF field in the register; the error also points at this field.
	 */
	public abstract String getCampoCpf();

	public abstract String getCampoCnpj();

	public List<Inconsistencia> validarRegistro(Registro registro) {

		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();

		parse(registro);
		
		// Example: both empty fires this test and both filled fires the next one; one filled and
		// one empty passes both, and the two tests can never fire together.
		if (Campo.verificaVazio(cnpj) && Campo.verificaVazio(cpf)) {
			inconsistencias.add(getInconsistencia(registro));
		}
		if (!Campo.verificaVazio(cnpj) && !Campo.verificaVazio(cpf)) {
			inconsistencias.add(getInconsistencia(registro));
		}
		
		return inconsistencias;
	}

	private void parse(Registro registro) {
		
		// Field names come from the subclass on each call, so this one parse serves every variant.
		cpf = registro.getCampo(getCampoCpf()).getValor();
		cnpj = registro.getCampo(getCampoCnpj()).getValor();
	}

	public Inconsistencia getInconsistencia(Registro registro) {
		
		String idMsg = MensagensValidador.MSG_OBRIGATORIO_CPF_EXCLUDENTE.name();
		Campo campo = registro.getCampo(getCampoCpf());
		return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo, null);
	}

}
