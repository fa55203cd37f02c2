/*
 * Checks, as each record is read, that NUM_PROC, IND_PROC and PROC are either all filled or all
 * empty, and reports one error on NUM_PROC otherwise; getOutrosCamposMsg names the other two
 * fields for the message.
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

public class PreencheNumProc extends ValidadorAbstrato implements IValidadorAoLerRegistro {

	/**
	 * The field the error is attached to, and the first of the three fields read.
	 */
	private String campoCorrespondente = "NUM_PROC";

	public Inconsistencia getInconsistencia(Registro registro) {
		String idMsg = MensagensValidador.MSG_PREENCHE_NUM_PROC.name();
		Campo campo = registro.getCampo(this.campoCorrespondente);

		return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo, null);
	}

	public List<Inconsistencia> validarRegistro(Registro registro) {
		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
		String numProc = registro.getCampo(this.campoCorrespondente).getValor();
		String indProc = registro.getCampo("IND_PROC").getValor();
		String proc = registro.getCampo("PROC").getValor();

		// The check passes only when all three agree; for example, NUM_PROC and IND_PROC filled
		// with PROC empty fails both arms, so one inconsistency is added.
		boolean valida = (!(Campo.verificaVazio(numProc)) && !(Campo.verificaVazio(indProc))
				&& !(Campo.verificaVazio(proc)))
				|| (Campo.verificaVazio(numProc) && Campo.verificaVazio(indProc) && Campo.verificaVazio(proc));
		if (!valida) {
			inconsistencias.add(getInconsistencia(registro));
		}

		return inconsistencias;
	}

	public String[] getOutrosCamposMsg() {
		String[] outrosCampos = { "IND_PROC", "PROC" };
		return outrosCampos;
	}

}
