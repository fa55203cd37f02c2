/*
 * Keeps RegraDifalRecolE316's validate and generate flow and swaps in the V2 query key and the V2
 * message id.
 */
package br.gov.tordetra.sped.fiscalpva.validador.regras.global;

import br.gov.tordetra.sped.fiscalpva.persistencia.escrituracao.queries.EnumQueries;
import br.gov.tordetra.sped.fiscalpva.validador.mensagem.MensagensValidador;

public class RegraDifalRecolE316V2 extends RegraDifalRecolE316
{
    @Override
    protected String getQuery()
    {
	return EnumQueries.REGRA_DIFAL_RECOL_E316_V2.toString();
    }

    @Override
    protected String getMsg()
    {
	return MensagensValidador.MSG_DIFAL_RECOL_E316_V2.name();
    }
}
