/*
 * Requires the field's value (G4_11) to equal G4_07 minus G4_10, floored at zero, using values
 * from the same record; blank inputs pass, and a mismatch gives an error carrying the expected
 * value with a comma decimal.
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

public class RegraValidaG411 extends ValidadorAbstrato implements IValidadorCampoConteudo {

	String idMsg = MensagensValidador.MSG_VALIDA_G4_11.name();

	@Override
	public Resultado validar(Campo campo, Registro registro) {
		String g411 = campo.getValor();
		String g407 = registro.getCampo("G4_07").getValor();
		String g410 = registro.getCampo("G4_10").getValor();

		if (Campo.verificaVazio(g407) || Campo.verificaVazio(g411) || Campo.verificaVazio(g410))
			return new Sucesso();
				
		BigDecimal bdG411 = new BigDecimal(g411.replace(',', '.'));
		BigDecimal bdG407 = new BigDecimal(g407.replace(',', '.'));
		BigDecimal bdG410 = new BigDecimal(g410.replace(',', '.'));
		BigDecimal valorEsperado = (bdG407.subtract(bdG410));
		// A negative difference is replaced by zero; for example 100 minus 120 gives -20, so G4_11
		// must then be 0.
		if (valorEsperado.compareTo(BigDecimal.ZERO) < 0) {
			valorEsperado = BigDecimal.ZERO;
		}
		// compareTo ignores scale, so both 0 and 0,00 equal the floored zero.
		if (bdG411.compareTo(valorEsperado) != 0) {
			return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo, valorEsperado.toPlainString().replace('.', ','));
		}

		return new Sucesso();
	}

}
