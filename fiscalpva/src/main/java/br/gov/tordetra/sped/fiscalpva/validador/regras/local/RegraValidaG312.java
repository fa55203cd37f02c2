/*
 * Checks that the field's value (G3_12) does not exceed ALIQ_IMP_BASE percent of G3_11 from the
 * same record, rounded to the field's declared decimal places; blank inputs skip the check, and an
 * excess yields an error carrying the bound.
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

public class RegraValidaG312 extends ValidadorAbstrato implements IValidadorCampoConteudo {

	String idMsg = MensagensValidador.MSG_VALIDA_G3_12.name();

	@Override
	public Resultado validar(Campo campo, Registro registro) {
		String g312 = campo.getValor();
		String aliqImpBase = registro.getCampo("ALIQ_IMP_BASE").getValor();
		String g311 = registro.getCampo("G3_11").getValor();
		// A blank among any of the three values counts as success, so the rule only fires when all
		// of them are filled.
		if (Campo.verificaVazio(g312) || Campo.verificaVazio(aliqImpBase) || Campo.verificaVazio(g311))
			return new Sucesso();
		BigDecimal bdG312 = new BigDecimal(g312.replace(',', '.'));
		BigDecimal bdAliqImpBase = new BigDecimal(aliqImpBase.replace(',', '.'));
		BigDecimal bdG311 = new BigDecimal(g311.replace(',', '.'));
		// Commas were turned into points above, and division by 100 always terminates, so no
		// MathContext is needed; for example 18 times 1000,00 gives 18000,00, which divided by 100
		// is 180,00.
		BigDecimal valorEsperado = ((bdAliqImpBase.multiply(bdG311)).divide(new BigDecimal(100)));
		valorEsperado = valorEsperado.setScale(campo.getMetadadosCampo().getCasasDecimais(), RoundingMode.HALF_UP);
		if (bdG312.compareTo(valorEsperado) > 0) {
			return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo, "<= " + valorEsperado.toPlainString().replace('.', ','));
		}
		return new Sucesso();
	}

}
