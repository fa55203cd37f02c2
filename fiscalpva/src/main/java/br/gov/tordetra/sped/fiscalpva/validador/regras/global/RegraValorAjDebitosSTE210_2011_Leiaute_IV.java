/*
 * Debit rule variant that runs the 2011 layout IV query key and binds municipality text from
 * COD_MUN_CONSIDERANDO_0175. It keeps the base message and error builder.
 */
package br.gov.tordetra.sped.fiscalpva.validador.regras.global;

import br.gov.tordetra.sped.fiscalpva.persistencia.escrituracao.queries.EnumQueries;
import br.gov.tordetra.vepxml.persistencia.dao.registro.IRegistroDAO;

import java.util.ArrayList;

public class RegraValorAjDebitosSTE210_2011_Leiaute_IV extends
		RegraValorAjDebitosSTE210 {
	protected String getQuery() {
		return EnumQueries.REGRA_VL_AJ_DEBITOS_ST_E210_2011_LEIAUTE_IV
				.toString();
	}
	
	protected String getCodMunConsiderando0175() {
		IRegistroDAO registroDAO = persistencia.getRegistroDAO();
        // getSql receives an empty parameter list for this key.
        return registroDAO.getSql(EnumQueries.COD_MUN_CONSIDERANDO_0175.toString(), new ArrayList());
	}
}
