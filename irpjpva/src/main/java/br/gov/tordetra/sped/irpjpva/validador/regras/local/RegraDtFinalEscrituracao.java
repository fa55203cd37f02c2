/*
 * Requires DT_FIN of the opening record to be 31 December when SIT_ESPECIAL is empty or 0. parse
 * reads both fields, and validarRegistro returns an empty list when DT_FIN is empty; otherwise it
 * compares the day and month. getInconsistencia attaches the error to DT_FIN.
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

public class RegraDtFinalEscrituracao extends ValidadorAbstrato implements
		IValidadorAoLerRegistro {

	private String campoCorrespondente = "DT_FIN";
	private String sitEspecial;
	private String dataFinal;

	public List<Inconsistencia> validarRegistro(Registro registro) {
		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();

		parse(registro);

		// An empty date raises nothing here. Below, the first four characters are day and month,
		// so 31122015 passes and 30062015 fails.
		if (Campo.verificaVazio(dataFinal)) {
			return inconsistencias;
		}

		/** REGRA **********************************************************
		 * SE REG0000.SIT_ESPECIAL ESTA VAZIO OU == 0 E A DATA FINAL REG0000.DT_FIN DE 
		 * ESCRITURACAO AO SER INFORMADA FOR DIFERENTE DE 31/12 DE CADA ANO
		 */
		if ((Campo.verificaVazio(sitEspecial) || "0".equals(sitEspecial))
				&& !"3112".equals(dataFinal.substring(0, 4))) {
			// Reached only when no special situation applies; with SIT_ESPECIAL 1, for example, a
			// date of 30062015 is accepted.
			inconsistencias.add(getInconsistencia(registro));
		}
		return inconsistencias;
	}

	private void parse(Registro registro) {
		sitEspecial = registro.getCampo("SIT_ESPECIAL").getValor();
		dataFinal = registro.getCampo(campoCorrespondente).getValor();
	}

	public Inconsistencia getInconsistencia(Registro registro) {
		String idMsg = MensagensValidador.MSG_DT_FINAL_ESCRITURACAO.name();
		Campo campo = registro.getCampo(campoCorrespondente);
		return (Inconsistencia) FabricaInconsistencia.getSingleton().getErro(
				idMsg, registro, campo, null);
	}

	public String[] getOutrosCamposMsg() {
		return null;
	}

}
