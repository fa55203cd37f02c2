/*
 * Enforces that the checked field, G1_04, is not greater than G1_03 of the same record, reading
 * both as decimal numbers written with a comma separator.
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

public class RegraValidaG104 extends ValidadorAbstrato implements IValidadorCampoConteudo {

	/**
	 * Message key used for every error this rule reports.
	 */
	String idMsg = MensagensValidador.MSG_VALIDA_G1_04.name();

	@Override
	public Resultado validar(Campo campo, Registro registro) {
		String g104 = campo.getValor();
		String g103 = registro.getCampo("G1_03").getValor();

		// With either value empty there is nothing to compare, so the rule passes instead of
		// reporting a missing value.
		if (Campo.verificaVazio(g103) || Campo.verificaVazio(g104))
			return new Sucesso();

		// Commas become points because BigDecimal only parses a point; text that is not a number
		// throws NumberFormatException here.
		BigDecimal bdG104 = new BigDecimal(g104.replace(',','.'));
		BigDecimal bdG103 = new BigDecimal(g103.replace(',','.'));
		// compareTo ignores scale, so "10" and "10,00" count as equal and pass; the error detail
		// quotes G1_03 as typed, for example "<= 150,00".
		if (bdG104.compareTo(bdG103) > 0)
			return FabricaInconsistencia.getSingleton().getErro(this.idMsg,
					registro, campo, "<= " + g103);

		return new Sucesso();
	}
}
