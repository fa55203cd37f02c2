/*
 * Overrides two hooks of the inherited RegraValorAjCreditosSTE210 rule: it runs the 2011 layout IV
 * query key and supplies municipality text from the DAO.
 */
package br.gov.tordetra.sped.fiscalpva.validador.regras.global;

import br.gov.tordetra.sped.fiscalpva.persistencia.escrituracao.queries.EnumQueries;
import br.gov.tordetra.vepxml.persistencia.dao.registro.IRegistroDAO;

import java.util.ArrayList;

public class RegraValorAjCreditosSTE210_2011_Leiaute_IV extends
		RegraValorAjCreditosSTE210 {
	protected String getQuery() {
		return EnumQueries.REGRA_VL_AJ_CREDITOS_ST_E210_2011_LEIAUTE_IV
				.toString();
	}
	
	protected String getCodMunConsiderando0175() {
		IRegistroDAO registroDAO = persistencia.getRegistroDAO();
        // getSql is asked for the COD_MUN_CONSIDERANDO_0175 query key with no parameters, and its
        // text is returned unchanged.
        return registroDAO.getSql(EnumQueries.COD_MUN_CONSIDERANDO_0175.toString(), new ArrayList());
	}
}
