/*
 * Recomputes the field's ISS amount from VL_BC_ISS_P and ALIQ_ISS in the same record. It compares
 * the result with the declared value and reports MSG_CALC_VL_ISS_P, carrying the expected amount,
 * when the gap exceeds the TOLERANCIA_10 tolerance. Values use a comma as the decimal separator on
 * input and output, and an empty operand skips the check.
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

public class RegraCalcVlIssP extends ValidadorAbstrato implements IValidadorCampoConteudo {
	
	/**
	 * Message key for the error produced when the declared amount misses the recomputed one.
	 */
	String	idMsg	= MensagensValidador.MSG_CALC_VL_ISS_P.name();
	
	@Override
	public Resultado validar(Campo campo, Registro registro) {
		String vlIssP = campo.getValor();
		String vlBcIssP = registro.getCampo("VL_BC_ISS_P").getValor();
		String aliqIss = registro.getCampo("ALIQ_ISS").getValor();
		// With any of the three values empty, no recomputation is attempted and the field passes.
		if (Campo.verificaVazio(vlIssP) || Campo.verificaVazio(vlBcIssP) || Campo.verificaVazio(aliqIss))
			return new Sucesso();
		// The comma is swapped for a dot so BigDecimal can parse the value, for example "1000,00"
		// becomes 1000.00.
		BigDecimal bdVlIssP = new BigDecimal(vlIssP.replace(',', '.'));
		BigDecimal bdVlBcIssP = new BigDecimal(vlBcIssP.replace(',', '.'));
		BigDecimal bdAliq = new BigDecimal(aliqIss.replace(',', '.'));
		
		// The rate is treated as a percentage. Dividing by 100 always terminates, so divide
		// without a rounding mode cannot throw here.
		BigDecimal valorEsperado = bdVlBcIssP.multiply(bdAliq).divide(new BigDecimal(100));
		
		// Rounds half-up to the field's declared decimal places. For example, base 1000,00 and
		// rate 2,5 give 25.000, which becomes 25.00 at two places.
		valorEsperado = valorEsperado.setScale(campo.getMetadadosCampo().getCasasDecimais(), RoundingMode.HALF_UP);
		
		// The tolerance comes from parsing the text returned by getSimboloComparador. On failure
		// the expected amount is sent back with a comma, as in "25,00".
		if (valorEsperado.subtract(bdVlIssP).abs().compareTo(new BigDecimal(EnumComparadoresSql.EnumComparadores.TOLERANCIA_10.getSimboloComparador())) > 0)
			return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo, valorEsperado.toPlainString().replace('.', ','));
		return new Sucesso();
	}
	
}
