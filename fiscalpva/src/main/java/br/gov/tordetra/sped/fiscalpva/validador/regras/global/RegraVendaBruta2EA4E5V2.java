/*
 * D365 gross-sales rule with a wider filter. VLR_ACUM_TOT is summed against VL_BRT as in the other
 * D365 rule, with the same message id, but seven COD_TOT_PAR codes are excluded instead of five.
 */
package br.gov.tordetra.sped.fiscalpva.validador.regras.global;

import br.gov.tordetra.sped.fiscalpva.validador.mensagem.MensagensValidador;

public class RegraVendaBruta2EA4E5V2 extends RegraComparaSomaCampoFilhoCondicaoAbstrata {

	@Override
	protected String getMensagemErro() {
		return MensagensValidador.MSG_VENDA_BRUTA_2E.name();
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
		// AT and AS are the two codes beyond the five used by RegraVendaBruta2E.
		Condicao c6 = new Condicao(Condicao.Comparador.DIFERENTE,"COD_TOT_PAR", "\"AT\"");
		Condicao c7 = new Condicao(Condicao.Comparador.DIFERENTE,"COD_TOT_PAR", "\"AS\"");
		
		// Seven DIFERENTE conditions joined with AND, returned as text through toString.
		Condicao condicao = new Condicao(Condicao.Operador.AND, c1, c2, c3, c4, c5, c6, c7);

		return condicao.toString();
	}

	@Override
	protected String getRegistroFilho() {
		return "D365";
	}

}
