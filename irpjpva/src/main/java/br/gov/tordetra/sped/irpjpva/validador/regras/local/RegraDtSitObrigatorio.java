/*
 * Requires DT_SIT_ESP whenever SIT_ESPECIAL holds a number greater than zero. parse reads both
 * fields, validarRegistro returns early when SIT_ESPECIAL is empty, and getInconsistencia attaches
 * the error to DT_SIT_ESP.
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

public class RegraDtSitObrigatorio extends ValidadorAbstrato implements
		IValidadorAoLerRegistro {

	private String campoCorrespondente = "DT_SIT_ESP";
	private String sitEspecial;
	private String dtSitEsp;

	public List<Inconsistencia> validarRegistro(Registro registro) {
		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();

		parse(registro);

		if (Campo.verificaVazio(sitEspecial)) {
			return inconsistencias;
		}
		// SIT_ESPECIAL must be numeric at this point; a non-numeric value makes parseInt throw
		// NumberFormatException, which this method does not catch.
		int valSitEspecial = Integer.parseInt(sitEspecial);

		// A value of 0 or below leaves the date optional; a value of 3 with an empty date is
		// flagged.
		if (Campo.verificaVazio(dtSitEsp) && valSitEspecial > 0) {
			inconsistencias.add(getInconsistencia(registro));
		}
		return inconsistencias;
	}

	private void parse(Registro registro) {
		sitEspecial = registro.getCampo("SIT_ESPECIAL").getValor();
		dtSitEsp = registro.getCampo(campoCorrespondente).getValor();
	}

	public Inconsistencia getInconsistencia(Registro registro) {
		String idMsg = MensagensValidador.MSG_DT_SIT_OBRIGATORIO.name();
		Campo campo = registro.getCampo(campoCorrespondente);
		return (Inconsistencia) FabricaInconsistencia.getSingleton().getErro(
				idMsg, registro, campo, null);
	}

	public String[] getOutrosCamposMsg() {
		return null;
	}

}
