/*
 * Warns when a record's VL_TOT_DED is greater than its VL_SLD_APURADO. validarRegistro first calls
 * parse to copy both raw strings into instance fields. It returns an empty list if either is
 * empty; otherwise it converts both with converte and compares them. Any finding comes from
 * getInconsistencia and is anchored on VL_TOT_DED.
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

public class RegraValidaVlTotDedE110 extends ValidadorAbstrato implements IValidadorAoLerRegistro {

	private String campoVlTotDed = "VL_TOT_DED";
	private String campoVlSldApurado = "VL_SLD_APURADO";
	/**
	 * Raw text set by parse on each call; it must be refreshed before validarRegistro reads it.
	 */
	private String vlTotDed;
	private String vlSldApurado;

	public List<Inconsistencia> validarRegistro(Registro registro) {

		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();

		parse(registro);

		if (Campo.verificaVazio(vlSldApurado) || Campo.verificaVazio(vlTotDed)) {
			return inconsistencias;
		}

		// compareTo gives 1 only for a strict excess: a VL_TOT_DED of 500,01 against 500,00 warns,
		// and equal values pass.
		if (converte(this.vlTotDed).compareTo(converte(this.vlSldApurado)) == 1) {
			inconsistencias.add(this.getInconsistencia(registro));
		}

		return inconsistencias;
	}

	private void parse(Registro registro) {

		this.vlTotDed = registro.getCampo(this.campoVlTotDed).getValor();
		this.vlSldApurado = registro.getCampo(this.campoVlSldApurado).getValor();

	}

	private BigDecimal converte(String campo) {

		if (!Campo.verificaVazio(campo)) {
			// A comma is replaced by a dot so that "500,00" parses as 500.00.
			return new BigDecimal(campo.replace(",", "."));
		} else {
			return BigDecimal.ZERO;
		}
	}

	public Inconsistencia getInconsistencia(Registro registro) {
		String idMsg = MensagensValidador.MSG_VALIDA_VL_TOT_DED_E110.name();
		Campo campo = registro.getCampo("VL_TOT_DED");

		return FabricaInconsistencia.getSingleton().getAdvertencia(idMsg, registro, campo, null);
	}

	public String[] getOutrosCamposMsg() {
		String[] outrosCampos = { "VL_SLD_APURADO" };
		return outrosCampos;
	}

}
