/*
 * Checks that VL_UNIT_LIMITE_BC_ICMS_ULT_E equals the smaller of VL_UNIT_BC_ST, rounded to two
 * decimals, and VL_UNIT_BC_ICMS_ULT_E. When they differ, it returns an error carrying the expected
 * value. parse turns each field into a BigDecimal, or into null when the field is empty. validar
 * skips the check when VL_UNIT_BC_ST or the limit is null, and uses VL_UNIT_BC_ST alone when
 * VL_UNIT_BC_ICMS_ULT_E is empty.
 */
package br.gov.tordetra.sped.fiscalpva.validador.regras.local;

import br.gov.tordetra.sped.fiscalpva.validador.mensagem.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Resultado;
import br.gov.tordetra.vepxml.validador.resultado.Sucesso;
import br.gov.tordetra.vepxml.validador.validadores.campo.IValidadorCampoConteudo;
import br.gov.tordetra.vepxml.validador.validadores.registro.ValidadorAbstrato;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Map;

public class RegraValidaVlUnitLimiteBcUltE extends ValidadorAbstrato implements IValidadorCampoConteudo {

	private BigDecimal valorCalculado, vlUnitLimiteBcIcmsUltE, vlUnitBcSt, vlUnitBcIcmsUltE;
	private String converte;

	@Override
	public Resultado validar(Campo campo, Registro registro) {
		parse(registro);

		if ((vlUnitBcSt == null) || (vlUnitLimiteBcIcmsUltE == null)) {
			return new Sucesso();
		}

		// setScale returns a new BigDecimal; valorCalculado holds VL_UNIT_BC_ST rounded to two
		// decimals.
		valorCalculado = vlUnitBcSt.setScale(2, RoundingMode.HALF_UP);

		// o limite esperado e o menor entre VL_UNIT_BC_ST e VL_UNIT_BC_ICMS_ULT_E
		if ((vlUnitBcIcmsUltE != null) && (vlUnitBcIcmsUltE.compareTo(vlUnitBcSt) < 0)) {
			// The comparison uses the unrounded VL_UNIT_BC_ST, and the chosen value is not
			// rounded: with 10,456 and 10,40 the expected limit is 10.40, and with 10,456 and
			// 10,50 it is 10.46.
			valorCalculado = vlUnitBcIcmsUltE;
		}

		// compareTo ignores scale, so a declared limit of "10,4" matches 10.40.
		if (vlUnitLimiteBcIcmsUltE.compareTo(valorCalculado) != 0) {
			String idMsg = MensagensValidador.MSG_VALIDA_VL_UNIT_LIMITE_BC_ULT_E.name();
			// The expected value is sent back in comma-decimal form, so 10.46 becomes "10,46", and
			// is passed as the last argument to getErro.
			String valor = valorCalculado.toPlainString().replace('.', ',');
			
			return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo, valor);
		}

		return new Sucesso(); 	
	}

	private void parse(Registro registro) {
		converte = registro.getCampo("VL_UNIT_LIMITE_BC_ICMS_ULT_E").getValor();	
		// An empty field becomes null rather than zero, so validar can tell an absent value from a
		// declared 0.
		if (Campo.verificaVazio(converte)) {
			vlUnitLimiteBcIcmsUltE = null;
		} else if (converte.contains(",")) {
			vlUnitLimiteBcIcmsUltE = new BigDecimal(converte.replace(",", "."));
		} else {
			vlUnitLimiteBcIcmsUltE = new BigDecimal(converte);
		}
		
		converte = registro.getCampo("VL_UNIT_BC_ST").getValor(); 
		if (Campo.verificaVazio(converte)) {
			vlUnitBcSt = null;
		} else if (converte.contains(",")) {
			vlUnitBcSt = new BigDecimal(converte.replace(",", "."));
		} else {
			vlUnitBcSt = new BigDecimal(converte);
		}
		
		converte = registro.getCampo("VL_UNIT_BC_ICMS_ULT_E").getValor(); 
		if (Campo.verificaVazio(converte)) {
			vlUnitBcIcmsUltE = null;
		} else if (converte.contains(",")) {
			vlUnitBcIcmsUltE = new BigDecimal(converte.replace(",", "."));
		} else {
			vlUnitBcIcmsUltE = new BigDecimal(converte);
		}
	}
	
	public void parametrizar(Map<String, Object> parametros) {
	}

}
