/*
 * Uses the Leiaute IV query key. The municipality parameter is the SQL text that getSql returns
 * for COD_MUN_CONSIDERANDO_0175.
 */
package br.gov.tordetra.sped.fiscalpva.validador.regras.global;

import br.gov.tordetra.sped.fiscalpva.persistencia.escrituracao.queries.EnumQueries;
import br.gov.tordetra.vepxml.persistencia.dao.registro.IRegistroDAO;
import br.gov.tordetra.vepxml.persistencia.querydinamica.ParametroCampoValor;

import java.util.ArrayList;

public class RegraRessarcStE210_2011_Leiaute_IV extends RegraRessarcStE210 {

	protected String getQuery() {
		return EnumQueries.REGRA_RESSARC_ST_E210_2011_LEIAUTE_IV.toString();
	}

	protected String getCodMunConsiderando0175() {
		IRegistroDAO registroDAO = persistencia.getRegistroDAO();
		// getSql is called with an empty parameter list; the returned text is bound as
		// COD_MUN_CONSIDERANDO_0175.
		return registroDAO.getSql(EnumQueries.COD_MUN_CONSIDERANDO_0175.toString(), new ArrayList<ParametroCampoValor>());
	}
}
