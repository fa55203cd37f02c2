/*
 * Specializes RegraDebEspStE210 by overriding two hooks: the stored query key and the SQL fragment
 * fetched for the COD_MUN_CONSIDERANDO_0175 parameter.
 */
package br.gov.tordetra.sped.fiscalpva.validador.regras.global;

import br.gov.tordetra.sped.fiscalpva.persistencia.escrituracao.queries.EnumQueries;
import br.gov.tordetra.vepxml.persistencia.dao.registro.IRegistroDAO;
import br.gov.tordetra.vepxml.persistencia.querydinamica.ParametroCampoValor;

import java.util.ArrayList;

public class RegraDebEspStE210_2011_4004 extends RegraDebEspStE210 {

	protected String getQuery(){
		return EnumQueries.REGRA_DEB_ESP_ST_E210_2011_4004.toString();
	}

	/**
	 * Fetches the plain COD_MUN_CONSIDERANDO_0175 query text from the DAO, with an empty parameter
	 * list.
	 */
	protected String getCodMunConsiderando0175() {
		IRegistroDAO registroDAO = persistencia.getRegistroDAO();
		return registroDAO.getSql(EnumQueries.COD_MUN_CONSIDERANDO_0175.toString(), new ArrayList<ParametroCampoValor>());
	}
}
