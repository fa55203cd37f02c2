/*
 * Requires G1_11 to equal G1_05 minus G1_10 of the same record, with a negative difference
 * replaced by zero. Values are parsed from comma-decimal text; any empty one passes, and a
 * mismatch reports the expected value with a comma.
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

public class RegraValidaG111 extends ValidadorAbstrato implements IValidadorCampoConteudo {

	String idMsg = MensagensValidador.MSG_VALIDA_G1_11.name();

	@Override
	public Resultado validar(Campo campo, Registro registro) {
		String g111 = campo.getValor();
		String g105 = registro.getCampo("G1_05").getValor();
		String g110 = registro.getCampo("G1_10").getValor();

		// With any of the three values empty the rule passes without computing anything.
		if (Campo.verificaVazio(g105) || Campo.verificaVazio(g111) || Campo.verificaVazio(g110))
			return new Sucesso();

		BigDecimal bdg111 = new BigDecimal(g111.replace(',','.'));
		BigDecimal bdg105 = new BigDecimal(g105.replace(',','.'));
		BigDecimal bdg110 = new BigDecimal(g110.replace(',','.'));
		// Example: G1_05 "500,00" and G1_10 "120,25" expect 379.75; G1_10 "600,00" would give
		// -100.00, which is floored to zero.
		BigDecimal valorEsperado = bdg105.subtract(bdg110);
		if (valorEsperado.compareTo(BigDecimal.ZERO) < 0)
			valorEsperado = BigDecimal.ZERO;
		
		// Equality by compareTo ignores scale, so "0" and "0,00" both match a zero result; the
		// detail uses toPlainString so it never shows exponent notation.
		if (bdg111.compareTo(valorEsperado) != 0)
			return FabricaInconsistencia.getSingleton().getErro(this.idMsg,
					registro, campo, valorEsperado.toPlainString().replace('.',',') );

		return new Sucesso();
	}
}
