/*
 * Warns when a record's VL_DEDUCOES_ST is greater than its VL_SLD_DEV_ANT_ST. validarRegistro
 * first calls parse to copy both raw strings into instance fields. It returns an empty list when
 * either string is empty; otherwise it converts both with converte and compares them. A finding is
 * built by getInconsistencia as an advertência anchored on VL_DEDUCOES_ST.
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

public class RegraValidaVlDeducoesE210 extends ValidadorAbstrato implements IValidadorAoLerRegistro {

	private String campoVlDeducoesSt = "VL_DEDUCOES_ST";
	private String campoVlSldDevAntSt = "VL_SLD_DEV_ANT_ST";
	/**
	 * These hold raw text and are rewritten by parse on every call, so validarRegistro must call
	 * parse before reading them.
	 */
	private String vlDeducoesSt;
	private String vlSldDevAntSt;

	public List<Inconsistencia> validarRegistro(Registro registro) {

		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();

		parse(registro);

		if (Campo.verificaVazio(vlSldDevAntSt) || Campo.verificaVazio(vlDeducoesSt)) {
			return inconsistencias;
		}

		// BigDecimal.compareTo returns 1 only for a strict excess: "150,00" against "100,00"
		// warns, while equal values pass.
		if (converte(this.vlDeducoesSt).compareTo(converte(this.vlSldDevAntSt)) == 1) {
			inconsistencias.add(this.getInconsistencia(registro));
		}

		return inconsistencias;
	}

	private void parse(Registro registro) {

		this.vlDeducoesSt = registro.getCampo(this.campoVlDeducoesSt).getValor();
		this.vlSldDevAntSt = registro.getCampo(this.campoVlSldDevAntSt).getValor();

	}

	private BigDecimal converte(String campo) {

		if (!Campo.verificaVazio(campo)) {
			// BigDecimal only accepts a dot separator, so a comma is swapped for a dot: "12,34"
			// parses as 12.34.
			return new BigDecimal(campo.replace(",", "."));
		} else {
			return BigDecimal.ZERO;
		}
	}

	public Inconsistencia getInconsistencia(Registro registro) {
		String idMsg = MensagensValidador.MSG_VALIDA_VL_DEDUCOES_ST_E210.name();
		Campo campo = registro.getCampo("VL_DEDUCOES_ST");

		return FabricaInconsistencia.getSingleton().getAdvertencia(idMsg, registro, campo, null);
	}

	public String[] getOutrosCamposMsg() {
		String[] outrosCampos = { "VL_SLD_DEV_ANT_ST" };
		return outrosCampos;
	}

}
