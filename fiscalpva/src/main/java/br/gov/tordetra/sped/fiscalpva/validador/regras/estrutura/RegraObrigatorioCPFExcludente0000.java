/*
 * Requires exactly one of the CNPJ and CPF fields to be filled. validarRegistro first copies both
 * values into instance fields through parse. It then tests the two rejected cases, both empty and
 * both filled. These cases exclude each other, so at most one error is added per record.
 */
package br.gov.tordetra.sped.fiscalpva.validador.regras.estrutura;

import br.gov.tordetra.sped.fiscalpva.validador.mensagem.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;
import br.gov.tordetra.vepxml.validador.validadores.registro.IValidadorEstruturaDoRegistro;
import br.gov.tordetra.vepxml.validador.validadores.registro.ValidadorAbstrato;

import java.util.ArrayList;
import java.util.List;

public class RegraObrigatorioCPFExcludente0000 extends ValidadorAbstrato implements IValidadorEstruturaDoRegistro {

	private String campoCpf = "CPF";
	private String campoCnpj = "CNPJ";
	/**
	 * These fields hold the last parsed values; each validarRegistro call overwrites them, and
	 * they are read right after parse.
	 */
	private String cpf;
	private String cnpj;

	@Override
	public List<Inconsistencia> validarRegistro(Registro registro) {
		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
		
		parse(registro);

		//	Importação-CNPJ
		//	Se o campo CNPJ ou, na falta do CNPJ, o campo CPF, não estiver
		//	preenchido, o registro deve ser rejeitado.
		if (    Campo .verificaVazio(cnpj) && Campo .verificaVazio(cpf)						) {
			inconsistencias.add(getInconsistencia(registro));
		}

		//	CNPJ e CPF preenchidos ao mesmo tempo também rejeitam o registro.
		if (    !Campo .verificaVazio(cnpj) && !Campo .verificaVazio(cpf)						) {
			inconsistencias.add(getInconsistencia(registro));
		}

		return inconsistencias;

	}

	/**
	 * Must run before the checks, because the checks read cpf and cnpj from these fields and not
	 * from the record.
	 */
	private void parse(Registro registro) {
		cpf = registro.getCampo(campoCpf).getValor();
		cnpj = registro.getCampo(campoCnpj).getValor();
	}

	@Override
	public Inconsistencia getInconsistencia(Registro registro) {

		String idMensagem = MensagensValidador.MSG_OBRIGATORIO_CPF_EXCLUDENTE.name();
		// The error is anchored on CPF, and CNPJ is named through getOutrosCamposMsg.
		Campo campo = registro.getCampo("CPF");

		return (FabricaInconsistencia.getSingleton().getErro(idMensagem, registro, campo, null));

	}

	@Override
	public String[] getOutrosCamposMsg() {
		
		String[] outrosCampos = { "CNPJ" };
		
		return outrosCampos;
	}
	
}
