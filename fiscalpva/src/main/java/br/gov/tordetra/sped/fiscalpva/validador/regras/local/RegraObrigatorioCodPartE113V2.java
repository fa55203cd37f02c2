/*
 * Applies the same COD_MOD and COD_PART rule as the E113 check, written as one if-else so the two
 * cases exclude each other by structure. Models 59, 63 and 65 forbid COD_PART, models 06 and 66
 * allow anything, and any other model requires it. parse reloads the fields on every call, and a
 * failure is reported as one error on COD_PART.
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

public class RegraObrigatorioCodPartE113V2 extends ValidadorAbstrato implements IValidadorAoLerRegistro {

	private String campoCorrespondente = "COD_PART";

	private String codPart;
	private String codMod;

	private String valores = "65";

	public List<Inconsistencia> validarRegistro(Registro registro) {

		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();

		parse(registro);

		// matches needs a full match, so a value such as "650" falls to the else branch.
		if (codMod.matches("59|63|65")) {
			if (!Campo.verificaVazio(codPart))
				inconsistencias.add(getInconsistencia(registro));

		} else {
			// COD_MOD is already known not to be 59, 63 or 65 here, so only 06 and 66 need
			// excluding; example: "01" with an empty COD_PART gives an error.
			if (!codMod.matches("06|66")) {
				if (Campo.verificaVazio(codPart))
					inconsistencias.add(getInconsistencia(registro));
			}
		}

		return inconsistencias;
	}

	private void parse(Registro registro) {
		this.codMod = registro.getCampo("COD_MOD").getValor();
		this.codPart = registro.getCampo("COD_PART").getValor();
	}

	/**
	 * Uses the MSG_OBRIGATORIO_COD_PART_E113 message and points it at COD_PART.
	 */
	public Inconsistencia getInconsistencia(Registro registro) {
		String idMsg = MensagensValidador.MSG_OBRIGATORIO_COD_PART_E113.name();
		Campo campo = registro.getCampo(campoCorrespondente);
		return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo, null);
	}

	/**
	 * No other fields are listed for the message.
	 */
	public String[] getOutrosCamposMsg() {
		return null;
	}

	public String getValores() {
		return valores;
	}
}
