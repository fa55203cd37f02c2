/*
 * Accepts the field's value only when, read as a decimal with a comma or a point, it lies between
 * 3 and 4 inclusive; blank values pass, and out-of-range values give an error with no extra text.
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

public class RegraValidaG401 extends ValidadorAbstrato implements IValidadorCampoConteudo {

	String idMsg = MensagensValidador.MSG_VALIDA_G4_01.name();

	@Override
	public Resultado validar(Campo campo, Registro registro) {
		String g101 = campo.getValor();
		if (Campo.verificaVazio(g101)) {
			return new Sucesso();
		}
		BigDecimal bdG101 = new BigDecimal(g101.replace(',', '.'));
		// Both bounds are inclusive and compareTo ignores scale, so "3" and "4,00" pass while
		// "2,99" and "4,01" fail.
		if (bdG101.compareTo(new BigDecimal(3)) < 0 || bdG101.compareTo(new BigDecimal(4)) > 0) {
			return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo, null);
		}
		return new Sucesso();
	}
	
	/**
	 * Returns pct percent of base with no rounding applied; for example base 200 and pct 15 give
	 * 3000 divided by 100, which is 30.
	 */
	public static BigDecimal porcentagem(BigDecimal base, BigDecimal pct) {
		return ((base.multiply(pct)).divide(new BigDecimal(100)));
	}

}
