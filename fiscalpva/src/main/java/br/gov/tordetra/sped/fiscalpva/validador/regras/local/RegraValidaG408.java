/*
 * Checks that the field's value (G4_08) is no larger than G4_01 percent of G4_03 from the same
 * record, rounded half-up to the field's decimal places; an excess produces an error whose extra
 * text is the bound with a comma decimal.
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

public class RegraValidaG408 extends ValidadorAbstrato implements IValidadorCampoConteudo {

	String idMsg = MensagensValidador.MSG_VALIDA_G4_08.name();

	@Override
	public Resultado validar(Campo campo, Registro registro) {
		String g408 = campo.getValor();
		String g401 = registro.getCampo("G4_01").getValor();
		String g403 = registro.getCampo("G4_03").getValor();

		// A blank value in any of the three fields skips the check.
		if (Campo.verificaVazio(g408) || Campo.verificaVazio(g403) || Campo.verificaVazio(g401))
			return new Sucesso();
		
		BigDecimal bdg408 = new BigDecimal(g408.replace(',', '.'));
		BigDecimal bdg401 = new BigDecimal(g401.replace(',', '.'));
		BigDecimal bdG403 = new BigDecimal(g403.replace(',', '.'));
		BigDecimal valorCalculado = ((bdg401.multiply(bdG403)).divide(new BigDecimal(100)));
		// Rounding uses the scale from the field's metadata; for example 5 percent of 123,45 is
		// 6,1725, which becomes 6,17 at two places, so a value of 6,18 fails.
		valorCalculado = valorCalculado.setScale(campo.getMetadadosCampo().getCasasDecimais(), RoundingMode.HALF_UP);
		if (bdg408.compareTo(valorCalculado) > 0) {
			return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo, "<= " + valorCalculado.toPlainString().replace('.', ','));
		}

		return new Sucesso();
	}

}
