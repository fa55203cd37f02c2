/*
 * Same configuration as the C420 gross-sales rule, but it sums VLR_ACUM_TOT over D365 records and
 * reports MSG_VENDA_BRUTA_2E. Each hook returns one setting for the inherited base class.
 */
package br.gov.tordetra.sped.fiscalpva.validador.regras.global;

import br.gov.tordetra.sped.fiscalpva.validador.mensagem.MensagensValidador;

/**
 * Regra que valida a soma de vendas brutas:
 *
 *		VL_BRT <> SUM(D365.VLR_ACUM_TOT) WHERE D365.COD_TOT_PAR NOT IN ("OPNF","DO","AO","Can-O","IOF")
 * 
 */
public class RegraVendaBruta2E extends RegraComparaSomaCampoFilhoCondicaoAbstrata {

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
		
		// All five inequality conditions on COD_TOT_PAR are ANDed, each literal wrapped in double
		// quotes. The string form of the combined condition becomes the child filter.
		Condicao condicao = new Condicao(Condicao.Operador.AND, c1, c2, c3, c4, c5);

		return condicao.toString();
	}

	@Override
	protected String getRegistroFilho() {
		return "D365";
	}

}
