/*
 * Enforces that the checked field, G1_06, is not greater than G1_05 of the same record, with both
 * read as comma-decimal numbers.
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

public class RegraValidaG106 extends ValidadorAbstrato implements IValidadorCampoConteudo {

	/**
	 * Message key used for every error this rule reports.
	 */
	String idMsg = MensagensValidador.MSG_VALIDA_G1_06.name();

	@Override
	public Resultado validar(Campo campo, Registro registro) {
		String g106 = campo.getValor();
		String g105 = registro.getCampo("G1_05").getValor();

		// An empty value on either side makes the rule pass, so only pairs where both fields are
		// filled are compared.
		if (Campo.verificaVazio(g105) || Campo.verificaVazio(g106))
			return new Sucesso();

		// The comma is swapped for a point so BigDecimal can parse it; non-numeric text throws
		// NumberFormatException.
		BigDecimal bdG106 = new BigDecimal(g106.replace(',','.'));
		BigDecimal bdG105 = new BigDecimal(g105.replace(',','.'));
		// Only a strictly larger G1_06 fails: G1_05 "80,00" with G1_06 "80" passes, "80,01" fails
		// with detail "<= 80,00".
		if (bdG106.compareTo(bdG105) > 0)
			return FabricaInconsistencia.getSingleton().getErro(this.idMsg,
					registro, campo, "<= " + g105);

		return new Sucesso();
	}
}
