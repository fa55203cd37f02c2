/*
 * Checks the receipt number in NUM_REC: when filled, it must consist of digits and capital letters
 * A to F and be at least 41 characters long. validarRegistro reads it through parse. At exactly 41
 * characters, the first 40 are passed to Formatador.calculaDV and the result must equal the
 * remaining character. getInconsistencia attaches any error to NUM_REC.
 */
package br.gov.tordetra.sped.irpjpva.validador.regras.local;

import br.gov.tordetra.comum.util.Formatador;
import br.gov.tordetra.sped.irpjpva.validador.mensagens.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;
import br.gov.tordetra.vepxml.validador.validadores.registro.IValidadorAoLerRegistro;
import br.gov.tordetra.vepxml.validador.validadores.registro.ValidadorAbstrato;

import java.util.ArrayList;
import java.util.List;

public class RegraDvRecibo extends ValidadorAbstrato implements
		IValidadorAoLerRegistro {
	private String campoCorrespondente = "NUM_REC";
	private String numRec;

	public List<Inconsistencia> validarRegistro(Registro registro) {
		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();

		parse(registro);

		if (Campo.verificaVazio(numRec)) {
			return inconsistencias;
		}

		// The character test and the length test together decide the outer branch; a lower-case
		// letter or a 40-character value goes straight to the else branch.
		if (numRec.matches("[0-9A-F]*") && numRec.length() >= 41) {
			if (numRec.length() == 41) {
				// A value made only of zeros is rejected without computing the check digit.
				if (numRec.matches("^0{41}$")) {
					inconsistencias.add(getInconsistencia(registro));
				} else {
					String dvCalculado = Formatador.calculaDV(numRec.substring(
							0, 40));
					String dvInformado = numRec.substring(40);
					// For example, a 41-character value whose last character differs from the
					// digit computed from its first 40 adds one inconsistency.
					if (!dvCalculado.equals(dvInformado)) {
						inconsistencias.add(getInconsistencia(registro));
					}
				}
			}
			// Values longer than 41 characters that pass the character test reach here with no
			// inconsistency.
			return inconsistencias;
		} else {
			inconsistencias.add(getInconsistencia(registro));
			return inconsistencias;
		}

	}

	private void parse(Registro registro) {
		numRec = registro.getCampo(campoCorrespondente).getValor();
	}

	public Inconsistencia getInconsistencia(Registro registro) {
		String idMsg = MensagensValidador.MSG_DV_RECIBO.name();
		Campo campo = registro.getCampo(campoCorrespondente);
		return (Inconsistencia) FabricaInconsistencia.getSingleton().getErro(
				idMsg, registro, campo, null);
	}

	public String[] getOutrosCamposMsg() {
		return null;
	}

}
