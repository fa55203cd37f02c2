/*
 * Warns when VL_TOT_DED is positive while VL_SLD_APURADO is zero or negative. validarRegistro
 * calls parse to read both values as text into fields, and returns an empty list when either is
 * empty. Otherwise it converts each value and adds at most one warning, attached to VL_TOT_DED,
 * with VL_SLD_APURADO named by getOutrosCamposMsg.
 */
package br.gov.tordetra.sped.fiscalpva.validador.regras.local;

import br.gov.tordetra.sped.fiscalpva.validador.mensagem.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;
import br.gov.tordetra.vepxml.validador.validadores.registro.IValidadorAoLerRegistro;
import br.gov.tordetra.vepxml.validador.validadores.registro.ValidadorAbstrato;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class RegraVlTotDedMaiorZero extends ValidadorAbstrato implements IValidadorAoLerRegistro {

	private String campoVlTotDed = "VL_TOT_DED", campoVlSldApurado = "VL_SLD_APURADO", vlTotDed, vlSldApurado;

	public List<Inconsistencia> validarRegistro(Registro registro) {
		final List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
		parse(registro);

		if (Campo.verificaVazio(vlSldApurado) || Campo.verificaVazio(vlTotDed)) {
			return inconsistencias;
		}

		// VL_TOT_DED "150,00" with VL_SLD_APURADO "0,00" or "-5" yields the warning; a VL_TOT_DED
		// that is zero or negative yields none, whatever the balance.
		if (converte(vlTotDed).compareTo(BigDecimal.ZERO) > 0) {
			if (converte(vlSldApurado).compareTo(BigDecimal.ZERO) > 0) {
				return inconsistencias;
			}
			inconsistencias.add(getInconsistencia(registro));

		}
		return inconsistencias;

	}

	private void parse(Registro registro) {

		vlTotDed = registro.getCampo(campoVlTotDed).getValor();
		vlSldApurado = registro.getCampo(campoVlSldApurado).getValor();

	}

	/**
	 * Turns a comma into a point before parsing, and maps empty text to zero.
	 */
	private BigDecimal converte(String campo) {

		if (!Campo.verificaVazio(campo)) {
			return new BigDecimal(campo.replace(",", "."));
		} else {
			return BigDecimal.ZERO;
		}

	}

	public Inconsistencia getInconsistencia(Registro registro) {

		final String idMsg = MensagensValidador.MSG_VL_TOT_DED_MAIOR_ZERO.name();
		Campo campo = registro.getCampo("VL_TOT_DED");

		// Issued as a warning through getAdvertencia rather than as an error, with no extra
		// message value.
		return FabricaInconsistencia.getSingleton().getAdvertencia(idMsg, registro, campo, null);
	}

	/**
	 * Names VL_SLD_APURADO as the other field involved in this rule's message.
	 */
	public String[] getOutrosCamposMsg() {
		final String[] outrosCampos = { "VL_SLD_APURADO" };
		return outrosCampos;
	}

}
