/*
 * Record-read rule that runs only when IND_REC is "1", "5" or "9". In that case VL_BC_ICMS,
 * ALIQ_ICMS and VL_ICMS must each be empty or zero, and any filled nonzero value yields one
 * MSG_CAMPOS_IND_REC inconsistency anchored on IND_REC. parse copies the four values into instance
 * fields, and validarRegistro then tests those fields.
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

public class RegraCamposIndRec extends ValidadorAbstrato implements IValidadorAoLerRegistro {
	
	private String	campoCorrespondente	= "IND_REC";
	/**
	 * These four fields are overwritten by parse on each call and keep the values of the last
	 * record read.
	 */
	private String	indRec;
	private String	vlBcIcms;
	private String	aliqIcms;
	private String	vlIcms;
	
	@Override
	public Inconsistencia getInconsistencia(Registro registro) {
		String idMsg = MensagensValidador.MSG_CAMPOS_IND_REC.name();
		Campo campo = registro.getCampo(campoCorrespondente);
		return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo, null);
	}
	
	/**
	 * Must run before the checks in validarRegistro, since the tests read only these fields and
	 * not the record.
	 */
	private void parse(Registro registro) {
		indRec = registro.getCampo(campoCorrespondente).getValor();
		vlBcIcms = registro.getCampo("VL_BC_ICMS").getValor();
		aliqIcms = registro.getCampo("ALIQ_ICMS").getValor();
		vlIcms = registro.getCampo("VL_ICMS").getValor();
	}
	
	@Override
	public List<Inconsistencia> validarRegistro(Registro registro) {
		List<Inconsistencia> inconsistencias = new ArrayList<>();
		parse(registro);
		// An empty IND_REC means there is nothing to enforce, so an empty list is returned.
		if (Campo.verificaVazio(indRec))
			return inconsistencias;
		// Every other IND_REC code, for example "0", passes without looking at the ICMS values.
		if (!indRec.equals("1") && !indRec.equals("5") && !indRec.equals("9")) {
			return inconsistencias;
		}
		// A value counts only if it is non-empty and numerically nonzero. compareTo ignores scale,
		// so zero with any number of decimals is treated as zero. For example, IND_REC "5" with
		// ALIQ_ICMS "0" and VL_ICMS "12,50" fails.
		if (!(Campo.verificaVazio(vlBcIcms)) && (!(Campo.converte2BigDecimal(vlBcIcms).compareTo(BigDecimal.ZERO) == 0))
				|| (!(Campo.verificaVazio(aliqIcms)) && (!(Campo.converte2BigDecimal(aliqIcms).compareTo(BigDecimal.ZERO) == 0)))
				|| (!(Campo.verificaVazio(vlIcms)) && !(Campo.converte2BigDecimal(vlIcms).compareTo(BigDecimal.ZERO) == 0))) {
			// One inconsistency covers the whole record, however many of the three values are
			// nonzero.
			inconsistencias.add(getInconsistencia(registro));
			return inconsistencias;
		}
		return inconsistencias;
	}
	
	@Override
	public String[] getOutrosCamposMsg() {
		return null;
	}
	
}
