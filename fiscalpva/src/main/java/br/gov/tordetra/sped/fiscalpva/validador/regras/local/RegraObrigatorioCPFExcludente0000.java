/*
 * Checks that a record carries exactly one of the CPF and CNPJ values. validarRegistro first has
 * parse copy both values into instance fields, then reports one error when both are empty or both
 * are filled. The error is always placed on the CPF field, and CNPJ is returned as the other field
 * for the message.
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
 * Implementação da regra que verifica campos <b>CPF</b> e <b>CNPJ</b>, e valida condições excludentes entre
 * eles.
 * 
 */
public class RegraObrigatorioCPFExcludente0000 extends ValidadorAbstrato implements IValidadorAoLerRegistro {

	private String campoCpf = "CPF";

	private String campoCnpj = "CNPJ";

	/**
	 * Holds the value from the last record parsed; each validarRegistro call overwrites it before
	 * use.
	 */
	private String cpf;

	private String cnpj;

	@Override
	public List<Inconsistencia> validarRegistro(Registro registro) {

		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
		parse(registro);


		// The two tests exclude each other, so at most one inconsistency is returned: CPF and CNPJ
		// both empty gives one, both filled gives one, and only one filled gives an empty list.
		if (Campo.verificaVazio(cnpj) && Campo.verificaVazio(cpf)) {
			inconsistencias.add(getInconsistencia(registro));
		}

		if (!Campo.verificaVazio(cnpj) && !Campo.verificaVazio(cpf)) {
			inconsistencias.add(getInconsistencia(registro));
		}

		return inconsistencias;

	}

	/**
	 * Capturas valores dos campos a serem checados.
	 * 
	 * @param registro
	 */
	private void parse(Registro registro) {

		cpf = registro.getCampo(campoCpf).getValor();
		cnpj = registro.getCampo(campoCnpj).getValor();

	}

	@Override
	public Inconsistencia getInconsistencia(Registro registro) {

		String idMsg = MensagensValidador.MSG_OBRIGATORIO_CPF_EXCLUDENTE.name();
		Campo campo = registro.getCampo("CPF");

		return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo, null);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public String[] getOutrosCamposMsg() {

		String[] outrosCampos = new String[]{"CNPJ"};
		return outrosCampos;
	}
}
