/*
 * Checks ICMS base, rate and amount against the last two digits of CST_ICMS for any record, with
 * no period or parent-record condition. parse copies the four raw field values into instance
 * fields, and validarRegistro and converte then read them. Those fields are overwritten on every
 * call, so parse must run before any check. Each failed check yields one warning on the CST_ICMS
 * field.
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

/**
 * Implementação das regras para campos do ICMS
 * 
 */
public class RegraCstIcmsCamposIcmsSemCodSit extends ValidadorAbstrato implements
		IValidadorAoLerRegistro {

	private String campoCstIcms = "CST_ICMS";
	private String campoVlBcIcms = "VL_BC_ICMS";
	private String campoAliqIcms = "ALIQ_ICMS";
	private String campoVlIcms = "VL_ICMS";

	private String cstIcms;
	private String vlBcIcms;
	private String aliqIcms;
	private String vlIcms;

	private String mensagemErro = MensagensValidador.MSG_CST_ICMS_CAMPOS_ICMS.name();

	public Inconsistencia getInconsistencia(Registro registro) {

		Campo campo = registro.getCampo(campoCstIcms);
		return FabricaInconsistencia.getSingleton().getAdvertencia(
				mensagemErro, registro, campo, null);
	}

	public List<Inconsistencia> validarRegistro(Registro registro) {

		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();

		parse(registro);
		if ( Campo.verificaVazio(this.cstIcms) ) {
			return inconsistencias;
		}

		// The last two characters are kept, so "060" becomes "60".
		String cstFinal = this.cstIcms.substring(cstIcms.length() - 2, cstIcms.length());
	
		if (cstFinal.equals("30")
				|| cstFinal.equals("40")
				|| cstFinal.equals("41")
				|| cstFinal.equals("50")
				|| cstFinal.equals("60")) {

			// Empty fields count as zero here. For example, base empty, rate "0,00" and ICMS "0"
			// pass, while ICMS "1,00" gives a warning.
			if ((converte(this.vlBcIcms).compareTo(BigDecimal.ZERO) == 0)
					&& (converte(this.aliqIcms).compareTo(BigDecimal.ZERO) == 0)
					&& (converte(this.vlIcms).compareTo(BigDecimal.ZERO) == 0)) {
				return inconsistencias;
			}

			inconsistencias.add(getInconsistencia(registro));
			return inconsistencias;

		} else if (cstFinal.equals("90")
				|| cstFinal.equals("51")
				|| cstFinal.equals("20")){
			return inconsistencias;
		} else if (converte(this.vlBcIcms).compareTo(new BigDecimal(1)) <= 0) {
			return inconsistencias;
		} else if (converte(this.aliqIcms).compareTo(BigDecimal.ZERO) <= 0
				|| converte(this.vlIcms).compareTo(BigDecimal.ZERO) <= 0) {
			
			// For example, base 100 and rate 18 with ICMS 0 gives a warning.
			inconsistencias.add(getInconsistencia(registro));
			return inconsistencias;
		}else {
			return inconsistencias;
		}
	}

	private void parse(Registro registro) {

		cstIcms = registro.getCampo(campoCstIcms).getValor();
		vlBcIcms = registro.getCampo(campoVlBcIcms).getValor();
		aliqIcms = registro.getCampo(campoAliqIcms).getValor();
		vlIcms = registro.getCampo(campoVlIcms).getValor();

	}

	/**
	 * Turns the comma decimal into a dot and maps empty to zero. A non-numeric value throws
	 * NumberFormatException.
	 */
	private BigDecimal converte(String campo) {
		if (!Campo.verificaVazio(campo)) {
			return new BigDecimal(campo.replace(",", "."));
		}
		return BigDecimal.ZERO;
	}

	/**
	 * Returns null rather than an array.
	 */
	public String[] getOutrosCamposMsg() {
		return null;
	}
}
