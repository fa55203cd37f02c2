/*
 * Flags a 9900 record whose REG_BLC repeats a value already held in the session under
 * "Registro9900" plus that value, the key format the 9900 count rules read and remove.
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
import java.util.Arrays;
import java.util.List;

/**
 * Verificar se as ocorrências do registro 9900, quando houverem forem registros
 * diferentes, Exemplo: não pode ter dois registros 9900, com campo REG_BLC
 * igual a “C100”
 */
public class RegraRegistroDuplicado9900 extends ValidadorAbstrato implements IValidadorEstruturaDoRegistro {
	private String regBlc;

	public List<Inconsistencia> validarRegistro(Registro registro) {
		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();

		parse(registro);

		// A record without a REG_BLC field is not checked.
		if (regBlc == null) {
			return inconsistencias;
		}

		// This class only looks the key up and never stores it, so detection depends on the entry
		// already being in the session when this rule runs.
		if (sessao.getObjetoNaSessao("Registro9900" + regBlc) != null) {
			inconsistencias.add(getInconsistencia(registro));
		}

		return inconsistencias;
	}

	private void parse(Registro registro) {

		Campo campo = registro.getCampo("REG_BLC");

		if (campo == null) {
			regBlc = null;
			return;
		}

		regBlc = campo.getValor();
	}

	public Inconsistencia getInconsistencia(Registro registro) {
		String idMsg = MensagensValidador.MSG_DUPLICIDADE_NO_REGISTRO.name();
		// No field or expected value is attached; REG_BLC goes in the list of message arguments.
		return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, null, null, Arrays.asList("REG_BLC"));
	}

	public String[] getOutrosCamposMsg() {
		String[] outrosCampos = {};
		return outrosCampos;
	}
}
