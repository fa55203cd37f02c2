/*
 * Runs the E210 VL_DEVOL_ST check with the A7E2V1 query and fills the COD_MUN_CONSIDERANDO_0175
 * parameter with the SQL text the DAO returns for COD_MUN_CONSIDERANDO_0175_A7E2V1, requested with
 * no parameters.
 */
package br.gov.tordetra.sped.fiscalpva.validador.regras.global;

import br.gov.tordetra.sped.fiscalpva.persistencia.escrituracao.queries.EnumQueries;
import br.gov.tordetra.vepxml.persistencia.dao.registro.IRegistroDAO;

import java.util.ArrayList;

public class RegraVlDevolStE210A7E2V1 extends RegraVlDevolStE210 {

	@Override
	protected String getQuery() {
		return EnumQueries.REGRA_VL_DEVOL_ST_E210_A7E2V1.toString();
	}

	@Override
	protected String getCodMunConsiderando0175() {
		IRegistroDAO registroDAO = persistencia.getRegistroDAO();
		return registroDAO.getSql(EnumQueries.COD_MUN_CONSIDERANDO_0175_A7E2V1.toString(), new ArrayList<>());
	}
}
