/*
 * Accepts the field's value only when, parsed as a decimal with a comma or a point, it lies
 * between 2 and 4 inclusive; a blank value passes, and any other value gives an error with no
 * extra message text.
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

public class RegraValidaG404 extends ValidadorAbstrato implements IValidadorCampoConteudo {

	String idMsg = MensagensValidador.MSG_VALIDA_G4_04.name();

	@Override
	public Resultado validar(Campo campo, Registro registro) {
		String g104 = campo.getValor();
		if (Campo.verificaVazio(g104)) {
			return new Sucesso();
		}
		BigDecimal bdG104 = new BigDecimal(g104.replace(',', '.'));
		// The bounds are inclusive and values are compared by value, so "2", "3,5" and "4,0" pass
		// while "1,9" and "4,1" fail.
		if (bdG104.compareTo(new BigDecimal(2)) < 0 || bdG104.compareTo(new BigDecimal(4)) > 0) {
			return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo, null);
		}
		return new Sucesso();
	}

}
