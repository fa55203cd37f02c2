/*
 * Checks that VL_UNIT_ICMS_ULT_E equals ALIQ_ICMS_ULT_E times VL_UNIT_LIMITE_BC_ICMS_ULT_E divided
 * by 100, within the TOLERANCIA_10 tolerance. The product is rounded to the validated field's
 * decimal places. parse converts the three values into BigDecimal instance fields and raises
 * temVazio on the first empty one; validar then returns Sucesso before any arithmetic. A
 * difference beyond the tolerance yields an error carrying the computed value.
 */
package br.gov.tordetra.sped.fiscalpva.validador.regras.local;

import br.gov.tordetra.sped.fiscalpva.validador.mensagem.MensagensValidador;
import br.gov.tordetra.sped.fiscalpva.validador.regras.global.EnumComparadoresSql;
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

public class RegraValidaUnitIcmsUltE extends ValidadorAbstrato implements IValidadorCampoConteudo{

	private BigDecimal valorCalculado;
	private BigDecimal vlUnitIcmsUltE;
	private BigDecimal aliqIcmsUltE;
	private BigDecimal vlUnitLimiteBcIcmsUltE;
	private String converte;
	/**
	 * Set by parse when a value is empty, and reset at the start of every parse so one record's
	 * state cannot leak into the next.
	 */
	private boolean temVazio = false;

	@Override
	public Resultado validar(Campo campo, Registro registro) {
		parse(registro);

		/*
		 * Se qualquer um dos campos estiver vazio, retorna Sucesso.
		 */
		if (temVazio) {
			return new Sucesso();
		}
		
		// Division by 100 always terminates, so no rounding mode is needed here. Example: 18 times
		// 10.00 gives 180.00, and dividing by 100 gives 1.80.
		valorCalculado = aliqIcmsUltE.multiply(vlUnitLimiteBcIcmsUltE).divide(new BigDecimal(100));
		// Rounds half up to the scale declared for the field being validated; for example, 1.805
		// becomes 1.81 with two decimals.
		valorCalculado = valorCalculado.setScale(campo.getMetadadosCampo().getCasasDecimais(), RoundingMode.HALF_UP);

		if ( (valorCalculado.subtract(vlUnitIcmsUltE)).abs().compareTo(new BigDecimal(EnumComparadoresSql.EnumComparadores.TOLERANCIA_10
				.getSimboloComparador())) > 0) {

			//O Valor encontrado não corresponde com o esperado (ALIQ_ICMS_ULT_E X VL_UNIT_LIMITE_BC_ICMS_ULT_E)
			String idMsg = MensagensValidador.MSG_VL_UNIT_BC_ST.name();
			// The point is turned back into a comma, matching the comma form parse accepts; for
			// example, 1.80 is shown as "1,80".
			String valor = valorCalculado.toPlainString().replace('.', ',');
			return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo, valor);
		}
		return new Sucesso();
	}

	private void parse(Registro registro) {
		
		temVazio = false;
		
		converte = registro.getCampo("VL_UNIT_ICMS_ULT_E").getValor();
		if (Campo.verificaVazio(converte)) {
			temVazio = true;
			return;
		}
		
		// Comma decimals such as "12,5" become "12.5", since the BigDecimal string constructor
		// accepts only a point.
		if (converte.contains(",")) {
			vlUnitIcmsUltE = new BigDecimal(converte.replace(",", "."));
		}
		else
			vlUnitIcmsUltE = new BigDecimal(converte);
		
		
		converte = registro.getCampo("ALIQ_ICMS_ULT_E").getValor();
		if (Campo.verificaVazio(converte)) {
			temVazio = true;
			return;
		}
			
			if (converte.contains(",")) {
				aliqIcmsUltE = new BigDecimal(converte.replace(",", "."));
			}
			else
				aliqIcmsUltE = new BigDecimal(converte);
		
		
		converte = registro.getCampo("VL_UNIT_LIMITE_BC_ICMS_ULT_E").getValor();
		if (Campo.verificaVazio(converte)) {
			temVazio = true;
			return;
		}
			
			if (converte.contains(",")) {
				vlUnitLimiteBcIcmsUltE = new BigDecimal(converte.replace(",", "."));
			}
			else
				vlUnitLimiteBcIcmsUltE = new BigDecimal(converte);
	}
	
	@Override
	public void parametrizar(Map<String, Object> parametros) {
	}

}
