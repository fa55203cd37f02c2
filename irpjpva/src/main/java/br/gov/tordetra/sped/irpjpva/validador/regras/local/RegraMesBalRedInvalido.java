/*
 * Checks each character of MES_BAL_RED against the FORMA_TRIB_PER letter for its quarter. Months 0
 * to 2 use letter 0, 3 to 5 letter 1, 6 to 8 letter 2, and 9 to 11 letter 3. If that letter is R
 * or E, the month may hold 0, E or B; otherwise it must hold 0. Every bad month yields its own
 * error, with that month's name passed as a message parameter. validar gives the field-validator
 * interface the first of these errors, or a Sucesso.
 */
package br.gov.tordetra.sped.irpjpva.validador.regras.local;

import br.gov.tordetra.sped.irpjpva.validador.mensagens.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Resultado;
import br.gov.tordetra.vepxml.validador.resultado.Sucesso;
import br.gov.tordetra.vepxml.validador.validadores.campo.IValidadorCampoEstrutura;
import br.gov.tordetra.vepxml.validador.validadores.registro.IValidadorAoLerRegistro;
import br.gov.tordetra.vepxml.validador.validadores.registro.IValidadorEstruturaDoRegistro;
import br.gov.tordetra.vepxml.validador.validadores.registro.ValidadorAbstrato;

import java.util.ArrayList;
import java.util.List;

public class RegraMesBalRedInvalido extends ValidadorAbstrato implements IValidadorAoLerRegistro, IValidadorEstruturaDoRegistro,
		IValidadorCampoEstrutura {

	/**
	 * Field whose characters are checked and to which each error is attached.
	 */
	private String campoCorrespondente = "MES_BAL_RED";
	private String mesBalRed;
	private String formaTribPer;
	private List<Inconsistencia> inconsistencias;

	public List<Inconsistencia> validarRegistro(Registro registro) {

		// A fresh list on each call; the field keeps only the latest call's results.
		inconsistencias = new ArrayList<Inconsistencia>();

		parse(registro);

		// If either value is empty, nothing is checked.
		if (Campo.verificaVazio(formaTribPer) || Campo.verificaVazio(mesBalRed))
			return inconsistencias;

		// The loop follows the actual length of MES_BAL_RED. Indexes beyond 11 match no branch and
		// are ignored.
		for (int i = 0; i < mesBalRed.length(); i++) {

			// Example: with FORMA_TRIB_PER starting with R, MES_BAL_RED starting with "B0E" passes
			// the first quarter, and an A at index 0 is flagged as Janeiro. With a first letter
			// other than R or E, even a B at index 0 is flagged.
			if (i <= 2) {

				// This pair of ifs is exclusive: matches tests the whole one-character string, so
				// exactly one branch applies to each month. The same pattern repeats for each
				// quarter below.
				if (!(formaTribPer.charAt(0) + "").matches("R|E"))
					if (!"0".equals(mesBalRed.charAt(i) + "")) {
						// The current index i is passed so the error names the month that failed.
						inconsistencias.add(getInconsistencia(registro, i));
					}

				if ((formaTribPer.charAt(0) + "").matches("R|E")) {
					if (!(mesBalRed.charAt(i) + "").matches("0|E|B"))
						inconsistencias.add(getInconsistencia(registro, i));
				}
			} else if (i <= 5) {

				if (!(formaTribPer.charAt(1) + "").matches("R|E"))
					if (!"0".equals(mesBalRed.charAt(i) + ""))
						inconsistencias.add(getInconsistencia(registro, i));

				if ((formaTribPer.charAt(1) + "").matches("R|E")) {
					if (!(mesBalRed.charAt(i) + "").matches("0|E|B"))
						inconsistencias.add(getInconsistencia(registro, i));
				}
			} else if (i <= 8) {

				if (!(formaTribPer.charAt(2) + "").matches("R|E")) {
					if (!"0".equals(mesBalRed.charAt(i) + "")) {
						inconsistencias.add(getInconsistencia(registro, i));
					}
				}

				if ((formaTribPer.charAt(2) + "").matches("R|E")) {
					if (!(mesBalRed.charAt(i) + "").matches("0|E|B"))
						inconsistencias.add(getInconsistencia(registro, i));
				}
			} else if (i <= 11) {

				if (!(formaTribPer.charAt(3) + "").matches("R|E"))
					if (!"0".equals(mesBalRed.charAt(i) + ""))
						inconsistencias.add(getInconsistencia(registro, i));

				if ((formaTribPer.charAt(3) + "").matches("R|E")) {
					if (!(mesBalRed.charAt(i) + "").matches("0|E|B"))
						inconsistencias.add(getInconsistencia(registro, i));
				}
			}
		}

		return inconsistencias;
	}

	private void parse(Registro registro) {
		mesBalRed = registro.getCampo(campoCorrespondente).getValor();
		formaTribPer = registro.getCampo("FORMA_TRIB_PER").getValor();
	}

	/**
	 * mes is the 0-based index, turned into the month name that becomes the only message
	 * parameter.
	 */
	public Inconsistencia getInconsistencia(Registro registro, int mes) {
		String idMsg = MensagensValidador.MSG_MES_BAL_RED_INVALIDO.name();
		Campo campo = registro.getCampo(campoCorrespondente);
		List<String> parametros = new ArrayList<String>();
		parametros.add(getDescMes(mes));
		return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo, null, parametros);
	}

	public String[] getOutrosCamposMsg() {
		return null;
	}

	/**
	 * Index 0 is Janeiro, so mes must lie between 0 and 11.
	 */
	private String getDescMes(int mes) {
		String[] meses = new String[] { "Janeiro", "Fevereiro", "Março", "Abril", "Maio", "Junho", "Julho", "Agosto", "Setembro",
				"Outubro", "Novembro", "Dezembro" };
		return meses[mes];
	}

	/**
	 * Ignores campo and runs the whole record check, returning only the first of possibly several
	 * month errors.
	 */
	public Resultado validar(Campo campo, Registro registro) {
		List<Inconsistencia> inconsistencias = validarRegistro(registro);
		if (inconsistencias.size() > 0)
			return inconsistencias.get(0);
		else
			return new Sucesso();
	}

}
