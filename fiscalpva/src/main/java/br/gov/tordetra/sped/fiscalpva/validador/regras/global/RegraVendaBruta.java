/*
 * Supplies the settings for a conditional sum-comparison rule. The parent field is VL_BRT, and the
 * summed child field is VLR_ACUM_TOT in C420, filtered on COD_TOT_PAR. It also supplies the
 * MSG_VENDA_BRUTA message id. Each hook returns one setting for the inherited base class.
 */
package br.gov.tordetra.sped.fiscalpva.validador.regras.global;

import br.gov.tordetra.sped.fiscalpva.validador.mensagem.MensagensValidador;

/**
 * Regra global que valida a soma de vendas brutas:
 *
 *		VL_BRT <> SUM(C420.VLR_ACUM_TOT) WHERE C420.COD_TOT_PAR NOT IN ("OPNF","DO","AO","Can-O","IOF")
 */
public class RegraVendaBruta extends RegraComparaSomaCampoFilhoCondicaoAbstrata {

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
		
		// The five DIFERENTE conditions on COD_TOT_PAR are joined with AND, and the literals keep
		// their double quotes. The string form of the result is returned as the child filter.
		Condicao condicao = new Condicao(Condicao.Operador.AND, c1, c2, c3, c4, c5);

		return condicao.toString();
	}

	@Override
	protected String getRegistroFilho() {
		return "C420";
	}
}
