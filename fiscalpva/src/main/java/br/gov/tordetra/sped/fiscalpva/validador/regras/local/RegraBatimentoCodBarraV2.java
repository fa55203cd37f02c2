/*
 * Compares, as each record is read, its COD_BARRA with that of the record kept in the session
 * under "Registro0200". Equal codes of the same length give an error, and two different 8-digit
 * codes give a warning. A code here of length 8, 12, 13 or 14, paired with a stored code of any
 * length outside those four, gives an incompatibility error. Mixed lengths among the four pass
 * with no root comparison.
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

public class RegraBatimentoCodBarraV2 extends ValidadorAbstrato implements IValidadorAoLerRegistro {

	public String[] getOutrosCamposMsg() {
		String[] outrosCampos = new String[0];
		return outrosCampos;
	}

	public List<Inconsistencia> validarRegistro(Registro registro) {

		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();

		Registro registro0200 = (Registro) sessao.getObjetoNaSessao("Registro0200");
		String codBarra0200 = registro0200.getCampo("COD_BARRA").getValor();
		String codBarra0220 = registro.getCampo("COD_BARRA").getValor();

		// An empty code on either side ends the check with an empty list.
		if (Campo.verificaVazio(codBarra0200) || Campo.verificaVazio(codBarra0220)) {
			return inconsistencias;
		}

		int tamanhoCodBarra0200 = codBarra0200.length();
		int tamanhoCodBarra0220 = codBarra0220.length();

		// The outer switch is on this record's length and the inner one on the stored record's;
		// any other outer length adds nothing.
		switch (tamanhoCodBarra0220) {

		case 8: {
			switch (tamanhoCodBarra0200) {
			// The braces only scope the statements; the break after them still ends this case.
			case 8: {
				if (codBarra0200.equals(codBarra0220)) {
					inconsistencias.add(getErro(registro0200, MensagensValidador.MSG_COD_BARRA_IGUAIS.name()));
				} else {
					// Different 8-digit codes give only a warning, unlike the errors elsewhere in
					// this switch.
					inconsistencias.add(getAdvertencia(registro0200, MensagensValidador.MSG_CONVERSAO_GTIN8.name()));
				}
			}
				break;
			case 12:
			case 13:
			case 14:
				break;
			default:
				inconsistencias.add(getErro(registro0200, MensagensValidador.MSG_COD_BARRA_INCOMPATIVEL.name()));
				break;
			}
		}
			break;
		case 12: {
			switch (tamanhoCodBarra0200) {
			case 8:
			case 13:
			case 14:
				break;
			case 12:
				if (codBarra0200.equals(codBarra0220)) {
					inconsistencias.add(getErro(registro0200, MensagensValidador.MSG_COD_BARRA_IGUAIS.name()));
				}
				break;
			// Any stored length outside 8, 12, 13 and 14, such as 10, lands in default.
			default:
				inconsistencias.add(getErro(registro0200, MensagensValidador.MSG_COD_BARRA_INCOMPATIVEL.name()));
				break;
			}
		}
			break;
		case 13: {
			switch (tamanhoCodBarra0200) {
			case 8:
			case 12:
			// A stored 14-digit code against a 13-digit code here is accepted without checking
			// their roots.
			case 14:
				break;
			case 13:
				if (codBarra0200.equals(codBarra0220)) {
					inconsistencias.add(getErro(registro0200, MensagensValidador.MSG_COD_BARRA_IGUAIS.name()));
				}

				break;
			default:
				inconsistencias.add(getErro(registro0200, MensagensValidador.MSG_COD_BARRA_INCOMPATIVEL.name()));
				break;
			}
		}
			break;
		case 14: {
			switch (tamanhoCodBarra0200) {
			case 8:
			case 12:
			// Likewise, a stored 13-digit code against a 14-digit code here passes.
			case 13:
				break;
			case 14:
				if (codBarra0200.equals(codBarra0220)) {
					inconsistencias.add(getErro(registro0200, MensagensValidador.MSG_COD_BARRA_IGUAIS.name()));
				}
				break;
			default:
				inconsistencias.add(getErro(registro0200, MensagensValidador.MSG_COD_BARRA_INCOMPATIVEL.name()));
				break;
			}
		}
			break;
		}

		return inconsistencias;
	}

	private Inconsistencia getErro(Registro registro, String idMensagem) {
		return FabricaInconsistencia.getSingleton().getErro(idMensagem, registro, registro.getCampo("COD_BARRA"),
				null);
	}

	private Inconsistencia getAdvertencia(Registro registro, String idMensagem) {
		return FabricaInconsistencia.getSingleton().getAdvertencia(idMensagem, registro,
				registro.getCampo("COD_BARRA"), null);
	}

	// Compara o GTIN-13 sem o digito verificador com o GTIN-14 sem o primeiro e o ultimo digito
	private boolean raizesDiferentes(String gtin13, String gtin14) {
		// For a 13-digit and a 14-digit code, the roots are the first 12 characters and the middle
		// 12 characters.
		String raizGtin13 = gtin13.substring(0, gtin13.length() - 1);
		String raizGtin14 = gtin14.substring(1, gtin14.length() - 1);
		return !raizGtin13.equals(raizGtin14);
	}

}
