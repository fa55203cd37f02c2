/*
 * Compares, as each record is read, its COD_BARRA with the COD_BARRA of the record stored in the
 * session under "Registro0200", branching on the two lengths. Equal codes of the same length give
 * an error, two different 8-digit codes give a warning, and a 13-digit code against a 14-digit
 * code gives a warning when their roots differ. A code here of length 8, 12, 13 or 14, paired with
 * a stored code of any length outside those four, gives an incompatibility error. Every
 * inconsistency points at the stored record's COD_BARRA.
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

public class RegraBatimentoCodBarra extends ValidadorAbstrato implements IValidadorAoLerRegistro {

	public String[] getOutrosCamposMsg() {
		String[] outrosCampos = new String[0];
		return outrosCampos;
	}

	public List<Inconsistencia> validarRegistro(Registro registro) {

		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();

		Registro registro0200 = (Registro) sessao.getObjetoNaSessao("Registro0200");
		String codBarra0200 = registro0200.getCampo("COD_BARRA").getValor();
		String codBarra0220 = registro.getCampo("COD_BARRA").getValor();

		// With either code empty there is nothing to compare, so the empty list is returned.
		if (Campo.verificaVazio(codBarra0200) || Campo.verificaVazio(codBarra0220)) {
			return inconsistencias;
		}

		int tamanhoCodBarra0200 = codBarra0200.length();
		int tamanhoCodBarra0220 = codBarra0220.length();

		// A length outside 8, 12, 13 and 14 matches no case, so it yields no inconsistency.
		switch (tamanhoCodBarra0220) {

		case 8:
			switch (tamanhoCodBarra0200) {

			case 8:
				if (codBarra0200.equals(codBarra0220)) {
					inconsistencias.add(getErro(registro0200, MensagensValidador.MSG_COD_BARRA_IGUAIS.name()));
				} else {
					inconsistencias.add(getAdvertencia(registro0200, MensagensValidador.MSG_CONVERSAO_GTIN8.name()));
				}
				break;
			// Stored lengths 12 to 14 against an 8-digit code here are accepted without
			// comparison.
			case 12:
			case 13:
			case 14:
				break;
			// Stored lengths such as 10 fall here and are reported as incompatible.
			default:
				inconsistencias.add(getErro(registro0200, MensagensValidador.MSG_COD_BARRA_INCOMPATIVEL.name()));
				break;
			}

			break;
		case 12:
			switch (tamanhoCodBarra0200) {
			case 8:
				break;
			case 12:
				if (codBarra0200.equals(codBarra0220)) {
					inconsistencias.add(getErro(registro0200, MensagensValidador.MSG_COD_BARRA_IGUAIS.name()));
				}
				break;
			case 13:
			case 14:
				break;
			default:
				inconsistencias.add(getErro(registro0200, MensagensValidador.MSG_COD_BARRA_INCOMPATIVEL.name()));
				break;
			}

			break;
		case 13:
			switch (tamanhoCodBarra0200) {
			case 8:
			case 12:
				break;
			case 13:
				if (codBarra0200.equals(codBarra0220)) {
					inconsistencias.add(getErro(registro0200, MensagensValidador.MSG_COD_BARRA_IGUAIS.name()));
				}

				break;
			// Here this record holds the 13-digit code and the stored record the 14-digit one,
			// which sets the argument order; the order is reversed in the 14-digit branch below.
			case 14:
				if (raizesDiferentes(codBarra0220, codBarra0200)) {
					inconsistencias.add(getAdvertencia(registro0200, MensagensValidador.MSG_RAIZES_DIFERENTES.name()));
				}
				break;
			default:
				inconsistencias.add(getErro(registro0200, MensagensValidador.MSG_COD_BARRA_INCOMPATIVEL.name()));
				break;
			}

			break;
		case 14:
			switch (tamanhoCodBarra0200) {
			case 8:
			case 12:
				break;
			case 13:
				if (raizesDiferentes(codBarra0200, codBarra0220)) {
					inconsistencias.add(getAdvertencia(registro0200, MensagensValidador.MSG_RAIZES_DIFERENTES.name()));
				}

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

			break;
		}

		return inconsistencias;
	}

	/**
	 * Both helpers attach the inconsistency to the given record's COD_BARRA field, with no extra
	 * text.
	 */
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
		// Example: 7891234567895 gives the root 789123456789, and 17891234567892 also gives
		// 789123456789, so no warning is raised; callers pass codes of exactly 13 and 14
		// characters.
		String raizGtin13 = gtin13.substring(0, gtin13.length() - 1);
		String raizGtin14 = gtin14.substring(1, gtin14.length() - 1);
		return !raizGtin13.equals(raizGtin14);
	}

}
