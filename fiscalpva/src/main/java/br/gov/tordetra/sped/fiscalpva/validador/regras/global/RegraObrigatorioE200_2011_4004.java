package br.gov.tordetra.sped.fiscalpva.validador.regras.global;

import br.gov.tordetra.sped.fiscalpva.persistencia.escrituracao.queries.EnumQueries;

/**
 * Obrigatoriedade de registro E200 para operações interestaduais cuja UF 
 * Destino possua um FECP-ICMS regular
 * 
 * Obs.: Selecionar o(s) registro(s) no(s) qual(is) campo UF não esteja no seguinte conjunto: íscms-regular-no-uf
 */
public class RegraObrigatorioE200_2011_4004 extends RegraObrigatorioE200 {

	/**
	 * Only the query changes; parameters and message come from RegraObrigatorioE200.
	 */
	@Override
	protected String getQuery() {
		return EnumQueries.REGRA_OBRIGATORIO_E200_2011_4004.toString();
	}

}
