/*
 * Variant of the E210 out-credits rule for the leiaute IV query.
 */
package br.gov.tordetra.sped.fiscalpva.validador.regras.global;

import br.gov.tordetra.sped.fiscalpva.persistencia.escrituracao.queries.EnumQueries;
import br.gov.tordetra.vepxml.persistencia.dao.registro.IRegistroDAO;
import br.gov.tordetra.vepxml.persistencia.querydinamica.ParametroCampoValor;

import java.util.ArrayList;

/**
 * Regra para 2011, leiaute IV.
 * 
 */
public class RegraValorTotalOutCreditosSTE210_2011_Leiaute_IV extends RegraValorTotalOutCreditosSTE210 {
	@Override
	protected String getQuery() {
		return EnumQueries.REGRA_VL_OUT_CRED_ST_E210_2011_LEIAUTE_IV.toString();
	}

	@Override
	protected String getCodMunConsiderando0175() {
		IRegistroDAO registroDAO = persistencia.getRegistroDAO();
		// The municipality parameter is the string that getSql returns for
		// COD_MUN_CONSIDERANDO_0175, called with no parameters. Each validation or correction run
		// calls getSql again.
		return registroDAO.getSql(EnumQueries.COD_MUN_CONSIDERANDO_0175.toString(), new ArrayList<ParametroCampoValor>());
	}
}
