/*
 * Requires DT_INI of the opening record to be 1 January when IND_SIT_INI_PER is 0. parse reads
 * both fields, validarRegistro skips the test when either is empty, and getInconsistencia attaches
 * the error to DT_INI.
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

public class RegraDtInicioEscrituracao extends ValidadorAbstrato implements
		IValidadorAoLerRegistro {

	private String campoCorrespondente = "DT_INI";
	private String indSitIniPer;
	private String dataInicial;

	public List<Inconsistencia> validarRegistro(Registro registro) {
		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();

		parse(registro);

		// Both fields must be filled; an empty indicator leaves the date unconstrained by this
		// rule.
		if (Campo.verificaVazio(dataInicial)
				|| Campo.verificaVazio(indSitIniPer)) {
			return inconsistencias;
		}

		/** REGRA **********************************************************
		 * SE REG0000.IND_SIT_INI_PER FOR IGUAL A 0 E A DATA DE INICIO DO 
		 * REG0000.DT_INI DA ESCRITURACAO AO SER INFORMADA FOR DIFERENTE DE 01/01 DE CADA ANO
		 */
		if ("0".equals(indSitIniPer)
				&& !"0101".equals(dataInicial.substring(0, 4))) {
			// Reached when the indicator is 0 and the day-month prefix of the date is not 0101:
			// 01012015 passes and 01032015 is flagged. Any other indicator value accepts any start
			// date.
			inconsistencias.add(getInconsistencia(registro));
		}
		return inconsistencias;
	}

	private void parse(Registro registro) {
		indSitIniPer = registro.getCampo("IND_SIT_INI_PER").getValor();
		dataInicial = registro.getCampo(campoCorrespondente).getValor();
	}

	public Inconsistencia getInconsistencia(Registro registro) {
		String idMsg = MensagensValidador.MSG_DT_INICIO_ESCRITURACAO.name();
		Campo campo = registro.getCampo(campoCorrespondente);
		return (Inconsistencia) FabricaInconsistencia.getSingleton().getErro(
				idMsg, registro, campo, null);
	}

	public String[] getOutrosCamposMsg() {
		return null;
	}

}
