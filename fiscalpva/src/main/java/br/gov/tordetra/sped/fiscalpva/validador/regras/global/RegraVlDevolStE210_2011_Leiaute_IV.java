/*
 * Runs the E210 VL_DEVOL_ST check with the 2011 Leiaute IV query and supplies
 * COD_MUN_CONSIDERANDO_0175 as the SQL text the DAO returns for COD_MUN_CONSIDERANDO_0175,
 * requested with an empty parameter list.
 */
package br.gov.tordetra.sped.fiscalpva.validador.regras.global;

import br.gov.tordetra.sped.fiscalpva.persistencia.escrituracao.queries.EnumQueries;
import br.gov.tordetra.vepxml.persistencia.dao.registro.IRegistroDAO;

import java.util.ArrayList;

public class RegraVlDevolStE210_2011_Leiaute_IV extends RegraVlDevolStE210 {

	@Override
	protected String getQuery() {
		return EnumQueries.REGRA_VL_DEVOL_ST_E210_2011_LEIAUTE_IV.toString();
	}

	@Override
	protected String getCodMunConsiderando0175() {
		IRegistroDAO registroDAO = persistencia.getRegistroDAO();
		return registroDAO.getSql(EnumQueries.COD_MUN_CONSIDERANDO_0175.toString(), new ArrayList<>());
	}
}
