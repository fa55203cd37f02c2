/*
 * C420 gross-sales rule that compares VL_BRT with the VLR_ACUM_TOT of C420 records using a
 * seven-code COD_TOT_PAR filter. It reports MSG_VENDA_BRUTA, the same message as the five-code
 * C420 rule.
 */
package br.gov.tordetra.sped.fiscalpva.validador.regras.global;

import br.gov.tordetra.sped.fiscalpva.validador.mensagem.MensagensValidador;

/**
 * Regra com 7 condições.
 * 
 */
public class RegraVendaBrutaA4E5V2 extends RegraComparaSomaCampoFilhoCondicaoAbstrata {

	@Override
	protected String getMensagemErro() {
		return MensagensValidador.MSG_VENDA_BRUTA.name();
	}

	@Override
	protected String getCampoSomaRegistroPai() {
		return "VL_BRT";
	}

	@Override
	protected String getCampoSomadoRegistroFilho() {
		return "VLR_ACUM_TOT";
	}

	@Override
	protected String getCondicaoFilho() {
		Condicao c1 = new Condicao(Condicao.Comparador.DIFERENTE,"COD_TOT_PAR", "\"OPNF\"");
		Condicao c2 = new Condicao(Condicao.Comparador.DIFERENTE,"COD_TOT_PAR", "\"DO\"");
		Condicao c3 = new Condicao(Condicao.Comparador.DIFERENTE,"COD_TOT_PAR", "\"AO\"");
		Condicao c4 = new Condicao(Condicao.Comparador.DIFERENTE,"COD_TOT_PAR", "\"Can-O\"");
		Condicao c5 = new Condicao(Condicao.Comparador.DIFERENTE,"COD_TOT_PAR", "\"IOF\"");
		// AT and AS extend the five codes filtered in RegraVendaBruta.
		Condicao c6 = new Condicao(Condicao.Comparador.DIFERENTE,"COD_TOT_PAR", "\"AT\"");
		Condicao c7 = new Condicao(Condicao.Comparador.DIFERENTE,"COD_TOT_PAR", "\"AS\"");
		
		// The seven inequality conditions are ANDed, and the combined condition's string form is
		// returned as the filter.
		Condicao condicao = new Condicao(Condicao.Operador.AND, c1, c2, c3, c4, c5, c6, c7);

		return condicao.toString();
	}

	@Override
	protected String getRegistroFilho() {
		return "C420";
	}
}
