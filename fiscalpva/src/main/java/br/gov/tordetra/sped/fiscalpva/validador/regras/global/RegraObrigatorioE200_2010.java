package br.gov.tordetra.sped.fiscalpva.validador.regras.global;

import br.gov.tordetra.sped.fiscalpva.persistencia.escrituracao.queries.EnumQueries;

/**
 * Obrigatoriedade de registro E200 relativo a UF do próprio estabelecimento,
 * onde havendo operações de circulação de mercadorias e prestações de serviço
 * interestaduais, o registro E200 deve ser apresentado para declarar as
 * operações e prestações
 * 
 * Obs. (se houver E300 deve haver o registro E200 da UF do próprio
 * estabelecimento.
 * Obs.: WHERE campo UF diferente da UF do contribuinte no registro 0000 OR 
 * campo UF em íscms-regular-no-uf
 */
public class RegraObrigatorioE200_2010 extends RegraObrigatorioE200 {

	/**
	 * Only the query changes; parameters and message come from RegraObrigatorioE200.
	 */
	@Override
	protected String getQuery() {
		return EnumQueries.REGRA_OBRIGATORIO_E200_2010.toString();
	}
	
}
