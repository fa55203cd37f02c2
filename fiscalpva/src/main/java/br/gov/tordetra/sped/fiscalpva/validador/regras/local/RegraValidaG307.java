/*
 * Caps G3_07 at G3_06 percent of G3_04 from the same record. Values are parsed from comma-decimal
 * text, the cap is rounded to the checked field's declared decimal places, and a larger G3_07
 * yields an error whose detail is "<= " followed by the cap with a comma.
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

public class RegraValidaG307 extends ValidadorAbstrato implements IValidadorCampoConteudo {

	String idMsg = MensagensValidador.MSG_VALIDA_G3_07.name();

	@Override
	public Resultado validar(Campo campo, Registro registro) {
		String g307 = campo.getValor();
		String g304 = registro.getCampo("G3_04").getValor();
		String g306 = registro.getCampo("G3_06").getValor();

		// Any of the three values empty means the cap cannot be computed, so the rule passes.
		if (Campo.verificaVazio(g304) || Campo.verificaVazio(g307) || Campo.verificaVazio(g306))
			return new Sucesso();

		BigDecimal bdG307 = new BigDecimal(g307.replace(',','.'));
		BigDecimal bdG304 = new BigDecimal(g304.replace(',','.'));
		BigDecimal bdG306 = new BigDecimal(g306.replace(',','.'));
		// Exact division by 100. Example: G3_04 "850,00" and G3_06 "18" give 850.00 × 18 / 100 =
		// 153.00.
		BigDecimal valorEsperado = bdG304.multiply(bdG306).divide(new BigDecimal(100));
		// Rounding half up to the field's own decimal places sets the cap actually compared, so
		// 12.345 becomes 12.35 at two places.
		valorEsperado = valorEsperado.setScale(campo.getMetadadosCampo().getCasasDecimais(),  RoundingMode.HALF_UP);
		// Equal to or below the rounded cap passes; G3_07 "153,01" against 153.00 fails with
		// detail "<= 153,00".
		if (bdG307.compareTo(valorEsperado) > 0)
			return FabricaInconsistencia.getSingleton().getErro(this.idMsg,
					registro, campo, "<= " + valorEsperado.toPlainString().replace('.',',') );

		return new Sucesso();
	}
}
