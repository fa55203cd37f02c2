/*
 * Uses its own query key. It also fills the municipality parameter with the SQL text that getSql
 * returns for COD_MUN_CONSIDERANDO_0175_A7E2V1.
 */
package br.gov.tordetra.sped.fiscalpva.validador.regras.global;

import br.gov.tordetra.sped.fiscalpva.persistencia.escrituracao.queries.EnumQueries;
import br.gov.tordetra.vepxml.persistencia.dao.registro.IRegistroDAO;
import br.gov.tordetra.vepxml.persistencia.querydinamica.ParametroCampoValor;

import java.util.ArrayList;

public class RegraRessarcStE210A7E2V1 extends RegraRessarcStE210 {

	protected String getQuery() {
		return EnumQueries.REGRA_RESSARC_ST_E210_A7E2V1.toString();
	}

	protected String getCodMunConsiderando0175() {
		IRegistroDAO registroDAO = persistencia.getRegistroDAO();
		// getSql is called with an empty parameter list, so the fragment gets no bound values.
		return registroDAO.getSql(EnumQueries.COD_MUN_CONSIDERANDO_0175_A7E2V1.toString(), new ArrayList<ParametroCampoValor>());
	}
}
