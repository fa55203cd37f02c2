/*
 * Keeps RegraDeducoesSt's behaviour with the 2011 layout IV query key. It reads its
 * municipality-code SQL through the same key that RegraDeducoesStA6E1V1 uses.
 */
package br.gov.tordetra.sped.fiscalpva.validador.regras.global;

import br.gov.tordetra.sped.fiscalpva.persistencia.escrituracao.queries.EnumQueries;
import br.gov.tordetra.vepxml.persistencia.dao.registro.IRegistroDAO;

import java.util.ArrayList;

public class RegraDeducoesSt_2011_Leiaute_IV extends RegraDeducoesSt
{
	@Override
	protected String getQuery()
	{
		return EnumQueries.REGRA_DEDUCOES_ST_2011_LEIAUTE_IV.toString();
	}
	
	@Override
	protected String getCodMunConsiderando0175()
	{
		IRegistroDAO registroDAO = persistencia.getRegistroDAO();
		// The empty list means no parameters are handed to getSql for this key.
		return registroDAO.getSql(EnumQueries.COD_MUN_CONSIDERANDO_0175.toString(), new ArrayList<>());
	}
}
