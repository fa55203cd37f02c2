/*
 * Caps G1_09 at G1_08 percent of G1_01 from the same record. The three values are parsed from
 * comma-decimal text, the cap is rounded to the checked field's own number of decimal places, and
 * a larger G1_09 yields an error quoting the rounded cap; an empty value passes.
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

public class RegraValidaG109 extends ValidadorAbstrato implements IValidadorCampoConteudo {

	String idMsg = MensagensValidador.MSG_VALIDA_G1_09.name();

	@Override
	public Resultado validar(Campo campo, Registro registro) {
		String g109 = campo.getValor();
		String g101 = registro.getCampo("G1_01").getValor();
		String g108 = registro.getCampo("G1_08").getValor();

		// Any of the three empty skips the check, so a partly filled record is not flagged here.
		if (Campo.verificaVazio(g101) || Campo.verificaVazio(g108) || Campo.verificaVazio(g109))
			return new Sucesso();

		BigDecimal bdg109 = new BigDecimal(g109.replace(',','.'));
		BigDecimal bdg101 = new BigDecimal(g101.replace(',','.'));
		BigDecimal bdg108 = new BigDecimal(g108.replace(',','.'));
		// Dividing by 100 is exact. Example: G1_01 "1234,56" and G1_08 "12,5" give 1234.56 × 12.5
		// / 100 = 154.320.
		BigDecimal valorEsperado = bdg101.multiply(bdg108).divide(new BigDecimal(100));
		
		// The cap takes the decimal places declared for the checked field, rounding half up, so
		// 154.320 becomes 154.32 at two places and 0.125 becomes 0.13.
		valorEsperado = valorEsperado.setScale(campo.getMetadadosCampo().getCasasDecimais(), RoundingMode.HALF_UP);
				
		
		// Only a value above the rounded cap fails; anything equal or lower, including zero,
		// passes.
		if (bdg109.compareTo(valorEsperado) > 0)
			return FabricaInconsistencia.getSingleton().getErro(this.idMsg,
					registro, campo, valorEsperado.toPlainString().replace('.',',') );

		return new Sucesso();
	}
}
