/*
 * Requires G3_09 to equal G3_08 minus G3_T of the same record, rounded to the checked field's
 * decimal places and floored at zero. Values are parsed from comma-decimal text; any empty one
 * passes, and a mismatch reports the expected value written with a comma.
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

public class RegraValidaG309 extends ValidadorAbstrato implements IValidadorCampoConteudo {

	String idMsg = MensagensValidador.MSG_VALIDA_G3_09.name();

	@Override
	public Resultado validar(Campo campo, Registro registro) {
		String g309 = campo.getValor();
		String g308 = registro.getCampo("G3_08").getValor();
		String g3T = registro.getCampo("G3_T").getValor();

		// All three values must be present; otherwise the rule passes without checking.
		if (Campo.verificaVazio(g308) || Campo.verificaVazio(g309) || Campo.verificaVazio(g3T))
			return new Sucesso();

		BigDecimal bdG309 = new BigDecimal(g309.replace(',','.'));
		BigDecimal bdG308 = new BigDecimal(g308.replace(',','.'));
		BigDecimal bdG3T = new BigDecimal(g3T.replace(',','.'));
		// Example: G3_08 "1000,00" and G3_T "250,456" give 749.544, which the next step rounds.
		BigDecimal valorEsperado = bdG308.subtract(bdG3T);
		// Rounding half up to the field's decimal places happens before the zero floor, so 749.544
		// becomes 749.54 at two places.
		valorEsperado = valorEsperado.setScale(campo.getMetadadosCampo().getCasasDecimais(),  RoundingMode.HALF_UP);
		// A negative difference is replaced by zero, so G3_09 must then be zero, written as "0" or
		// "0,00".
		if (valorEsperado.compareTo(BigDecimal.ZERO) < 0 )
			valorEsperado = BigDecimal.ZERO;
		
		// The match ignores scale; a mismatch quotes the expected value through toPlainString,
		// e.g. "749,54".
		if (bdG309.compareTo(valorEsperado) != 0)
			return FabricaInconsistencia.getSingleton().getErro(this.idMsg,
					registro, campo, valorEsperado.toPlainString().replace('.',',') );

		return new Sucesso();
	}
}
