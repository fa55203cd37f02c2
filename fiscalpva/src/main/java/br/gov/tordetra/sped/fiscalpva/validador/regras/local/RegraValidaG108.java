/*
 * Requires G1_08 to equal G1_06 minus G1_07 of the same record, floored at zero. The three values
 * are read as comma-decimal numbers; any empty one makes the rule pass, and a mismatch reports the
 * expected value written with a comma.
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

public class RegraValidaG108 extends ValidadorAbstrato implements IValidadorCampoConteudo {

	String idMsg = MensagensValidador.MSG_VALIDA_G1_08.name();

	@Override
	public Resultado validar(Campo campo, Registro registro) {
		String g108 = campo.getValor();
		String g107 = registro.getCampo("G1_07").getValor();
		String g106 = registro.getCampo("G1_06").getValor();

		// All three values are needed, so an empty one skips the check rather than failing it.
		if (Campo.verificaVazio(g107) || Campo.verificaVazio(g108) || Campo.verificaVazio(g106))
			return new Sucesso();

		BigDecimal bdG108 = new BigDecimal(g108.replace(',','.'));
		BigDecimal bdG106 = new BigDecimal(g106.replace(',','.'));
		BigDecimal bdG107 = new BigDecimal(g107.replace(',','.'));
		// Example: G1_06 "100,00" and G1_07 "30,50" expect 69.50; if G1_07 were larger than G1_06
		// the negative result is replaced by zero.
		BigDecimal valorEsperado = bdG106.subtract(bdG107);
		if (valorEsperado.compareTo(BigDecimal.ZERO) < 0)
			valorEsperado = BigDecimal.ZERO;
		
		// The match ignores scale, so "69,5" passes against 69.50; toPlainString keeps the detail
		// out of exponent notation, e.g. "69,50".
		if (bdG108.compareTo(valorEsperado) != 0)
			return FabricaInconsistencia.getSingleton().getErro(this.idMsg,
					registro, campo, valorEsperado.toPlainString().replace('.',',') );

		return new Sucesso();
	}
}
