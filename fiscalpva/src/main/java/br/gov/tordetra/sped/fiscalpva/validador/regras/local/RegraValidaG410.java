/*
 * Requires the field's value (G4_10) to equal the sum of G4_08 and G4_09 from the same record;
 * when any of the three is blank the rule passes, and a mismatch gives an error whose extra text
 * is the expected sum.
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

public class RegraValidaG410 extends ValidadorAbstrato implements IValidadorCampoConteudo {

	String idMsg = MensagensValidador.MSG_VALIDA_G4_10.name();

	@Override
	public Resultado validar(Campo campo, Registro registro) {
		String g410 = campo.getValor();
		String g408 = registro.getCampo("G4_08").getValor();
		String g409 = registro.getCampo("G4_09").getValor();

		if (Campo.verificaVazio(g409) || Campo.verificaVazio(g408) || Campo.verificaVazio(g410))
			return new Sucesso();
				
		BigDecimal bdg410 = new BigDecimal(g410.replace(',', '.'));
		BigDecimal bdg408 = new BigDecimal(g408.replace(',', '.'));
		BigDecimal bdG409 = new BigDecimal(g409.replace(',', '.'));
		BigDecimal valorEsperado = (bdg408.add(bdG409));
		// Equality uses compareTo rather than equals, so scale is ignored; with 10,00 and 5,5 the
		// sum is 15.50, and both 15,5 and 15,50 pass.
		if (bdg410.compareTo(valorEsperado) != 0) {
			return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo, valorEsperado.toPlainString().replace('.', ','));
		}

		return new Sucesso();
	}

}
