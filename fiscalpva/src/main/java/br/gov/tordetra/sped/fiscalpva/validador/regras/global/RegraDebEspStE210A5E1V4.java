/*
 * Runs the RegraDebEspStE210 check with the A5E1V4 query and a COD_MUN_CONSIDERANDO_0175 parameter
 * taken from the DAO.
 */
package br.gov.tordetra.sped.fiscalpva.validador.regras.global;

import br.gov.tordetra.sped.fiscalpva.persistencia.escrituracao.queries.EnumQueries;
import br.gov.tordetra.vepxml.persistencia.dao.registro.IRegistroDAO;

import java.util.ArrayList;

public class RegraDebEspStE210A5E1V4 extends RegraDebEspStE210 {

	@Override
	protected String getQuery() {
		return EnumQueries.REGRA_DEB_ESP_ST_E210_A5E1V4.toString();
	}

	@Override
	protected String getCodMunConsiderando0175() {
		IRegistroDAO registroDAO = persistencia.getRegistroDAO();
    	// The string that getSql returns for the COD_MUN_CONSIDERANDO_0175 query, built with no
    	// parameters, is bound under that same name.
    	return registroDAO.getSql(EnumQueries.COD_MUN_CONSIDERANDO_0175.toString(), new ArrayList<>());
	}
	
}
