/*
 * Cross-checks NR_TOT against COD_TOT_PAR, where the letter may be T or S. A two-digit prefix
 * before the letter must equal NR_TOT numerically, a bare letter plus four digits only needs
 * NR_TOT filled, and any other non-empty form needs NR_TOT empty. Breaches produce
 * MSG_NR_TOT_A003E001V1 on NR_TOT.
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

public class RegraNoTotA003E001V4 extends ValidadorAbstrato implements IValidadorAoLerRegistro {

	private String campoCorrespondente = "NR_TOT";

	public List<Inconsistencia> validarRegistro(Registro registro) {

		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
		String nrTot = registro.getCampo(campoCorrespondente).getValor();
		String codTotPar = registro.getCampo("COD_TOT_PAR").getValor();

		// An empty COD_TOT_PAR skips the rule.
		if (Campo.verificaVazio(codTotPar)) {
			return inconsistencias;
		}

		/**
		 * codTotPar recebeu como conteudo: XXTXXXX OU XXSXXXX, tendo que ter
		 * o NR_TOT correspondente ao XX
		 */
		if (codTotPar.matches("[0-9]{2}[TS][0-9]{4}")) {
			if (Campo.verificaVazio(nrTot)) {
				inconsistencias.add(getInconsistencia(registro));
			} else if (Integer.parseInt(nrTot) != Integer.parseInt(codTotPar.substring(0, 2))) {
				// Example: "12S0001" with NR_TOT "12" passes, and with "7" it fails; parseInt
				// drops leading zeros, so "05T0000" matches "5".
				inconsistencias.add(getInconsistencia(registro));
			}
			return inconsistencias;

		}

		/**
		 * codTotPar recebeu como conteudo: TXXXX OU SXXXX
		 */
		if (codTotPar.matches("[TS][0-9]{4}")) {
			// Example: "S0001" fails only when NR_TOT is empty.
			if (Campo.verificaVazio(nrTot)) {
				inconsistencias.add(getInconsistencia(registro));
			}
			return inconsistencias;
		}

		/**
		 * codTotPar nao recebeu o conteudo esperado
		 */
		if (!Campo.verificaVazio(nrTot)) {
			// Any other non-empty COD_TOT_PAR, such as "ST0001", forbids a filled NR_TOT.
			inconsistencias.add(getInconsistencia(registro));
		}

		return inconsistencias;
	}

	public Inconsistencia getInconsistencia(Registro registro) {
		String idMsg = MensagensValidador.MSG_NR_TOT_A003E001V1.name();
		Campo campo = registro.getCampo(campoCorrespondente);
		return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo, null);
	}

	/**
	 * Names COD_TOT_PAR as the extra message field.
	 */
	public String[] getOutrosCamposMsg() {
		String[] outrosCampos = { "COD_TOT_PAR" };
		return outrosCampos;
	}

}
