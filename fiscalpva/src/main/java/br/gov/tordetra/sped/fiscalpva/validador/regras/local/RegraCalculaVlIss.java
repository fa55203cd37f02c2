/*
 * Validates the declared ISS amount in the field by recomputing it as VL_BC_ISS times ALIQ_ISS
 * divided by 100, rounded half-up to the field's decimal places. If the absolute difference
 * exceeds the TOLERANCIA_10 tolerance, it reports MSG_CALCULA_VL_ISS with the expected value.
 * Empty operands mean success.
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

public class RegraCalculaVlIss extends ValidadorAbstrato implements IValidadorCampoConteudo {
	
	/**
	 * Message key used when the recomputed ISS differs too much from the declared one.
	 */
	String	idMsg	= MensagensValidador.MSG_CALCULA_VL_ISS.name();
	
	@Override
	public Resultado validar(Campo campo, Registro registro) {
		String vlIss = campo.getValor();
		String vlBcIss = registro.getCampo("VL_BC_ISS").getValor();
		String aliqIss = registro.getCampo("ALIQ_ISS").getValor();
		
		// All three values must be filled; otherwise the rule does not judge the field.
		if (Campo.verificaVazio(vlIss) || Campo.verificaVazio(vlBcIss) || Campo.verificaVazio(aliqIss))
			return new Sucesso();
		// Comma decimals are converted to dots before parsing, because BigDecimal accepts only a
		// dot.
		BigDecimal bdVlIss = new BigDecimal(vlIss.replace(',', '.'));
		BigDecimal bdVlBcIssP = new BigDecimal(vlBcIss.replace(',', '.'));
		BigDecimal bdAliq = new BigDecimal(aliqIss.replace(',', '.'));
		
		// Base times percentage over 100. Dividing by 100 always gives a terminating decimal, so
		// no ArithmeticException is thrown.
		BigDecimal valorEsperado = bdVlBcIssP.multiply(bdAliq).divide(new BigDecimal(100));
		
		// Example: base 333,33 with rate 3 gives 9.9999, which rounds half-up at two places to
		// 10.00.
		valorEsperado = valorEsperado.setScale(campo.getMetadadosCampo().getCasasDecimais(), RoundingMode.HALF_UP);
		
		// With the 10.00 above, a declared 9,99 differs by 0.01, and the rule fails only if that
		// exceeds the parsed tolerance. The expected value is returned as "10,00".
		if (valorEsperado.subtract(bdVlIss).abs().compareTo(new BigDecimal(EnumComparadoresSql.EnumComparadores.TOLERANCIA_10.getSimboloComparador())) > 0)
			return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo, valorEsperado.toPlainString().replace('.', ','));
		return new Sucesso();
	}
}
