/*
 * Enforces that the checked field, G3_06, is not greater than G3_05 of the same record, with both
 * values read as comma-decimal numbers.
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

public class RegraValidaG306 extends ValidadorAbstrato implements IValidadorCampoConteudo {

	/**
	 * Message key used for every error this rule reports.
	 */
	String idMsg = MensagensValidador.MSG_VALIDA_G3_06.name();

	@Override
	public Resultado validar(Campo campo, Registro registro) {
		String g306 = campo.getValor();
		String g305 = registro.getCampo("G3_05").getValor();

		// Nothing is compared unless both fields hold a value; an empty one passes.
		if (Campo.verificaVazio(g305) || Campo.verificaVazio(g306))
			return new Sucesso();

		// The comma becomes a point for BigDecimal parsing; other text throws
		// NumberFormatException.
		BigDecimal bdG306 = new BigDecimal(g306.replace(',','.'));
		BigDecimal bdG305 = new BigDecimal(g305.replace(',','.'));
		// Only a strictly larger G3_06 fails: G3_05 "12,00" allows "12" but rejects "12,01", with
		// detail "<= 12,00".
		if (bdG306.compareTo(bdG305) > 0)
			return FabricaInconsistencia.getSingleton().getErro(this.idMsg,
					registro, campo, "<= " + g305);

		return new Sucesso();
	}
}
