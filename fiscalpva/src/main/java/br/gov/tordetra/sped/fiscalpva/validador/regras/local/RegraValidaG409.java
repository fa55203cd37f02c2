/*
 * Checks that the field's value (G4_09) does not exceed G4_04 percent of G4_06 from the same
 * record, with the product rounded half-up to the field's decimal places; blank inputs pass, and
 * an excess yields an error reporting the bound.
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

public class RegraValidaG409 extends ValidadorAbstrato implements IValidadorCampoConteudo {

	String idMsg = MensagensValidador.MSG_VALIDA_G4_09.name();

	@Override
	public Resultado validar(Campo campo, Registro registro) {
		String g409 = campo.getValor();
		String g404 = registro.getCampo("G4_04").getValor();
		String g406 = registro.getCampo("G4_06").getValor();

		if (Campo.verificaVazio(g409) || Campo.verificaVazio(g406) || Campo.verificaVazio(g404))
			return new Sucesso();
				
		BigDecimal bdg409 = new BigDecimal(g409.replace(',', '.'));
		BigDecimal bdg404 = new BigDecimal(g404.replace(',', '.'));
		BigDecimal bdG406 = new BigDecimal(g406.replace(',', '.'));
		
		// The percentage is G4_04 times G4_06 over 100; for example 3 and 250,50 give 751,50,
		// which over 100 is 7,5150 and rounds to 7,52 at two places.
		BigDecimal valorCalculado = ((bdg404.multiply(bdG406)).divide(new BigDecimal(100)));
		valorCalculado = valorCalculado.setScale(campo.getMetadadosCampo().getCasasDecimais(), RoundingMode.HALF_UP);
		if (bdg409.compareTo(valorCalculado) > 0) {
			// The bound is sent as "<= " followed by the plain, non-exponent string, with the
			// point turned back into a comma.
			return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo, "<= " + valorCalculado.toPlainString().replace('.', ','));
		}

		return new Sucesso();
	}

}
