/*
 * Checks that a percentage field equals REND_ATIV_PROP divided by REND_TOTAL times 100. A mismatch
 * is reported as an error whose extra argument is the expected value written with a comma.
 */
package br.gov.tordetra.sped.irpjpva.validador.regras.campo.local;

import br.gov.tordetra.sped.irpjpva.validador.mensagens.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Resultado;
import br.gov.tordetra.vepxml.validador.resultado.Sucesso;
import br.gov.tordetra.vepxml.validador.validadores.campo.IValidadorCampoConteudo;

import java.math.BigDecimal;
import java.util.Map;

public class RegraPercentualValor implements IValidadorCampoConteudo {

	/* 	Regra:
	 * 		Validacao => PERCENTUAL = REND_ATIV_PROP / REND_TOTAL x 100
	 */
	@Override
	public Resultado validar(Campo campo, Registro registro) {
		String percentual = campo.getValor();
		String rendAtivProp = registro.getCampo("REND_ATIV_PROP").getValor();
		String rendTotal = registro.getCampo("REND_TOTAL").getValor();
		// If any of the three values is empty, the check does not apply and the rule passes.
		if (Campo.verificaVazio(percentual) || Campo.verificaVazio(rendAtivProp) || Campo.verificaVazio(rendTotal)) {
			return new Sucesso();
		}
		BigDecimal percentualBd = new BigDecimal(percentual.replace(',', '.'));
		BigDecimal rendAtivPropBd = new BigDecimal(rendAtivProp.replace(',', '.'));
		BigDecimal rendTotalBd = new BigDecimal(rendTotal.replace(',', '.'));
		
		// Evita divisao por zero
		if (rendTotalBd.compareTo(BigDecimal.ZERO) <= 0) {
			// A zero or negative REND_TOTAL also skips the check, not only a zero one.
			return new Sucesso();
		}
		
		// Divides to 6 decimals with half-even rounding. Multiplying by 100 keeps scale 6 but
		// always ends in two zero digits, so setScale(4) is exact. For example, 1/3 gives
		// 0.333333, then 33.333300, then 33.3333.
		BigDecimal valorCalculado = rendAtivPropBd.divide(rendTotalBd, 6, BigDecimal.ROUND_HALF_EVEN);
		valorCalculado = valorCalculado.multiply(BigDecimal.valueOf(100));
		valorCalculado = valorCalculado.setScale(4);
		// compareTo ignores scale, so a declared "33,3333" or "33,33330" matches. A declared
		// "33,33" does not match, and the error carries "33,3333".
		if (percentualBd.compareTo(valorCalculado) != 0) {
			String valorEsperado = valorCalculado.toPlainString().replace('.', ',');
			return FabricaInconsistencia.getSingleton().getErro(MensagensValidador.MSG_PERCENTUAL_VALOR.name(), registro, campo, valorEsperado);
		}
		return new Sucesso();
	}

	@Override
	public void parametrizar(Map<String, Object> parametros) {

	}
	
}
